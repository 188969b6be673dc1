/*
 * Binds one column per day for the rain-probability strip. Each column shows a weekday, a date and
 * a chart filled from the daytime rain chance. updateData moves both formatters to the city's time
 * zone and then replaces the rows, so the labels reflect local days.
 */
package com.fenvaro.weather.adapter;

import android.graphics.Color;
import android.widget.TextView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.weather.R;
import com.fenvaro.weather.widget.view.RainProbChartView;

import app.weather.core.common.util.view.metrics.DensityUtils;
import app.settings.DateFormats;

import java.text.SimpleDateFormat;
import java.util.List;

public class RainProbAdapter extends BaseQuickAdapter<DailyWeatherEntity, BaseViewHolder> {
    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mWeekFormatter;

    public RainProbAdapter() {
        super(R.layout.item_recycler_rain_prob);
        mDateFormatter = DateFormats.getDateFormatNoYear();
        mWeekFormatter = DateFormats.getWeekdayFormat();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, DailyWeatherEntity dailyWeatherEntity) {
        TextView weekDayTextView = baseViewHolder.getView(R.id.tv_week_day);
        TextView dateTextView = baseViewHolder.getView(R.id.tv_date);
        // The first column gets 10 dp of left padding and the last gets 10 dp of right padding.
        // With one item, only the left-padding branch runs, since the checks are chained with
        // else-if.
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.getView(R.id.item_rainfall_pro)
                    .setPadding((int) DensityUtils.dpToPx(10), 0, 0, 0);
        } else if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
            baseViewHolder.getView(R.id.item_rainfall_pro)
                    .setPadding(0, 0, (int) DensityUtils.dpToPx(10), 0);
        }

        // The first column's labels are orange and all others are white. Both text views are
        // recoloured on every bind, so recycled columns lose an earlier highlight.
        int color = Color.WHITE;
        if (baseViewHolder.getAdapterPosition() == 0) {
            dateTextView.setText(R.string.today);
            color = mContext.getResources().getColor(android.R.color.holo_orange_light);
        }
        dateTextView.setTextColor(color);
        weekDayTextView.setTextColor(color);

        // SimpleDateFormat.format(Object) takes the long timestamp as a Number of milliseconds
        // since the epoch.
        dateTextView.setText(mDateFormatter.format(dailyWeatherEntity.getUnixTimestamp()));
        weekDayTextView.setText(mWeekFormatter.format(dailyWeatherEntity.getUnixTimestamp()));

        ((RainProbChartView) baseViewHolder.getView(R.id.rain_prob_chart_view)).setAllPer((int) dailyWeatherEntity.getDaytimeRainProbability());
    }

    /**
     * currentCity must not be null. The existing formatters get the new zone before setNewData
     * rebinds rows.
     */
    public void updateData(CityEntity currentCity, List<DailyWeatherEntity> dailyWeatherPacketList) {
        mDateFormatter.setTimeZone(currentCity.getTimeZone());
        mWeekFormatter.setTimeZone(currentCity.getTimeZone());
        setNewData(dailyWeatherPacketList);
    }
}
