/*
 * Shows a floating weather-alert dialog for one city on top of other apps. It picks an alert,
 * marks it read, fills the inflated layout with the city name and alert summary, and shows it at
 * three quarters of the screen width. The static mDialog allows one dialog at a time. It is set
 * once the dialog is built and cleared on dismiss, when the hourly warning alarm is rescheduled.
 */
package com.fenvaro.weather.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ixsanix.app.weather.base.entities.WeatherAlertEntity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.service.WeatherService;
import com.fenvaro.weather.ui.activity.IntentStationActivity;

import app.weather.city.CityWeatherManager;

import app.settings.AlarmHelper;
import app.settings.CollectionUtils;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class AlarmPushBuilder {
    /**
     * Dialog currently showing, or null; while it is non-null, further calls return at once so
     * repeated triggers do not stack dialogs.
     */
    private static Dialog mDialog;

    public static void getAlarmPushDialog(Context context, CityWeatherManager cityWeatherManager) {
        try {
            if (mDialog != null) return;
            if (cityWeatherManager == null || cityWeatherManager.getCityEntity() == null)
                return;
            if (CollectionUtils.isEmpty(cityWeatherManager.getAlertList())) return;
            // Falls back to the first alert when every non-null alert is already posted: for
            // [posted A, unposted B, unposted C] B is chosen, for [posted A, posted B] A is.
            WeatherAlertEntity weatherAlertEntity=cityWeatherManager.getAlertList().get(0);
            // Prefer the first alert that has not been posted yet
            for (WeatherAlertEntity entity : cityWeatherManager.getAlertList()) {
                if (null!=entity && !entity.isPost()) {
                    weatherAlertEntity=entity;
                    break;
                }
            }
            cityWeatherManager.markAlertRead(weatherAlertEntity.getWeatherAlertId());
            Context applicationContext = context.getApplicationContext();
            View mView = LayoutInflater.from(applicationContext).inflate(R.layout.dialog_alarm_push, null);
            TextView tvCity = mView.findViewById(R.id.tv_city);
            TextView tvAlert = mView.findViewById(R.id.tv_alert);
            tvCity.setText(cityWeatherManager.getCityEntity().getCityDisplayName());
            // The text comes from the alert that was marked read above.
            tvAlert.setText(weatherAlertEntity.getSummaryTextLocalized());
            // Built from the application context, so it has no activity window to attach to and
            // needs the overlay window type set below: TYPE_APPLICATION_OVERLAY on O and later,
            // TYPE_TOAST before.
            AlertDialog alertDialog = new AlertDialog.Builder(applicationContext).create();
            if (null != alertDialog.getWindow()) {
                alertDialog.getWindow().setWindowAnimations(R.style.AppTheme_FullScreenDialogFragment_Anim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
                WindowManager.LayoutParams attrs = alertDialog.getWindow().getAttributes();
                // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 4 * 3 = 810,
                // and 1081 also gives 810.
                attrs.width = DensityUtils.getScreenWidth(applicationContext) / 4 * 3;
                alertDialog.getWindow().setAttributes(attrs);
            }
            alertDialog.show();
            // After show() the width is applied again, and the custom view replaces the content
            // the AlertDialog installed when shown, on a transparent background so only the
            // layout's own shape appears.
            if (null != alertDialog.getWindow()) {
                WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
                params.width = DensityUtils.getScreenWidth(applicationContext) / 4 * 3;
                alertDialog.getWindow().setAttributes(params);
                alertDialog.getWindow().setContentView(mView);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.setOnDismissListener(dialog -> {
                mDialog = null;
                AlarmHelper.setHourWarningAlarm(applicationContext, WeatherService.class);
            });

            mView.findViewById(R.id.btn_add).setOnClickListener(v12 -> {
                Intent intent = new Intent(applicationContext, IntentStationActivity.class);
                // A new-task flag is needed because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("notification_come", true);
                intent.putExtra("click_for_alarm", true);
                intent.putExtra("city_id", cityWeatherManager.getCityEntity().getCityId());
                applicationContext.startActivity(intent);
                alertDialog.dismiss();
            });
            mDialog = alertDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
