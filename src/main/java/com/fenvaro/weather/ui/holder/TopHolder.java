/*
 * Binds the top card of the weather page from a WeatherBundle: current temperature, description
 * and animation from the first hourly entry, max and min from the first daily entry, and the first
 * headline. It also loads AQI and fills a horizontal hourly list. initView wires the click
 * targets, and setWeatherData must have run for the hourly-item click to find a daily entry and
 * open the sun/moon dialog. AQI is loaded on a background executor and applied back on the view's
 * thread through post. Non-VIP users see at most 24 hourly items followed by a footer that calls
 * OverallObserver.spreadToBecomeVIP.
 */
package com.fenvaro.weather.ui.holder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.DailyWeatherHeadLineEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.app.base.bean.HourlyWeatherBean;
import com.fenvaro.app.base.widget.view.HRecyclerViewAtViewPager2;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.TopHourlyAdapter;
import com.fenvaro.weather.listener.OverallObserver;
import com.fenvaro.weather.ui.activity.AqiActivity;
import com.fenvaro.weather.ui.activity.CurrentActivity;
import com.fenvaro.weather.ui.activity.HourlyActivity;
import com.fenvaro.weather.ui.main.MainActivity;
import com.fenvaro.weather.util.ActionStartUtil;
import com.fenvaro.weather.util.UITools;

import app.net.AqiDataHelper;
import app.aqi.model.CityAqi;
import app.util2.AqiColorMapper;
import app.weather.dialog.SunMoonDialog;
import app.weather.model.AnimationOptions;
import app.weather.model.WeatherBundle;
import app.settings.AppExecutors;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.settings.WeatherUtils;

import java.util.List;

public class TopHolder extends BaseHolder  {
    /**
     * Set by setWeatherData from the first daily entry. The hourly click handler also fills it
     * lazily from weatherPacket, and it becomes the dialog's argument.
     */
    public DailyWeatherEntity mDailyWeather;
    private TextView mNowTempText;
    private TextView mNowDescText;
    private TextView mMaxTempText;
    private TextView mMinTempText;
    private TextView mForecastText;
    private LottieAnimationImageView mLottieAnimView;
    private View mAqiView;
    private AppCompatImageView mAqiImage;
    private TextView mAqiText;
    private TopHourlyAdapter mHourlyAdapter;
    public WeatherBundle weatherPacket;
    private HRecyclerViewAtViewPager2 mRecyclerView;
    private View mItemFootView;

    public TopHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        mNowTempText = view.findViewById(R.id.tv_temp);
        mNowDescText = view.findViewById(R.id.tv_weather_status);
        mMaxTempText = view.findViewById(R.id.tv_max_tamp);
        mMinTempText = view.findViewById(R.id.tv_min_tamp);
        mForecastText = view.findViewById(R.id.tv_forecast_desc);
        mLottieAnimView = view.findViewById(R.id.iv_cu_weather);

        mAqiView = view.findViewById(R.id.view_aqi);
        mAqiImage = view.findViewById(R.id.iv_aqi);
        mAqiText = view.findViewById(R.id.tv_aqi_value);

        mRecyclerView =   view.findViewById(R.id.rv_hour);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        mHourlyAdapter = new TopHourlyAdapter( R.layout.item_holder_top_hour);
        mRecyclerView.setAdapter(mHourlyAdapter);
        // Inflated once with attachToRoot false, so the same footer view can be removed and
        // re-added on every data push.
        mItemFootView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_top_hour_foot_more, mRecyclerView, false);
        mItemFootView.setOnClickListener(view1 -> {
            OverallObserver.spreadToBecomeVIP();
        });
        mHourlyAdapter.setOnItemClickListener((adapter, view1, position) -> {
            HourlyWeatherBean hWb = mHourlyAdapter.getItem(position);
            if (hWb == null || hWb.getEntity() == null) {
                return;
            }

            // Position 0 is the "Now" item and opens HourlyActivity with that hour's id. Any other
            // item opens SunMoonDialog for the first daily entry.
            if (hWb.getPosition() != 0) {
                // 其他条目：弹出当天的日月详情对话框
                if (mDailyWeather == null) {
                    if (weatherPacket != null) {
                        List<DailyWeatherEntity> dailys = weatherPacket.getDaily();
                        if (!CollectionUtils.isEmpty(dailys)) {
                            mDailyWeather = dailys.get(0);
                        }
                    }
                }
                // Without any daily entry there is nothing to show, so the click is ignored.
                if (mDailyWeather == null) return;

                SunMoonDialog dialog = new SunMoonDialog();
                // The cast assumes the holder's context is a MainActivity, because the dialog
                // needs its support fragment manager.
                FragmentTransaction transaction = ((MainActivity)view.getContext()).getSupportFragmentManager().beginTransaction();
                transaction.setTransition(4099);
                Bundle bundle = new Bundle();
                bundle.putParcelable("daily_entity", mDailyWeather);//把一个JavaBean整个存进去
                dialog.setArguments(bundle);
                dialog.show(transaction, SunMoonDialog.TAG);
            }else {
                // 点击Now，跳转到小时预报 App页面
                HourlyWeatherEntity entity = hWb.getEntity();
                ActionStartUtil.actionStartWithAd(view.getContext(), HourlyActivity.class, entity.getHourlyWeatherId());
            }

        });
        view.findViewById(R.id.cl_condition)
                .setOnClickListener(v -> {
                    ActionStartUtil.actionStartWithAd(view.getContext(), CurrentActivity.class);
                });
        mAqiView.setOnClickListener(v -> {
            ActionStartUtil.actionStartWithAd(view.getContext(), AqiActivity.class);
        });
    }

    @Override
    public void setWeatherData(WeatherBundle w) {
        if(w == null)  return;
            weatherPacket = w;
        List<HourlyWeatherEntity> hours = w.getHourly();
        if (!CollectionUtils.isEmpty(hours)) {
            HourlyWeatherEntity hourlyWeather = hours.get(0);
            // Fields are only written when data is present. A bundle without hourly or daily
            // entries leaves the previous values on screen.
            if (hourlyWeather != null) {
                mNowTempText.setText(WeatherUtils.formatTemperature(hourlyWeather.getTemperatureC()));
                mNowDescText.setText(hourlyWeather.getIconPhraseLocalized());
                AnimationOptions weatherJsonIcon = UITools.getWeatherJsonIcon(hourlyWeather.getWeatherIcon(), hourlyWeather.isDaylight());
                WeatherUtils.startAnimationWithState(mLottieAnimView, weatherJsonIcon, true, true);
            }
        }

        List<DailyWeatherEntity> dailys = w.getDaily();
        if (!CollectionUtils.isEmpty(dailys)) {
            DailyWeatherEntity dailyWeather = dailys.get(0);
            mDailyWeather = dailyWeather;
            if (dailyWeather != null) {
                mMaxTempText.setVisibility(View.VISIBLE);
                mMaxTempText.setText(WeatherUtils.formatTemperature(dailyWeather.getMaxTemperatureC()));

                mMinTempText.setVisibility(View.VISIBLE);
                mMinTempText.setText(WeatherUtils.formatTemperature(dailyWeather.getMinTemperatureC()));
            }
        }

        // Only the first headline is shown. The forecast text is made visible here and never
        // hidden again by this method.
        List<DailyWeatherHeadLineEntity> headLines = w.getPlace().getDailyHeadlineList();
        if (!CollectionUtils.isEmpty(headLines)) {
            DailyWeatherHeadLineEntity headLineEntity = headLines.get(0);
            if (headLineEntity != null) {
                mForecastText.setVisibility(View.VISIBLE);
                mForecastText.setText(headLineEntity.getHeadlineTextLocalized());
            }
        }

        CityEntity cityEntity = w.getPlace().getCityEntity();
        // Runs the AQI load off the calling thread. The post returns to mAqiView's thread before
        // touching views.
        AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
            CityAqi cityAqi = AqiDataHelper.getInstance().loadAqi(cityEntity.getCityId(),
                    cityEntity.getCityDisplayName(), cityEntity.getCityLatitude(), cityEntity.getCityLongitude());
            mAqiView.post(() -> {
                // An AQI of -1, or no result at all, hides the AQI badge. Any other value shows
                // its tint icon from AqiColorMapper and the number as text.
                if (cityAqi != null && cityAqi.getAqi() != -1) {
                    mAqiView.setVisibility(View.VISIBLE);
                    mAqiImage.setImageResource(AqiColorMapper.getAqiTintRes(cityAqi.getAqi()));
                    mAqiText.setText(String.valueOf(cityAqi.getAqi()));
                } else {
                    mAqiView.setVisibility(View.GONE);
                }
            });
        });

        List<HourlyWeatherBean> hourlyWeatherBeanList = WeatherUtils.buildHourlyBeans(dailys, hours);
        // The list is only ever made visible here, once more than 12 beans exist. It is never
        // hidden by this method.
        if (hourlyWeatherBeanList.size() > 12) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (AppSettings.isVip()) {
            mHourlyAdapter.removeAllFooterView();
            mHourlyAdapter.setHourlyData(cityEntity, hourlyWeatherBeanList);
        } else {
            // Non-VIP lists are capped at 24 beans. With 30 beans, subList(0, 24) keeps the first
            // 24, while 20 beans are shown as they are.
            if (hourlyWeatherBeanList.size() >= 24) {
                mHourlyAdapter.setHourlyData(cityEntity, hourlyWeatherBeanList.subList(0, 24));
            } else {
                mHourlyAdapter.setHourlyData(cityEntity, hourlyWeatherBeanList);
            }
            // The footer is removed before it is added again so repeated binds do not stack copies
            // of the same view.
            mHourlyAdapter.removeAllFooterView();
            mHourlyAdapter.addFooterView(mItemFootView, 0, RecyclerView.HORIZONTAL);
        }

    }

}
