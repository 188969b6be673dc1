/*
 * Shows one summary row per forecast day: a date line, day and night animated icons and phrases, a
 * precipitation badge, temperatures and wind for each half. Taps on the title or the day half
 * report isDay true to the IItemClickListener, and taps on the night half report false; each
 * report carries the entity and the holder's current position. updateData re-zones both formatters
 * to the city's time zone before swapping in the list, so the new rows are formatted in that zone.
 */
package com.fenvaro.weather.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;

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
import java.util.TimeZone;

public class DailyListAdapter extends BaseQuickAdapter<DailyWeatherEntity, BaseViewHolder> {
    private final boolean isRtl;
    private final SimpleDateFormat mDateFormat;
    private final SimpleDateFormat mWeekFormat;
    private final IItemClickListener mItemClickListener;

    public DailyListAdapter(IItemClickListener onItemClickListener) {
        super(R.layout.item_daily_list);
        mItemClickListener = onItemClickListener;
        // Read once from the default locale when the adapter is created; convert uses it to mirror
        // the arrow.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        mDateFormat = DateFormats.getDateFormatNoYear();
        mWeekFormat = DateFormats.getWeekdayFormat();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NonNull BaseViewHolder holder, DailyWeatherEntity weatherForecast) {
        TextView tvDate = holder.getView(R.id.tv_date);
        ImageView itemIvMore = holder.getView(R.id.item_iv_more);
        // Mirroring with rotationY 180 flips the arrow to point the other way for right-to-left
        // layouts; because isRtl is final, every row gets the same orientation.
        if (isRtl) {
            itemIvMore.setRotationY(180);
        }
        Date date = new Date(weatherForecast.getUnixTimestamp());
        String content = mDateFormat.format(date);
        String week;
        // Position 0 always reads as today; other positions get the weekday from the re-zoned
        // formatter.
        if (holder.getAdapterPosition() == 0) {
            week = mContext.getString(R.string.today);
        } else {
            week = mWeekFormat.format(new Date(weatherForecast.getUnixTimestamp()));
        }
        // The weekday and the date are joined with a full-width comma.
        tvDate.setText(week + "，" + content);

        LottieAnimationImageView ivIcon1 = holder.getView(R.id.iv_icon1);
        LottieAnimationImageView ivIcon2 = holder.getView(R.id.iv_icon2);
        WeatherUtils.startAnimationWithState(ivIcon1, UITools.getWeatherJsonIcon(weatherForecast.getDaytimeIcon(), true), true, false);
        WeatherUtils.startAnimationWithState(ivIcon2, UITools.getWeatherJsonIcon(weatherForecast.getNighttimeIcon(), false), true, false);

        TextView describe1 = holder.getView(R.id.tv_main_describe1);
        TextView describe2 = holder.getView(R.id.tv_main_describe2);
        describe1.setText(weatherForecast.getDaytimeIconPhraseLocalized());
        describe2.setText(weatherForecast.getNighttimeIconPhraseLocalized());


        ImageView ivRainSnowDay = holder.getView(R.id.iv_rain_snow_day);
        TextView tvRainSnowProDay = holder.getView(R.id.tv_rain_snow_pro_day);

        // Snow is chosen only when the icon is snow and the truncated probability is nonzero; snow
        // 0.6 truncates to 0, so the rain icon and rain probability are shown instead. The rain
        // branch always shows a value, even 0%. Values under 10 get a space before the sign: 5
        // shows as "5 %", 45 as "45%".
        if (WeatherUtils.isSnowWeather(weatherForecast.getDaytimeIcon()) && (int) weatherForecast.getDaytimeSnowProbability() != 0) {
            ivRainSnowDay.setImageResource(R.mipmap.ic_daily_snow);
            int snowProRestDay = (int) weatherForecast.getDaytimeSnowProbability();
            if (snowProRestDay < 10) {
                tvRainSnowProDay.setText(snowProRestDay + " %");
            } else {
                tvRainSnowProDay.setText(snowProRestDay + "%");
            }
        } else {
            ivRainSnowDay.setImageResource(R.mipmap.ic_daily_rain);
            int rainProRestDay = (int) weatherForecast.getDaytimeRainProbability();
            if (rainProRestDay < 10) {
                tvRainSnowProDay.setText(rainProRestDay + " %");
            } else {
                tvRainSnowProDay.setText(rainProRestDay + "%");
            }
        }

        ImageView ivRainSnowNight = holder.getView(R.id.iv_rain_snow_night);
        TextView tvRainSnowProNight = holder.getView(R.id.tv_rain_snow_pro_night);

        // Same rule for the night half: snow needs a snow icon and a nonzero truncated value,
        // otherwise rain is shown, with a space before the sign under 10.
        if (WeatherUtils.isSnowWeather(weatherForecast.getNighttimeIcon()) && (int) weatherForecast.getNighttimeSnowProbability() != 0) {
            ivRainSnowNight.setImageResource(R.mipmap.ic_daily_snow);
            int snowProRestNight = (int) weatherForecast.getNighttimeSnowProbability();
            if (snowProRestNight < 10) {
                tvRainSnowProNight.setText(snowProRestNight + " %");
            } else {
                tvRainSnowProNight.setText(snowProRestNight + "%");
            }
        } else {
            ivRainSnowNight.setImageResource(R.mipmap.ic_daily_rain);
            int rainProRestNight = (int) weatherForecast.getNighttimeRainProbability();
            if (rainProRestNight < 10) {
                tvRainSnowProNight.setText(rainProRestNight + " %");
            } else {
                tvRainSnowProNight.setText(rainProRestNight + "%");
            }
        }

        TextView tvTempDay = holder.getView(R.id.tv_temp_day);
        TextView tvTempNight = holder.getView(R.id.tv_temp_night);
        tvTempDay.setText(WeatherUtils.formatTemperature(weatherForecast.getMaxTemperatureC()));
        tvTempNight.setText(WeatherUtils.formatTemperature(weatherForecast.getMinTemperatureC()));

        TextView tvWinDay = holder.getView(R.id.tv_wind_day);
        TextView tvWindNight = holder.getView(R.id.tv_wind_night);
        // Each wind line is the direction text, a space, then the formatted speed.
        String windDay = weatherForecast.getDaytimeWindDirectionText() + " " +
                WeatherUtils.formatWindSpeed(weatherForecast.getDaytimeWindSpeedKmh());
        String windNight = weatherForecast.getNighttimeWindDirectionText() + " " +
                WeatherUtils.formatWindSpeed(weatherForecast.getNighttimeWindSpeedKmh());
        tvWinDay.setText(windDay);
        tvWindNight.setText(windNight);
        // The position is read when the click happens, not at bind time, so it reflects where the
        // row is then; RecyclerView reports NO_POSITION (-1) for a holder that is being removed.
        holder.getView(R.id.item_view_title).setOnClickListener(v -> {
            mItemClickListener.onItemClick(weatherForecast, holder.getAdapterPosition(), true);//白天
        });
        holder.getView(R.id.view_day).setOnClickListener(v -> {
            mItemClickListener.onItemClick(weatherForecast, holder.getAdapterPosition(), true);//白天
        });
        holder.getView(R.id.view_night).setOnClickListener(v -> {
            mItemClickListener.onItemClick(weatherForecast, holder.getAdapterPosition(), false);//夜间
        });
    }

    /**
     * The formatters are re-zoned before setNewData, because that call triggers convert, which
     * formats every row's dates.
     */
    public void updateData(List<DailyWeatherEntity> weatherForecastList, CityEntity cityEntity) {
        TimeZone timeZone = cityEntity.getTimeZone();
        mDateFormat.setTimeZone(timeZone);
        mWeekFormat.setTimeZone(timeZone);
        setNewData(weatherForecastList);
    }

    /**
     * isDay is true for taps on the title and the day half, and false for taps on the night half;
     * index is the adapter position at tap time.
     */
    public interface IItemClickListener {
        void onItemClick(DailyWeatherEntity entity, int index, boolean isDay);
    }
}
