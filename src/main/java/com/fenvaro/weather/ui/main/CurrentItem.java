/*
 * Fills the current-conditions card with temperatures, UV, wind and precipitation text plus a sun
 * and moon chart. setWeatherData reads the first entry of the upcoming hourly list for the instant
 * readings and the first entry of today's daily list for precipitation and the sun and moon times;
 * the title row's "more" link opens CurrentActivity.
 */
package com.fenvaro.weather.ui.main;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.settings.CollectionUtils;
import app.settings.DateFormats;
import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.activity.CurrentActivity;
import com.fenvaro.weather.util.ActionStartUtil;
import com.fenvaro.weather.widget.view.SunriseView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CurrentItem {
    private TextView tv_feel_like_value;
    private TextView tv_wind_value;
    private TextView tv_precipitation_value;
    private TextView tv_dew_point_value;
    private TextView tv_temp_value;
    private TextView tv_uv_level;
    private SunriseView sunrise_chart;

    public CurrentItem(View itemView) {
        View mItemViewTitle = itemView.findViewById(R.id.item_view_title);
        tv_feel_like_value = (TextView) itemView.findViewById(R.id.tv_feel_like_value);
        tv_wind_value = (TextView) itemView.findViewById(R.id.tv_wind_value);
        tv_precipitation_value = (TextView) itemView.findViewById(R.id.tv_precipitation_value);
        tv_dew_point_value = (TextView) itemView.findViewById(R.id.tv_dew_point_value);
        tv_temp_value = (TextView) itemView.findViewById(R.id.tv_temp_value);
        tv_uv_level = (TextView) itemView.findViewById(R.id.tv_uv_level);
        sunrise_chart = (SunriseView) itemView.findViewById(R.id.view_sunrise);

        mItemViewTitle.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tvMore = (TextView) itemView.findViewById(R.id.tv_more);

        tvTitle.setText(itemView.getResources().getString(R.string.current));
        tvMore.setText(itemView.getResources().getString(R.string.more));
        tvMore.setOnClickListener(view -> ActionStartUtil.actionStartWithAd(itemView.getContext(), CurrentActivity.class));
    }

    /**
     * Null data is ignored. Each section is filled only when its filtered list is non-empty and
     * its first entry is non-null; otherwise those views keep their earlier text.
     */
    public void setWeatherData(CityWeatherManager data) {
        if (data == null) {
            return;
        }

        List<HourlyWeatherEntity> listsHourly = WeatherUtils.filterUpcomingHourly(data.getHourlyWeatherList());

        if (!CollectionUtils.isEmpty(listsHourly)) {
            HourlyWeatherEntity hourlyWeatherEntity = listsHourly.get(0);
            if (hourlyWeatherEntity != null) {
                String realFeelTemperature = WeatherUtils.formatTemperature(hourlyWeatherEntity.getRealFeelTemperatureC());
                tv_feel_like_value.setText(realFeelTemperature);

                String temperature = WeatherUtils.formatTemperature(hourlyWeatherEntity.getTemperatureC());
                tv_temp_value.setText(temperature);

                String dewPointTemperature = WeatherUtils.formatTemperature(hourlyWeatherEntity.getDewPointC());
                tv_dew_point_value.setText(dewPointTemperature);

                String UVLevel = hourlyWeatherEntity.getUvIndexTextLocalized();
                tv_uv_level.setText(UVLevel);

                // Wind reads as the direction text, a space, then the speed formatted from the
                // km/h value.
                String wind = hourlyWeatherEntity.getWindDirectionText() + " " +
                        WeatherUtils.formatWindSpeed(hourlyWeatherEntity.getWindSpeedKmh());
                tv_wind_value.setText(wind);

            }
        }

        List<DailyWeatherEntity> listsDaily = WeatherUtils.filterTodayDaily(data.getDailyWeatherList());
        if (!CollectionUtils.isEmpty(listsDaily)) {
            DailyWeatherEntity entity = listsDaily.get(0);
            if (entity != null) {
                // The clock format is given the city's time zone, so sun and moon times print in
                // the city's local time rather than the device's zone; this needs getCityEntity()
                // to be non-null.
                SimpleDateFormat dateFormat1 = DateFormats.getClockTimeFormat();
                dateFormat1.setTimeZone(data.getCityEntity().getTimeZone());

                String rainfall = WeatherUtils.formatRainfall(entity.getDaytimeHoursOfPrecipitation());
                tv_precipitation_value.setText(rainfall);

                // new Date(long) takes milliseconds since the epoch, so these timestamps are read
                // as milliseconds.
                Date sunRise = new Date(entity.getSunRiseTimestamp());
                Date sunSet = new Date(entity.getSunSetTimestamp());
                Date moonrise = new Date(entity.getMoonRiseTimestamp());
                Date moonset = new Date(entity.getMoonSetTimestamp());

                sunrise_chart.setTextColor(Color.BLACK);
                boolean isLight = WeatherUtils.isWithinCurrentHour(entity);
                sunrise_chart.setDate(isLight, sunRise, sunSet, moonrise, moonset, dateFormat1);
                // The chart is made visible only after its dates are set; with no daily entry it
                // keeps its layout visibility.
                sunrise_chart.setVisibility(View.VISIBLE);
            }
        }
    }
}
