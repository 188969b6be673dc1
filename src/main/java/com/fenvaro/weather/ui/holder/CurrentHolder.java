/*
 * Fills the "current conditions" card. Feels-like, temperature, dew point, UV and wind come from
 * the first hourly entry of the bundle. Precipitation and the sunrise, sunset, moonrise and
 * moonset chart come from the first daily entry. initView only finds the views and wires the
 * "more" link to the current-conditions screen. setWeatherData can be called repeatedly, and each
 * call rewrites all the texts and reconfigures the sun and moon view.
 */
package com.fenvaro.weather.ui.holder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.app.base.widget.view.SunMoonView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.activity.CurrentActivity;
import com.fenvaro.weather.util.ActionStartUtil;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.settings.CollectionUtils;
import app.settings.DateFormats;
import app.settings.WeatherUtils;
import app.weather.model.WeatherBundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CurrentHolder extends BaseHolder {
    private TextView tv_feel_like_value;
    private TextView tv_temp_value;
    private TextView tv_wind_value;
    private TextView tv_precipitation_value;
    private TextView tv_dew_point_value;
    private TextView tv_uv_level;
    private SunMoonView mSunMoonView;

    public CurrentHolder(View itemView) {
        super(itemView);
    }

    private void destroyAd() {
        if (mRandomAdView == null) {
            return;
        }
        if (mRandomAdView instanceof AdView) {
            ((AdView) mRandomAdView).destroy();
        } else if (mRandomAdView instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) mRandomAdView).destroy();
        }
    }

    @Override
    public void initView(View itemView) {
        View item_title_view = itemView.findViewById(R.id.item_view_title);
        tv_feel_like_value = itemView.findViewById(R.id.tv_feel_like_value);
        tv_wind_value = itemView.findViewById(R.id.tv_wind_value);
        tv_precipitation_value = itemView.findViewById(R.id.tv_precipitation_value);
        tv_dew_point_value = itemView.findViewById(R.id.tv_dew_point_value);
        tv_temp_value = itemView.findViewById(R.id.tv_temp_value);
        tv_uv_level = itemView.findViewById(R.id.tv_uv_level);
        mSunMoonView = itemView.findViewById(R.id.view_sunrise);
        item_title_view.setVisibility(View.VISIBLE);
        TextView title = itemView.findViewById(R.id.tv_title);
        TextView more = itemView.findViewById(R.id.tv_more);
        title.setText(itemView.getResources().getString(R.string.current));
        more.setText(itemView.getResources().getString(R.string.more));
        more.setOnClickListener(v -> ActionStartUtil.actionStartWithAd(itemView.getContext(), CurrentActivity.class));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void setWeatherData(WeatherBundle pack) {
        if (pack == null) {
            return;
        }
        // Each list is checked on its own, so a bundle with hourly data but no daily data still
        // updates the top values and leaves the chart as it was.
        List<HourlyWeatherEntity> hourlies = pack.getHourly();
        if (!CollectionUtils.isEmpty(hourlies)) {
            HourlyWeatherEntity entity = hourlies.get(0);
            if (entity != null) {
                String valueFeel = WeatherUtils.formatTemperature(entity.getRealFeelTemperatureC());
                tv_feel_like_value.setText(valueFeel);

                String valueTemp = WeatherUtils.formatTemperature(entity.getTemperatureC());
                tv_temp_value.setText(valueTemp);
                String dewPoint = WeatherUtils.formatTemperature(entity.getDewPointC());
                tv_dew_point_value.setText(dewPoint);
                tv_uv_level.setText(entity.getUvIndexTextLocalized());
                String windSpeed = WeatherUtils.formatWindSpeed(entity.getWindSpeedKmh());
                String windDirection = entity.getWindDirectionText();
                // Direction comes first, joined by one space, for example "NW" + " " + the
                // formatted speed.
                String windSpeedDirection = windDirection + " " + windSpeed;
                tv_wind_value.setText(windSpeedDirection);
            }
        }
        List<DailyWeatherEntity> dailies = pack.getDaily();
        if (!CollectionUtils.isEmpty(dailies)) {
            // Read before the null check below. getPlace() itself is not checked here.
            CityEntity city = pack.getPlace().getCityEntity();
            DailyWeatherEntity entity = dailies.get(0);
            String value = WeatherUtils.formatRainfall(entity.getDaytimeHoursOfPrecipitation());
            tv_precipitation_value.setText(value);

            // The times are formatted in the city's time zone when it has one. Otherwise the
            // formatter keeps whatever zone it already had.
            SimpleDateFormat sdf = DateFormats.getClockTimeFormat();
            if (city != null && city.getTimeZone() != null) {
                sdf.setTimeZone(city.getTimeZone());
            }
            // The view is configured (text mode, colours, drawables) before the icons, texts and
            // data below are supplied, on every bind.
            mSunMoonView.setTimeTextMode(true, true);
            mSunMoonView.setTimeTextCountDP(8);
            mSunMoonView.setShowFill(false, Color.WHITE);
            mSunMoonView.setDefLineColor(Color.WHITE);
            mSunMoonView.setDrawables(R.mipmap.ic_daily_sunrise, R.mipmap.ic_daily_moonrise);
            // Each timestamp goes to new Date, which reads it as milliseconds since the epoch.
            String sunRiseStr = sdf.format(new Date(entity.getSunRiseTimestamp()));
            String sunSetStr = sdf.format(new Date(entity.getSunSetTimestamp()));
            String moonRiseStr = sdf.format(new Date(entity.getMoonRiseTimestamp()));
            String moonSetStr = sdf.format(new Date(entity.getMoonSetTimestamp()));

            // The four chart icons are tinted white in the order sunrise, sunset, moonrise,
            // moonset, matching the order of the texts passed next.
            mSunMoonView.setIcons(
                    CollectionUtils.tintDrawable(mSunMoonView.getContext()
                            .getDrawable(R.mipmap.ic_sunrise_chart_sign), Color.WHITE),
                    CollectionUtils.tintDrawable(mSunMoonView.getContext()
                            .getDrawable(R.mipmap.ic_sunset_chart_sign), Color.WHITE),
                    CollectionUtils.tintDrawable(mSunMoonView.getContext()
                            .getDrawable(R.mipmap.ic_moonrise_chart_sign), Color.WHITE),
                    CollectionUtils.tintDrawable(mSunMoonView.getContext()
                            .getDrawable(R.mipmap.ic_moonset_chart_sign), Color.WHITE));

            mSunMoonView.setTexts(sunRiseStr, sunSetStr, moonRiseStr, moonSetStr);
            mSunMoonView.setDayNight(true);
            mSunMoonView.setData(entity, sdf);
            // Triggers the view's click handling right after its data is set.
            mSunMoonView.performClick();
        }
    }
}
