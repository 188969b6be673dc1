/*
 * Shows the details of one forecast hour. A header carries an animated weather icon, the date, a
 * relative hour label, the temperature and a description, and a two-column grid of measurement
 * tiles sits below it. onCreate reads the hour and its index from the arguments. setUpView
 * inflates the header and finds the views; setUpData then attaches the adapter, fills the header
 * through makeItemData and gives the adapter the tile list from prepareData, so setUpView must run
 * first. Each tile pairs an icon and a label with a value, which is either formatted by
 * WeatherUtils or given a unit suffix.
 */
package com.fenvaro.weather.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.HourItemDataAdapter;
import com.fenvaro.weather.bean.SimpleItemBean;
import com.fenvaro.weather.util.UITools;

import app.weather.city.CityWeatherManager;
import app.weather.model.AnimationOptions;

import app.ui.fragment.BaseFragment;
import app.settings.DateFormats;
import app.settings.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HourItemFragment extends BaseFragment {

    /**
     * Index of this hour in the forecast: 0 labels the header as now, and larger values give the
     * hours-ahead text.
     */
    private int mPosition;
    private HourlyWeatherEntity mHourlyWeather;

    private TextView mHourDesc, mHourTemp, mHourDate, mHourCount;
    private LottieAnimationImageView mHourImageView;

    private View mHeaderView;
    private RecyclerView mRecyclerView;

    public static Fragment newInstance(int position, HourlyWeatherEntity hourlyWeather) {
        HourItemFragment hourItemFragment = new HourItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("hourly_entity", hourlyWeather);
        hourItemFragment.setArguments(bundle);
        return hourItemFragment;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.fragment_hour_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mHourlyWeather = getArguments().getParcelable("hourly_entity");
        }
    }

    @Override
    public void setUpView() {
        // Inflated without a parent so it can be handed to the adapter as a header; its child
        // views are looked up at once for makeItemData.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hourly_header, null, false);
        mHourDesc = mHeaderView.findViewById(R.id.header_hour_desc);
        mHourTemp = mHeaderView.findViewById(R.id.header_hour_temp);
        mHourDate = mHeaderView.findViewById(R.id.header_hour_date);
        mHourCount = mHeaderView.findViewById(R.id.header_hour_count);
        mHourImageView = mHeaderView.findViewById(R.id.header_hour_image);

        mRecyclerView = getContentView().findViewById(R.id.hourly_recycler);
    }

    @Override
    public void setUpData() {
        HourItemDataAdapter dataAdapter = new HourItemDataAdapter();
        // The tiles are laid out two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(dataAdapter);
        // Index 0 places the header first in the adapter.
        dataAdapter.addHeaderView(mHeaderView, 0);

        // Fills the header views before the tiles are set; both steps read mHourlyWeather.
        makeItemData();
        dataAdapter.setNewData(prepareData());
    }


    private void makeItemData() {
        if (mHourlyWeather == null) return;
        SimpleDateFormat formatNoYear = DateFormats.getDateFormatNoYear();
        // The city's time zone is applied so the date below shows the city's local time; when no
        // manager matches the city id, the formatter keeps its own zone.
        CityWeatherManager cityWeatherManager = CityWeatherManager.findByCityId(mHourlyWeather.getCityId());
        if (cityWeatherManager != null) {
            formatNoYear.setTimeZone(cityWeatherManager.getCityEntity().getTimeZone());
        }

        // The icon animation is chosen from the weather icon code and the daylight flag.
        AnimationOptions path = UITools.getWeatherJsonIcon(mHourlyWeather.getWeatherIcon(), mHourlyWeather.isDaylight());
        WeatherUtils.startAnimationWithState(mHourImageView, path, true, false);

        // The literal "100" in the hours-after string is replaced by the position, so position 3
        // puts "3" where "100" stood; position 0 uses the now string instead.
        String countDesc = mPosition == 0 ? getString(R.string.now) : getString(R.string.co_after_hours).replace("100", "" + mPosition);

        // The timestamp is passed to Date unchanged, and Date reads it as milliseconds.
        String format = formatNoYear.format(new Date(mHourlyWeather.getUnixTimestamp()));
        mHourDate.setText(format);
        mHourCount.setText(countDesc);
        mHourTemp.setText(WeatherUtils.formatTemperature(mHourlyWeather.getTemperatureC()));
        mHourDesc.setText(mHourlyWeather.getIconPhraseLocalized());
    }

    private List<SimpleItemBean> prepareData() {
        ArrayList<SimpleItemBean> arrayList = new ArrayList<>();

        putData(arrayList, R.mipmap.ic_hour01_real_feel_temp, R.string.feels_like,
                WeatherUtils.formatTemperature(mHourlyWeather.getRealFeelTemperatureC()));

        putData(arrayList, R.mipmap.ic_hour02_wet_bulb_temp, R.string.wet_bulb_temp,
                WeatherUtils.formatTemperature(mHourlyWeather.getWetBulbTemperatureC()));

        putData(arrayList, R.mipmap.ic_hour03_dew_point, R.string.dew_point,
                WeatherUtils.formatTemperature(mHourlyWeather.getDewPointC()));

        // Humidity and cloud cover show the raw value with a percent sign, so 65 becomes "65%".
        putData(arrayList, R.mipmap.ic_hour04_humidity, R.string.Accu_Bullet_RelativeHumidity,
                mHourlyWeather.getRelativeHumidity() + "%");

        putData(arrayList, R.mipmap.ic_hour05_wind_speed, R.string.wind_speed,
                WeatherUtils.formatWindSpeed(mHourlyWeather.getWindSpeedKmh()));

        putData(arrayList, R.mipmap.ic_hour07_wind_direction, R.string.wind_from,
                mHourlyWeather.getWindDirectionTextLocalized());
        putData(arrayList, R.mipmap.ic_hour06_wind_gust, R.string.wind_gust,
                WeatherUtils.formatWindSpeed(mHourlyWeather.getWindGustSpeedKmh()));
        putData(arrayList, R.mipmap.ic_hour09_visibility, R.string.visibility,
                WeatherUtils.formatDistance(mHourlyWeather.getVisibilityKm()));

        putData(arrayList, R.mipmap.ic_hour11_cloud_cover, R.string.cloud_cover,
                mHourlyWeather.getCloudCover() + "%");
        // Ceiling shows the raw metre value with " m" appended.
        putData(arrayList, R.mipmap.ic_hour12_ceiling, R.string.ceiling,
                mHourlyWeather.getCeilingM() + " m");

        // The label drops the "{rain}" token from the chance string and trims the spaces left
        // behind.
        putData(arrayList, R.mipmap.ic_hour13_chance_of_rain, getString(R.string.rain_chance).replace("{rain}", "").trim(),
                (int) (mHourlyWeather.getRainProbability()) + "%");
        putData(arrayList, R.mipmap.ic_hour14_rain, R.string.rainfall,
                WeatherUtils.formatRainfall(mHourlyWeather.getRainMm()));

        // The int cast truncates probabilities, so 37.9 shows as "37%"; the "{snow}" token is
        // removed from the label in the same way as the rain token.
        putData(arrayList, R.mipmap.ic_hour15_chance_of_snow, getString(R.string.snow_chance).replace("{snow}", "").trim(),
                (int) (mHourlyWeather.getSnowProbability()) + "%");
        putData(arrayList, R.mipmap.ic_hour16_snow, R.string.snowfall,
                WeatherUtils.formatSnowfall(mHourlyWeather.getSnowCm()));

        putData(arrayList, R.mipmap.ic_hour17_chance_of_ice, R.string.co_frozen_probability,
                (int) (mHourlyWeather.getIceProbability()) + "%");
        // The ice amount goes through the rainfall formatter.
        putData(arrayList, R.mipmap.ic_hour18_ice, R.string.co_title_ice,
                WeatherUtils.formatRainfall(mHourlyWeather.getIceMm()));

        return arrayList;
    }

    /**
     * Resolves a string resource id into the label; the overload below takes a label that is
     * already built, as the chance entries need.
     */
    private void putData(List<SimpleItemBean> arrayList, int resId, int description, String content) {
        arrayList.add(new SimpleItemBean(resId, getString(description), content));
    }

    private void putData(List<SimpleItemBean> arrayList, int resId, String description, String content) {
        arrayList.add(new SimpleItemBean(resId, description, content));
    }
}
