/*
 * Binds one day's detailed forecast into a page with a day half and a night half. Each half has an
 * icon, temperature and phrase header, a sun or moon arc, and up to ten label and value rows built
 * by putData. A divider and, for non-VIP users, an ad container sit between the halves.
 * setItemData supplies the time format the arcs use, then the list. In convert, the ad view
 * returned by AdManager is kept in mRandomNative and also tagged on the item view, so
 * onViewRecycled can find and destroy the ad that belongs to that holder. When isLight is false,
 * binding and refreshAdLayout post scrolls of the RecyclerView.
 */
package com.fenvaro.weather.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.fragment.DailyItemFragment;
import com.fenvaro.weather.util.UITools;
import com.fenvaro.weather.widget.view.SunriseView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.settings.AppSettings;
import app.settings.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import promotion.ads.AdManager;

public class DailyItemDataAdapter extends BaseQuickAdapter<DailyWeatherEntity, BaseViewHolder> {
    /**
     * Holds only the view returned by the most recent loadRandomNative call, whichever item that
     * was; getRandomNative uses it.
     */
    private ViewGroup mRandomNative;
    /**
     * Passed to the sun and moon views; it is null until setItemData runs.
     */
    private SimpleDateFormat mTimeFormat;

    /**
     * When false, convert and refreshAdLayout scroll the list after layout; when true, they do not
     * scroll.
     */
    private final boolean isLight;
    /**
     * Receives refreshAdView calls from refreshAdLayout.
     */
    private final DailyItemFragment mFragment;

    public DailyItemDataAdapter(DailyItemFragment fragment, boolean isLight) {
        super(R.layout.item_daily_recycler_item);
        mFragment = fragment;
        this.isLight = isLight;
    }

    /**
     * Shorthand for a visible row.
     */
    private synchronized void putData(LinearLayout linearLayout, int index, int icon, String title, String value) {
        putData(linearLayout, true, index, icon, title, value);
    }

    /**
     * Reuses the child at index when it exists; otherwise it inflates a row and appends it at the
     * end. Rows must therefore be filled in ascending order from 0: calling 0 to 9 on an empty
     * layout builds ten children whose positions match their indexes, and later binds reuse them.
     * Negative indexes are ignored. With isExits false the row is still created or reused, then
     * set to GONE, so the child count and the index mapping stay stable.
     */
    private synchronized void putData(LinearLayout linearLayout, boolean isExits, int index, int icon, String title, String value) {
        if (index < 0) return;
        View view;
        if (index < linearLayout.getChildCount()) {
            view = linearLayout.getChildAt(index);
        } else {
            view = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_daily_activity, linearLayout, false);
            linearLayout.addView(view);
        }
        if (isExits) {
            view.setVisibility(View.VISIBLE);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            TextView tvMain = view.findViewById(R.id.tv_main);
            TextView tvValue = view.findViewById(R.id.tv_value);
            ivIcon.setImageResource(icon);
            tvMain.setText(title);
            tvValue.setText(value);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the divider, asks the fragment to refresh the given ad view 800 ms later, and, when
     * not light, scrolls the list by the ad container's bottom once layout has run.
     */
    private void refreshAdLayout(View viewDivide, ViewGroup mRandomNative) {
        viewDivide.setVisibility(View.GONE);
        mRandomNative.postDelayed(() -> mFragment.refreshAdView(mRandomNative), 800);
        if (!isLight) {
            // Posted because getBottom is only meaningful after the container has been laid out.
            mRandomNative.post(() -> {
                int height = mRandomNative.getBottom();
                getRecyclerView().scrollBy(0, height);
            });
        }
    }

    /**
     * Fills the day half: the header uses maximum temperatures and daytime fields, and rows 0 to 9
     * are filled in order, as putData requires.
     */
    private void setDayViewData(BaseViewHolder helper, DailyWeatherEntity weatherForecast) {
        LottieAnimationImageView ivMainIcDay = helper.getView(R.id.iv_main_ic_day);
        TextView tvMainTempDay = helper.getView(R.id.tv_main_temp_day);
        TextView tvMainDescribeDay = helper.getView(R.id.tv_main_describe_day);
        TextView headerDayLongDesc = helper.getView(R.id.header_day_long_desc);
        SunriseView sunView = helper.getView(R.id.sun_view);
        tvMainTempDay.setText(WeatherUtils.formatTemperature(weatherForecast.getMaxTemperatureC()));
        String dayDescribe = weatherForecast.getDaytimeIconPhraseLocalized();
        String dayLongDescribe = weatherForecast.getDaytimeLongPhraseLocalized();

        // The long phrase line is shown only when it differs from the short phrase, so identical
        // text is not shown twice.
        if (dayDescribe.equals(dayLongDescribe)) {
            tvMainDescribeDay.setText(dayDescribe);
            headerDayLongDesc.setVisibility(View.GONE);
        } else {
            tvMainDescribeDay.setText(dayDescribe);
            headerDayLongDesc.setText(dayLongDescribe);
            headerDayLongDesc.setVisibility(View.VISIBLE);
        }
        WeatherUtils.startAnimationWithState(ivMainIcDay, UITools.getWeatherJsonIcon(weatherForecast.getDaytimeIcon(), true), true, false);

        Date sunRiseDate = new Date(weatherForecast.getSunRiseTimestamp());
        Date sunSetDate = new Date(weatherForecast.getSunSetTimestamp());
        // The second flag is true only for the first adapter position; mTimeFormat must already be
        // set by setItemData.
        sunView.setSunDate(true, helper.getAdapterPosition() == 0, sunRiseDate, sunSetDate, mTimeFormat);
        sunView.setTextColor(Color.WHITE);
        sunView.setOnClickAnim();
        sunView.playAnim();

        LinearLayout daily_day_root = helper.getView(R.id.layout_day);
        String feelsTemp = WeatherUtils.formatTemperature(weatherForecast.getMaxRealFeelTemperatureC());
        putData(daily_day_root, 0, R.mipmap.ic_day02_real_feel_temp, mContext.getString(R.string.feels_like), feelsTemp);
        String highTemp = WeatherUtils.formatTemperature(weatherForecast.getMaxTemperatureC());
        String yahooSpeakHighestTemperatureIs = mContext.getString(R.string.Yahoo_speak_highest_temperature_is);
        putData(daily_day_root, 1, R.mipmap.ic_day03_max_temperature, yahooSpeakHighestTemperatureIs, highTemp);
        // The probability is truncated by the cast, so 35.8 shows as "35%".
        String precipitationProbability = (int) weatherForecast.getDaytimePrecipitationProbability() + "%";
        // The "{rain}" placeholder is removed from the template and the result trimmed, so the
        // template text serves as a bare label.
        String rainChance = mContext.getString(R.string.rain_chance).replace("{rain}", "").trim();
        putData(daily_day_root, 2, R.mipmap.ic_day04_precipitation_probavility, rainChance, precipitationProbability);
        String rainfall = WeatherUtils.formatRainfall(weatherForecast.getDaytimeRainMm());
        putData(daily_day_root, 3, R.mipmap.ic_day05_rain, mContext.getString(R.string.Accu_Rainfall), rainfall);
        String snowfall = WeatherUtils.formatSnowfall(weatherForecast.getDaytimeSnowCm());
        putData(daily_day_root, 4, R.mipmap.ic_day06_snow, mContext.getString(R.string.co_des_snow), snowfall);
        String ice = WeatherUtils.formatRainfall(weatherForecast.getDaytimeIceMm());
        putData(daily_day_root, 5, R.mipmap.ic_day07_ice, mContext.getString(R.string.co_frozen), ice);
        String winDirectionDay = (int) weatherForecast.getDaytimeWindDirectionDegrees() + "° " + weatherForecast.getDaytimeWindDirectionTextLocalized();
        putData(daily_day_root, 6, R.mipmap.ic_day08_wind_direction, mContext.getString(R.string.wind_from), winDirectionDay);
        String windSpeedDay = WeatherUtils.formatWindSpeed(weatherForecast.getDaytimeWindSpeedKmh());
        putData(daily_day_root, 7, R.mipmap.ic_day09_wind_speed, mContext.getString(R.string.Accu_WindSpeed), windSpeedDay);
        String windGustDay = WeatherUtils.formatWindSpeed(weatherForecast.getDaytimeWindGustSpeedKmh());
        putData(daily_day_root, 8, R.mipmap.ic_day10_wind_gusts, mContext.getString(R.string.Accu_Gusts), windGustDay);
        // The UV value is appended to the level label exactly as the getter returns it; the night
        // half casts it to int first.
        putData(daily_day_root, 9, R.mipmap.ic_day11_uv_index, mContext.getString(R.string.Accu_UVIndex), mContext.getString(R.string.co_level) + weatherForecast.getUvIndexValue());
    }

    /**
     * Mirrors setDayViewData with minimum temperatures, nighttime fields and the moon arc, filling
     * the same row indexes 0 to 9 in the same order.
     */
    private void setNightViewData(BaseViewHolder helper, DailyWeatherEntity weatherForecast) {
        LottieAnimationImageView ivMainIcDay = helper.getView(R.id.iv_main_ic_night);
        TextView tvMainTempDay = helper.getView(R.id.tv_main_temp_night);
        TextView tvMainDescribeDay = helper.getView(R.id.tv_main_describe_night);
        TextView headerDayLongDesc = helper.getView(R.id.header_night_long_desc);
        SunriseView sunView = helper.getView(R.id.moon_view);
        tvMainTempDay.setText(WeatherUtils.formatTemperature(weatherForecast.getMinTemperatureC()));
        String nightDescribe = weatherForecast.getNighttimeIconPhraseLocalized();
        String nightLongDescribe = weatherForecast.getNighttimeLongPhraseLocalized();

        if (nightDescribe.equals(nightLongDescribe)) {
            tvMainDescribeDay.setText(nightDescribe);
            headerDayLongDesc.setVisibility(View.GONE);
        } else {
            tvMainDescribeDay.setText(nightDescribe);
            headerDayLongDesc.setText(nightLongDescribe);
            headerDayLongDesc.setVisibility(View.VISIBLE);
        }
        WeatherUtils.startAnimationWithState(ivMainIcDay, UITools.getWeatherJsonIcon(weatherForecast.getNighttimeIcon(), false), true, false);
        Date moonRiseDate = new Date(weatherForecast.getMoonRiseTimestamp());
        Date moonSetDate = new Date(weatherForecast.getMoonSetTimestamp());
        sunView.setMoonDate(true, helper.getAdapterPosition() == 0, moonRiseDate, moonSetDate, mTimeFormat);
        sunView.setTextColor(Color.WHITE);
        sunView.setOnClickAnim();
        sunView.playAnim();

        LinearLayout daily_night_root = helper.getView(R.id.layout_night);
        String feelsTemp = WeatherUtils.formatTemperature(weatherForecast.getMinRealFeelTemperatureC());
        putData(daily_night_root, 0, R.mipmap.ic_day02_real_feel_temp, mContext.getString(R.string.feels_like), feelsTemp);
        String highTemp = WeatherUtils.formatTemperature(weatherForecast.getMinTemperatureC());
        String yahooSpeakHighestTemperatureIs = mContext.getString(R.string.Yahoo_speak_lowest_temperature_is);
        putData(daily_night_root, 1, R.mipmap.ic_day03_night_min_temperature, yahooSpeakHighestTemperatureIs, highTemp);
        String precipitationProbability = (int) weatherForecast.getNighttimePrecipitationProbability() + "%";
        String rainChance = mContext.getString(R.string.co_precipitation_probavility);
        putData(daily_night_root, 2, R.mipmap.ic_day04_precipitation_probavility, rainChance, precipitationProbability);
        String rainfall = WeatherUtils.formatRainfall(weatherForecast.getNighttimeRainMm());
        rainChance = mContext.getString(R.string.rain_chance).replace("{rain}", "").trim();
        putData(daily_night_root, 3, R.mipmap.ic_day05_rain, rainChance, rainfall);
        String snowfall = WeatherUtils.formatSnowfall(weatherForecast.getNighttimeSnowCm());
        putData(daily_night_root, 4, R.mipmap.ic_day06_snow, mContext.getString(R.string.co_des_snow), snowfall);
        String ice = WeatherUtils.formatRainfall(weatherForecast.getNighttimeIceMm());
        putData(daily_night_root, 5, R.mipmap.ic_day07_ice, mContext.getString(R.string.co_frozen), ice);
        String winDirectionDay = (int) weatherForecast.getNighttimeWindDirectionDegrees() + "° " + weatherForecast.getNighttimeWindDirectionTextEnglish();
        putData(daily_night_root, 6, R.mipmap.ic_day08_wind_direction, mContext.getString(R.string.wind_from), winDirectionDay);
        String windSpeedDay = WeatherUtils.formatWindSpeed(weatherForecast.getNighttimeWindSpeedKmh());
        putData(daily_night_root, 7, R.mipmap.ic_day09_wind_speed, mContext.getString(R.string.Accu_WindSpeed), windSpeedDay);
        String windGustDay = WeatherUtils.formatWindSpeed(weatherForecast.getNighttimeWindGustSpeedKmh());
        putData(daily_night_root, 8, R.mipmap.ic_day10_wind_gusts, mContext.getString(R.string.Accu_Gusts), windGustDay);
        int uvIndexValue = (int) weatherForecast.getUvIndexValue();
        // Row 9 is passed with the false flag, so the night half keeps ten children but shows
        // nine.
        putData(daily_night_root, false, 9, R.mipmap.ic_day11_uv_index, mContext.getString(R.string.Accu_UVIndex), mContext.getString(R.string.level) + uvIndexValue);
    }

    /**
     * Fills both halves, then handles the scroll and the ad area.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, DailyWeatherEntity weatherForecast) {
        setDayViewData(helper, weatherForecast);
        setNightViewData(helper, weatherForecast);

        View viewDivide = helper.getView(R.id.view_divider_middle);
        ViewGroup mRandomNative = helper.getView(R.id.view_random_ad);
        // The scroll is posted so that it runs after layout; before layout, the divider's
        // getBottom would not yet reflect its position. The list is scrolled smoothly by that
        // bottom coordinate.
        if (!isLight) {
            viewDivide.post(() -> {
                int height = viewDivide.getBottom();
                getRecyclerView().smoothScrollBy(0, height);
            });

        }

        // In both branches the divider is shown; only the ad container's visibility and loading
        // differ.
        if (AppSettings.isVip()) {
            viewDivide.setVisibility(View.VISIBLE);
            mRandomNative.setVisibility(View.GONE);
        } else {
            viewDivide.setVisibility(View.VISIBLE);
            mRandomNative.setVisibility(View.VISIBLE);
            // The returned view is stored in the shared field and tagged on this item view; the
            // tag ties the ad to this holder, while the field is overwritten by every non-VIP
            // bind.
            this.mRandomNative = AdManager.getInstance().loadRandomNative(mContext, mRandomNative);
            helper.itemView.setTag(R.id.view_random_ad, this.mRandomNative);
        }
    }

    /**
     * Returns the view from the latest non-VIP bind, or null if no non-VIP bind has happened.
     */
    public ViewGroup getRandomNative() {
        return mRandomNative;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The ad view loaded for the recycled holder is destroyed; nothing happens if that holder has
     * none.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        Object holderAd = holder.itemView.getTag(R.id.view_random_ad);
        if (holderAd == null) {
            return;
        }
        // The tag is cleared before the ad is destroyed, so a later recycle of the same holder
        // finds nothing and returns early. Only AdView and UnifiedNativeAdView instances are
        // destroyed; any other tagged object is just dropped.
        holder.itemView.setTag(R.id.view_random_ad, null);
        if (holderAd instanceof AdView) {
            ((AdView) holderAd).destroy();
        } else if (holderAd instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) holderAd).destroy();
        }
    }

    /**
     * The format is stored before setNewData, because that call triggers convert, which passes
     * mTimeFormat to the sun and moon views.
     */
    public void setItemData(SimpleDateFormat mTimeFormat, List<DailyWeatherEntity> weatherForecasts) {
        this.mTimeFormat = mTimeFormat;
        setNewData(weatherForecasts);
    }
}
