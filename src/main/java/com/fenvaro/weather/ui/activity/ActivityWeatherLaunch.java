/*
 * Launch screen that runs one-time preference migrations before moving on. The first migration,
 * guarded by KEY_APP_UPDATE_DEAL, marks itself done and converts legacy font and time-format
 * settings unless first_open_setting is still true. The second, keyed on a stored version number,
 * copies legacy notification, push, severe-weather and wind settings into current storage and
 * stamps version 1. androidx.preference.a_2.a_5 is the context passed to PreferenceUtils
 * throughout and is filled from BaseApplication.instance when null. The next screen is
 * MainActivity when a located city exists and LaunchLocationActivity otherwise.
 */
package com.fenvaro.weather.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import alertprefs.AlertPrefs;

import background.DayNightHolder;

import com.fenvaro.weather.base.application.BaseApplication;
import com.fenvaro.weather.ui.parts.launch.LaunchLocationActivity;
import com.fenvaro.weather.ui.parts.main.MainActivity;

import forecast.weather.R;

import launch.BaseLaunchActivity;

import prefs.PreferenceUtils;

import settings.LayoutDirectionUtil;

public class ActivityWeatherLaunch extends BaseLaunchActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // a_5 must be set before the PreferenceUtils calls below, which receive it directly.
        if (androidx.preference.a_2.a_5 == null) {
            androidx.preference.a_2.a_5 = BaseApplication.instance;
        }
        Application application = androidx.preference.a_2.a_5;
        /*
         * 检查App是否需要传入用户的首选项，如字号大小等
         */
        if (!PreferenceUtils.getBoolean(application, "KEY_APP_UPDATE_DEAL", false)) {
            // Both branches set KEY_APP_UPDATE_DEAL, so this block runs once. A missing
            // first_open_setting counts as true, and in that case there are no old settings to
            // convert.
            if (PreferenceUtils.getBoolean(androidx.preference.a_2.a_5, "first_open_setting", true)) {
                if (androidx.preference.a_2.a_5 == null) {
                    androidx.preference.a_2.a_5 = BaseApplication.instance;
                }
                PreferenceUtils.putBoolean(androidx.preference.a_2.a_5, "KEY_APP_UPDATE_DEAL", true);
            } else {
                if (androidx.preference.a_2.a_5 == null) {
                    androidx.preference.a_2.a_5 = BaseApplication.instance;
                }
                PreferenceUtils.putBoolean(androidx.preference.a_2.a_5, "KEY_APP_UPDATE_DEAL", true);
                // Runs only when first_open_setting is false, i.e. on an install whose settings
                // have already been used.
                applySettingPreferences();
            }
        }
        // App版本升级控制
        int lastVersion = PreferenceUtils.getInt(androidx.preference.a_2.a_5, "KEY_MAIN_LAST_APP_VERSION", 0);
        // Version 0 on a first open means a fresh install that needs no migration, so it is only
        // stamped as 1.
        if (lastVersion == 0 && PreferenceUtils.getBoolean(androidx.preference.a_2.a_5, "first_open_setting", true)) {
            PreferenceUtils.putInt(androidx.preference.a_2.a_5, "KEY_MAIN_LAST_APP_VERSION", 1);
        } else if (lastVersion < 1) {
            // Values below 1, including 0 from an older version that stored none, copy the legacy
            // notification, push and wind settings into their current storage before the version
            // is stamped.
            if (lastVersion < 1) {
                boolean notificationSwitch = PreferenceUtils.getBoolean(androidx.preference.a_2.a_5, "setting_notify_switch", true);
                LayoutDirectionUtil.setNotifySwitch(notificationSwitch);
                int temperatureIndex = PreferenceUtils.getInt(androidx.preference.a_2.a_5, "setting_temperature_push", 0);
                LayoutDirectionUtil.setTemperaturePush(temperatureIndex);
                String pushTime = PreferenceUtils.getString(androidx.preference.a_2.a_5, "setting_daily_push_time", "");
                LayoutDirectionUtil.setDailyPushTime(pushTime);
                // Any nonzero severe-weather type stores the type and turns
                // key_enable_notificaiton_alert on; type 0 turns it off.
                int severeWeatherType = LayoutDirectionUtil.getSevereWeatherType();
                PreferenceUtils.putInt(androidx.preference.a_2.a_5, "setting_severe_weahter_type", severeWeatherType);
                AlertPrefs.putBoolean("key_enable_notificaiton_alert", severeWeatherType != 0);
                // The current wind unit is read and written back through setWindUnit.
                LayoutDirectionUtil.setWindUnit(LayoutDirectionUtil.getWindUnit());
            }
            // After stamping 1, later launches skip both branches, because lastVersion is then
            // neither 0 nor below 1.
            PreferenceUtils.putInt(androidx.preference.a_2.a_5, "KEY_MAIN_LAST_APP_VERSION", 1);
        }
    }

    @Override
    public final Class getNextActivityClass() {
        // getNextActivityClass and startNextActivity make the same city-based choice and set the
        // same default background.
        DayNightHolder.setDefaultBackground(R.drawable.bg_day_cloudy);
        Class c;
        if (LayoutDirectionUtil.hasLocatedCity()) {
            c = MainActivity.class;
        } else {
            c = LaunchLocationActivity.class;
        }
        return c;
    }

    /**
     * 把旧的字号设置转换为字号类型
     */
    private void applySettingPreferences() {
        float fontScale = LayoutDirectionUtil.getFontScale();
        int fontScaleType;
        // Matching uses exact float equality: -1.0 gives type 0, 0.85 gives 1, 1.15 gives 3, 1.3
        // gives 4, 1.45 gives 5, and any other value, including 1.0, gives type 2.
        if (fontScale == -1.0F) {
            fontScaleType = 0;
        } else if (fontScale == 0.85F) {
            fontScaleType = 1;
        } else if (fontScale == 1.15F) {
            fontScaleType = 3;
        } else if (fontScale == 1.3F) {
            fontScaleType = 4;
        } else if (fontScale == 1.45F) {
            fontScaleType = 5;
        } else {
            fontScaleType = 2;
        }
        PreferenceUtils.putInt(androidx.preference.a_2.a_5, "setting_font_scale_type", fontScaleType);
        // A stored time format type of 4 is reset to type 0.
        if (LayoutDirectionUtil.getTimeFormatType() == 4) {
            LayoutDirectionUtil.setTimeFormatType(0);
        }
    }

    @Override
    public final void onLaunchStart() {

    }

    @Override
    public final void initLaunch() {

    }

    @Override
    public final void startNextActivity() {
        DayNightHolder.setDefaultBackground(R.drawable.bg_day_cloudy);
        Intent intent;
        Class c;
        if (LayoutDirectionUtil.hasLocatedCity()) {
            c = MainActivity.class;
        } else {
            c = LaunchLocationActivity.class;
        }
        intent = new Intent(this, c);
        // Copies the launch intent's extras so the next screen receives them.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing takes the launch screen off the back stack, so Back from the next screen does
        // not return here.
        finish();
    }

    @Override
    public final void onLaunchEnd() {

    }
}
