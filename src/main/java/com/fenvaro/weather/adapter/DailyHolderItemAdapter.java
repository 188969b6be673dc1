/*
 * Binds one day's forecast into a single column of a horizontal daily strip: weekday and date, day
 * and night phrases and animated icons, a snow or rain badge, a wind arrow with speed, and that
 * day's part of a temperature curve. update must run before any binding, because convert reads
 * points and paths from the two ChartData objects it stores. update also sets the city's time zone
 * on both date formatters, then passes the list to setNewData, which rebinds the rows. Every
 * column receives the same list-wide curve data; only its position and that day's maximum and
 * minimum differ.
 */
package com.fenvaro.weather.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.util.UITools;
import com.fenvaro.weather.widget.bezier.TwinBezierViewForVip;

import app.weather.model.ChartData;
import app.settings.DateFormats;
import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.core.common.util.view.metrics.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DailyHolderItemAdapter extends BaseQuickAdapter<DailyWeatherEntity, BaseViewHolder> {
    /**
     * Shared by every row and re-zoned by update, so dates are formatted in the city's time zone,
     * not the device's.
     */
    private final SimpleDateFormat dateFormatter = DateFormats.getDateFormatNoYear();
    private final SimpleDateFormat weekFormatter = DateFormats.getWeekdayFormat();

    /**
     * Curve data for the whole list, not for one day; it stays null until update is called, and
     * convert dereferences it on every bind.
     */
    private ChartData mBezierMaxTemp;
    private ChartData mBezierMinTemp;

    public DailyHolderItemAdapter() {
        super(R.layout.item_recycler_daily_holder);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DailyWeatherEntity entity) {
        LinearLayout itemDayChart = holder.getView(R.id.item_day_chart);
        TextView tvWeekDay = holder.getView(R.id.tv_week_day);
        TextView tvDate = holder.getView(R.id.tv_date);
        LottieAnimationImageView ivDay = holder.getView(R.id.iv_day);
        LottieAnimationImageView ivNight = holder.getView(R.id.iv_night);
        TextView tvDayRainSnowProb = holder.getView(R.id.tv_day_rain_snow_prob);
        TextView tvNightRainSnowProb = holder.getView(R.id.tv_night_rain_snow_prob);
        View viewSnowDay = holder.getView(R.id.view_snow_rain_day);
        View viewSnowNight = holder.getView(R.id.view_snow_rain_night);
        ImageView ivRainIconDay = holder.getView(R.id.iv_snow_rain_day);
        ImageView ivRainIconNight = holder.getView(R.id.iv_snow_rain_night);
        TextView tvWindDirection = holder.getView(R.id.tv_wind_di);

        // For non-VIP users each column is forced to one sixth of the screen width, so six days
        // fill the screen; with 1080 px that is (int) 180.0 = 180 px. VIP users keep the width
        // from the layout.
        if (!AppSettings.isVip()) {
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            ViewGroup.LayoutParams params = itemDayChart.getLayoutParams();
            params.width = (int) (screenWidth / 6.0f);
            itemDayChart.setLayoutParams(params);
        }

        // Adapter position 0 is always labelled as today at full opacity; later positions show the
        // formatted weekday dimmed to 0.7.
        if (holder.getAdapterPosition() == 0) {
            tvWeekDay.setText(R.string.today);
            tvWeekDay.setAlpha(1);
        } else {
            tvWeekDay.setText(weekFormatter.format(new Date(entity.getUnixTimestamp())));
            tvWeekDay.setAlpha(0.7f);
        }
        tvDate.setText(dateFormatter.format(new Date(entity.getUnixTimestamp())));
        holder.setText(R.id.tv_day_desc, entity.getDaytimeIconPhraseLocalized());
        holder.setText(R.id.tv_night_desc, entity.getNighttimeIconPhraseLocalized());

        // Snow is checked before rain, and a badge appears only at 10% or more with a matching
        // icon; for example, snow 5% and rain 40% with a rain icon shows "40%". The cast
        // truncates, so 39.9 shows "39%". INVISIBLE rather than GONE keeps the badge's space so
        // columns stay aligned.
        if (entity.getDaytimeSnowProbability() >= 10 && WeatherUtils.isSnowWeather(entity.getDaytimeIcon())) {
            ivRainIconDay.setImageResource(R.mipmap.ic_daily_snow);
            viewSnowDay.setVisibility(View.VISIBLE);
            tvDayRainSnowProb.setText((int) entity.getDaytimeSnowProbability() + "%");
        } else if (entity.getDaytimeRainProbability() >= 10 && WeatherUtils.isRainWeather(entity.getDaytimeIcon())) {
            ivRainIconDay.setImageResource(R.mipmap.ic_daily_rain);
            viewSnowDay.setVisibility(View.VISIBLE);
            tvDayRainSnowProb.setText((int) entity.getDaytimeRainProbability() + "%");
        } else {
            viewSnowDay.setVisibility(View.INVISIBLE);
        }

        // Same rule for the night half: snow first, a 10% threshold, truncated percentage, and
        // space kept when hidden.
        if (entity.getNighttimeSnowProbability() >= 10 && WeatherUtils.isSnowWeather(entity.getNighttimeIcon())) {
            ivRainIconNight.setImageResource(R.mipmap.ic_daily_snow);
            viewSnowNight.setVisibility(View.VISIBLE);
            tvNightRainSnowProb.setText((int) entity.getNighttimeSnowProbability() + "%");
        } else if (entity.getNighttimeRainProbability() >= 10 && WeatherUtils.isRainWeather(entity.getNighttimeIcon())) {
            ivRainIconNight.setImageResource(R.mipmap.ic_daily_rain);
            viewSnowNight.setVisibility(View.VISIBLE);
            tvNightRainSnowProb.setText((int) entity.getNighttimeRainProbability() + "%");
        } else {
            viewSnowNight.setVisibility(View.INVISIBLE);
        }

        WeatherUtils.startAnimationWithState(ivDay, UITools.getWeatherJsonIcon(entity.getDaytimeIcon(), true), true, false);
        WeatherUtils.startAnimationWithState(ivNight, UITools.getWeatherJsonIcon(entity.getNighttimeIcon(), false), true, false);
        tvWindDirection.setText(entity.getDaytimeWindDirectionTextLocalized());
        AppCompatImageView ivWindDi = holder.getView(R.id.iv_wind_di);
        // Only the first column gets the highlighted arrow; the others get the dimmed one.
        if (holder.getAdapterPosition() == 0) {
            ivWindDi.setImageResource(R.drawable.ic_home_wind_direction_on);
        } else {
            ivWindDi.setImageResource(R.drawable.ic_home_wind_direction_off);
        }
        // The arrow is rotated by the wind degrees plus 315, truncated after the sum; 90° gives
        // 405, which draws the same as 45°.
        ivWindDi.setRotation((int) (entity.getDaytimeWindDirectionDegrees() + 180 + 135));

        holder.setText(R.id.tv_wind_speed, "" + WeatherUtils.getWindSpeedValue(entity.getDaytimeWindSpeedKmh()));
        TwinBezierViewForVip bezierView = (TwinBezierViewForVip) holder.getView(R.id.item_bezier_temp);
        // The adapter position is passed for both arguments, one for each curve.
        bezierView.setPosition(holder.getAdapterPosition(), holder.getAdapterPosition());
        bezierView.setItemData(entity.getMaxTemperatureC(), entity.getMinTemperatureC());
        //根据画点情况更新折线
        bezierView.setPoints(true, mBezierMaxTemp.points, mBezierMinTemp.points);
        bezierView.setTextPaint(Color.WHITE);
        bezierView.setLinePath(mBezierMaxTemp.path, mBezierMinTemp.path);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * The formatters are re-zoned and the curve fields stored before setNewData, because that call
     * triggers convert, which needs both.
     */
    public void update(CityEntity cityEntity, List<DailyWeatherEntity> weatherForecasts, ChartData mBezierMaxTemp, ChartData mBezierMinTemp) {
        weekFormatter.setTimeZone(cityEntity.getTimeZone());
        dateFormatter.setTimeZone(cityEntity.getTimeZone());
        this.mBezierMaxTemp = mBezierMaxTemp;
        this.mBezierMinTemp = mBezierMinTemp;
        setNewData(weatherForecasts);
    }
}
