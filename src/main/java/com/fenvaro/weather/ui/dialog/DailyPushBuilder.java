/*
 * Shows a floating daily-forecast card for one city over other apps, built from the application
 * context with an overlay window type. Current conditions come from the first hourly entry, while
 * wind, rain chance, high and low come from the first of today's daily entries. Times are
 * formatted in the city's time zone. The static mDialog allows one card at a time; the dismiss
 * listener clears it and reschedules the daily push alarm, and the button opens
 * IntentStationActivity for the city.
 */
package com.fenvaro.weather.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.service.WeatherService;
import com.fenvaro.weather.ui.activity.IntentStationActivity;

import app.weather.city.CityWeatherManager;

import app.settings.AlarmHelper;
import app.settings.AppSettings;
import app.settings.DateFormats;
import app.settings.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyPushBuilder {
    /**
     * Card currently showing, or null; a non-null value makes later calls return at once.
     */
    private static Dialog mDialog;

    public static void getDailyPushDialog(Context context, CityWeatherManager cityWeatherManager) {
        try {
            if (mDialog != null) return;
            CityEntity cityEntity = cityWeatherManager.getCityEntity();
            // get(0) on an empty list throws, which the catch below absorbs, so no card appears
            // when there is no daily entry for today or no hourly entry.
            DailyWeatherEntity entity = WeatherUtils.filterTodayDaily(cityWeatherManager.getDailyWeatherList()).get(0);
            HourlyWeatherEntity hourlyWeatherEntity = cityWeatherManager.getHourlyWeatherList().get(0);
            SimpleDateFormat weekdayFormat = DateFormats.getWeekdayFormat();
            SimpleDateFormat clockTimeFormat = DateFormats.getClockTimeFormat();
            // Both formatters take the city's time zone, so the time and weekday shown are local
            // to the city rather than to the device.
            weekdayFormat.setTimeZone(cityEntity.getTimeZone());
            clockTimeFormat.setTimeZone(cityEntity.getTimeZone());
            Context applicationContext = context.getApplicationContext();
            View view = LayoutInflater.from(applicationContext)
                    .inflate(R.layout.dialog_daily_push, null);
            CardView cardView = view.findViewById(R.id.view_daily);
            cardView.setCardBackgroundColor(WeatherUtils.getWeatherIcon(hourlyWeatherEntity.getWeatherIcon(), hourlyWeatherEntity.isDaylight()));
            TextView tvCity = view.findViewById(R.id.tv_city);
            tvCity.setText(cityEntity.getCityDisplayName());
            TextView tvDate = view.findViewById(R.id.tv_date);
            tvDate.setText(clockTimeFormat.format(new Date(hourlyWeatherEntity.getUnixTimestamp())) + " " + weekdayFormat.format(new Date(hourlyWeatherEntity.getUnixTimestamp())));
            TextView tvTemp = view.findViewById(R.id.tv_temp);
            tvTemp.setText(WeatherUtils.formatTemperature(hourlyWeatherEntity.getTemperatureC()));
            TextView tvMainDescribe = view.findViewById(R.id.tv_main_describe);
            tvMainDescribe.setText(hourlyWeatherEntity.getIconPhraseLocalized());
            TextView tvWindSpeed = view.findViewById(R.id.tv_wind);
            tvWindSpeed.setText(applicationContext.getString(R.string.co_wind) + ": " + WeatherUtils.formatWindSpeed(entity.getDaytimeWindSpeedKmh()));
            TextView tvRainProbability = view.findViewById(R.id.tv_rain_probability);
            // The cast truncates: a probability of 37.9 is shown as 37%.
            tvRainProbability.setText(applicationContext.getString(R.string.co_rain_probability) + ": " + (int) entity.getDaytimeRainProbability() + "%");

            TextView tvMax = view.findViewById(R.id.tv_max);
            tvMax.setText(WeatherUtils.formatTemperature(entity.getMaxTemperatureC()));
            TextView tvMin = view.findViewById(R.id.tv_min);
            tvMin.setText(WeatherUtils.formatTemperature(entity.getMinTemperatureC()));
            TextClock textClock = view.findViewById(R.id.tv_time);
            textClock.setTimeZone(cityEntity.getTimeZone().getID());
            // Both TextClock formats get the same pattern, so the app's 24-hour setting decides
            // the display whatever mode the system uses: true gives HH:mm in both, false gives
            // h:mm a in both.
            textClock.setFormat12Hour(AppSettings.is24HourFormat() ? "HH:mm" : "h:mm a");
            textClock.setFormat24Hour(!AppSettings.is24HourFormat() ? "h:mm a" : "HH:mm");
            // Without an activity window this dialog needs the overlay type set below:
            // TYPE_APPLICATION_OVERLAY on O and later, TYPE_TOAST before.
            AlertDialog alertDialog = new AlertDialog.Builder(applicationContext).create();
            alertDialog.getWindow().setWindowAnimations(R.style.AppTheme_FullScreenDialogFragment_Anim);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
            alertDialog.show();
            // Set after show() so it replaces the content the AlertDialog installs when first
            // shown.
            alertDialog.getWindow().setContentView(view);
            alertDialog.setOnDismissListener(dialog -> {
                mDialog = null;
                AlarmHelper.setDailyPushAlarm(applicationContext, WeatherService.class);
            });
            view.findViewById(R.id.btn_add).setOnClickListener(v12 -> {
                Intent intent = new Intent(applicationContext, IntentStationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("notification_come", true);
                // This sends click_for_main where the alert dialog sends click_for_alarm, so
                // IntentStationActivity can tell the two launches apart.
                intent.putExtra("click_for_main", true);
                intent.putExtra("city_id", cityEntity.getCityId());
                applicationContext.startActivity(intent);
                alertDialog.dismiss();
            });
            mDialog = alertDialog;
        } catch (Exception e) {
            // Errors are only logged; mDialog is assigned as the last step, so after a failure it
            // is normally still null and a later call can build the card again.
            e.printStackTrace();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

}
