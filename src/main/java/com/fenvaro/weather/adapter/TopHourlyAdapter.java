/*
 * Binds the top strip of hourly cells. The position code carried by each bean picks the main
 * label: temperature, sunrise or sunset. It also sets the time text, icon animation and rain
 * chance. setHourlyData creates both formatters in the city's time zone, so it must run before any
 * cell is bound, since convert uses them unguarded.
 */
package com.fenvaro.weather.adapter;

import android.graphics.Color;
import android.widget.TextView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.app.base.bean.HourlyWeatherBean;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.util.UITools;

import app.settings.DateFormats;
import app.settings.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopHourlyAdapter extends BaseQuickAdapter<HourlyWeatherBean, BaseViewHolder> {

    private SimpleDateFormat mDateDateFormat;
    private SimpleDateFormat mTimeDateFormat;

    public TopHourlyAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HourlyWeatherBean hourlyWeatherBean) {
        // Null beans leave the recycled cell exactly as it was.
        if (hourlyWeatherBean == null) {
            return;
        }
        HourlyWeatherEntity hourlyWeatherEntity = hourlyWeatherBean.getEntity();

        int position = hourlyWeatherBean.getPosition();
        // Code 0 shows the formatted temperature, code 1 the sunrise label and code 2 the sunset
        // label. Any other code leaves the previous text in place.
        switch (position) {
            case 0:
                helper.setText(R.id.tv_temperature, WeatherUtils.formatTemperature(hourlyWeatherEntity.getTemperatureC()));
                break;
            case 1:
                helper.setText(R.id.tv_temperature, mContext.getString(R.string.co_sunrise));
                break;
            case 2:
                helper.setText(R.id.tv_temperature, mContext.getString(R.string.co_sunset));
                break;
        }
        TextView tvTime = helper.getView(R.id.tv_time);
        String timeStr = mTimeDateFormat.format(new Date(hourlyWeatherEntity.getUnixTimestamp()));
        // Only an exact midnight string is replaced by the date and dimmed. This check comes
        // first, so a midnight cell in the first position still gets the date rather than the
        // highlight.
        if (timeStr.equals("0:00") || timeStr.equals("00:00")) {
            timeStr = mDateDateFormat.format(new Date(hourlyWeatherEntity.getUnixTimestamp()));
            tvTime.setTextColor(Color.WHITE);
            tvTime.setAlpha(0.7f);
        } else if (helper.getAdapterPosition() == 0) {
            tvTime.setTextColor(mContext.getResources().getColor(android.R.color.holo_orange_light));
            tvTime.setAlpha(1.0f);
        } else {
            tvTime.setTextColor(Color.WHITE);
            tvTime.setAlpha(0.7f);
        }
        helper.setText(R.id.tv_time, timeStr);
        LottieAnimationImageView animationImageView = helper.getView(R.id.iv_temp);
        WeatherUtils.startAnimationWithState(animationImageView, UITools.getWeatherJsonIcon(hourlyWeatherEntity.getWeatherIcon(), hourlyWeatherEntity.isDaylight()), true, false);
        // The rain chance appears only for rain icons and is truncated, e.g. 37.6 shows as "37%".
        // Other cells hide the label.
        if (WeatherUtils.isRainWeather(hourlyWeatherEntity.getWeatherIcon())) {
            helper.setVisible(R.id.tv_rain_precipitation, true);
            helper.setText(R.id.tv_rain_precipitation, ((int) hourlyWeatherEntity.getRainProbability()) + "%");
        } else {
            helper.setVisible(R.id.tv_rain_precipitation, false);
        }

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Formatters are rebuilt on each call, so a new city's time zone applies to every rebound
     * cell.
     */
    public void setHourlyData(CityEntity currentCity, List<HourlyWeatherBean> hourlyWeatherBeans) {
        mDateDateFormat = DateFormats.getDateFormatNoYear();
        mTimeDateFormat = DateFormats.getHourFormat();
        mTimeDateFormat.setTimeZone(currentCity.getTimeZone());
        mDateDateFormat.setTimeZone(currentCity.getTimeZone());
        setNewData(hourlyWeatherBeans);
    }

}
