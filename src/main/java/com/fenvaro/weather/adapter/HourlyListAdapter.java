/*
 * Binds the hourly forecast list. Each row shows the time, temperature, wind, the rain or snow
 * chance and an animated icon. A date header appears on the first row and on each row that falls
 * at midnight. The constructor sets up default formatters. setData replaces them with hour and
 * date formatters in the city's time zone before the rows are bound.
 */
package com.fenvaro.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.util.UITools;

import app.settings.DateFormats;
import app.settings.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HourlyListAdapter extends BaseQuickAdapter<HourlyWeatherEntity, BaseViewHolder> {
    /**
     * Set to a weekday format in the constructor and to an hour format by setData. The midnight
     * prefixes below only match the hour format.
     */
    private SimpleDateFormat mTimeFormat;
    private SimpleDateFormat mDateFormat;
    private final Context context;
    private final boolean isRtl;

    public HourlyListAdapter(Context context) {
        super(R.layout.item_hourly_list);
        this.context = context;
        // Worked out once from the default locale, so the row arrow is mirrored for right-to-left
        // languages.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        mDateFormat = DateFormats.getDateFormatNoYear();
        mTimeFormat = DateFormats.getWeekdayFormat();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, HourlyWeatherEntity hourlyWeatherEntity) {
        View layTitle = helper.getView(R.id.lay_title);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvTime = helper.getView(R.id.tv_time);
        LottieAnimationImageView ivWeatherIc = helper.getView(R.id.iv_weather_ic);
        ImageView itemIvMore = helper.getView(R.id.item_iv_more);
        TextView tvTemp = helper.getView(R.id.tv_temp);
        TextView tvWind = helper.getView(R.id.tv_wind);
        TextView tvRainSnowProbability = helper.getView(R.id.tv_rain_snow_probability);
        // The arrow is only rotated here and never reset to 0, so the whole adapter depends on the
        // locale read at construction.
        if (isRtl) {
            itemIvMore.setRotationY(180f);
        }

        ImageView ivRainSnow = helper.getView(R.id.iv_rain_snow);
        // Set rain/snow icon and probability; single-digit values get a space before the percent sign
        if (WeatherUtils.isSnowWeather(hourlyWeatherEntity.getWeatherIcon()) && (int) hourlyWeatherEntity.getSnowProbability() != 0) {
            ivRainSnow.setImageResource(R.mipmap.ic_daily_snow);
            int realPre = (int) hourlyWeatherEntity.getSnowProbability();
            // Example: 7.9 truncates to 7 and shows as "7 %", while 45.2 shows as "45%".
            if (realPre < 10) {
                tvRainSnowProbability.setText(realPre + " %");
            } else {
                tvRainSnowProbability.setText(realPre + "%");
            }
        } else {
            ivRainSnow.setImageResource(R.mipmap.ic_daily_rain);
            int realPre = (int) hourlyWeatherEntity.getRainProbability();
            if (realPre < 10) {
                tvRainSnowProbability.setText(realPre + " %");
            } else {
                tvRainSnowProbability.setText(realPre + "%");
            }
        }

        tvTemp.setText(WeatherUtils.formatTemperature(hourlyWeatherEntity.getTemperatureC()));
        tvWind.setText(hourlyWeatherEntity.getWindDirectionText() + " " + WeatherUtils.formatWindSpeed(hourlyWeatherEntity.getWindSpeedKmh()));
        String mTimeStr = mTimeFormat.format(new Date(hourlyWeatherEntity.getUnixTimestamp()));
        boolean isShowDate = false;
        // A header is shown on the first row and on any hour that formats as midnight in the
        // 24-hour form ("0:00" or "00:00") or the 12-hour form ("12 AM"). On those rows the time
        // cell shows the date instead of the hour.
        if (helper.getAdapterPosition() == 0 || mTimeStr.startsWith("0:") || mTimeStr.startsWith("00:") || mTimeStr.startsWith("12 AM")) {
            isShowDate = true;
            mTimeStr = mDateFormat.format(new Date(hourlyWeatherEntity.getUnixTimestamp()));
        }
        tvTime.setText(mTimeStr);
        // Show weather animation
        int icon = hourlyWeatherEntity.getWeatherIcon();
        WeatherUtils.startAnimationWithState(ivWeatherIc, UITools.getWeatherJsonIcon(icon,
                hourlyWeatherEntity.isDaylight()), true, false);


        // Update title
        if (isShowDate) {
            layTitle.setVisibility(View.VISIBLE);
            String weekStr;
            // A weekday formatter is fetched for each header and given mDateFormat's zone, so the
            // weekday matches the city date beside it.
            SimpleDateFormat weekFormat = DateFormats.getWeekdayFormat();
            weekFormat.setTimeZone(mDateFormat.getTimeZone());
            if (helper.getAdapterPosition() == 0) {
                weekStr = context.getString(R.string.today);
            } else
                weekStr = weekFormat.format(new Date(hourlyWeatherEntity.getUnixTimestamp()));
            // Joins the day label and date with a full-width comma, e.g. today's string followed
            // by "，" and the formatted date.
            weekStr += "，" + mDateFormat.format(new Date(hourlyWeatherEntity.getUnixTimestamp()));
            tvDate.setText(weekStr);
        } else {
            layTitle.setVisibility(View.GONE);
        }
    }

    /**
     * currentCity must not be null. Both formatters are rebuilt and given the city's zone before
     * setNewData rebinds rows, so every row formats in that zone.
     */
    public void setData(List<HourlyWeatherEntity> hourlyWeathers, CityEntity currentCity) {
        mTimeFormat = DateFormats.getHourFormat();
        mTimeFormat.setTimeZone(currentCity.getTimeZone());
        mDateFormat = DateFormats.getDateFormatNoYear();
        mDateFormat.setTimeZone(currentCity.getTimeZone());
        setNewData(hourlyWeathers);
    }
}
