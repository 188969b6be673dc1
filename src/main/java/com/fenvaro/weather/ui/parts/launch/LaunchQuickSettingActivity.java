/*
 * First-launch quick-settings screen with four two-option switches: temperature unit, wind speed
 * unit, time format and background notification. initView attaches one listener per switch, and
 * each listener stores the choice in AppSettings and broadcasts it. initData sets each switch's
 * labels, starting side, icon and title. The OK button and the root layout both use
 * QuickSettingClickListener, each with a different second argument.
 */
package com.fenvaro.weather.ui.parts.launch;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.weather.widget.QuickSettingItemView8;

import forecast.weather.R;

import viewbinding.ViewBinding;

import databinding.ActivityLaunchQuickSettingBinding;

import base.BaseActivity;

import app.settings.AppSettings;

import launchlisteners.QuickSettingClickListener;

/**
 * Extends the raw BaseActivity type, so binding has to be cast to
 * ActivityLaunchQuickSettingBinding at every use.
 */
public class LaunchQuickSettingActivity extends BaseActivity {
    public static final int DEFAULT_ARG = 0;

    @Override
    public final ViewBinding createBinding() {
        // Checks each required child in order, keeping the current ID in id so the exception names
        // the first one missing. ll_root_layout must exist but is not passed to the binding.
        View view = getLayoutInflater().inflate(R.layout.activity_launch_quick_setting, null, false);
        int id = R.id.btn_ok;
        Button btnOk = ViewBindings.findChildViewById(view, R.id.btn_ok);
        if (btnOk != null) {
            id = R.id.ll_root_layout;
            if (ViewBindings.findChildViewById(view, R.id.ll_root_layout) != null) {
                id = R.id.quick_item_notification;
                QuickSettingItemView8 itemNotification = ViewBindings.findChildViewById(view, R.id.quick_item_notification);
                if (itemNotification != null) {
                    id = R.id.quick_item_temp;
                    QuickSettingItemView8 itemTemp = ViewBindings.findChildViewById(view, R.id.quick_item_temp);
                    if (itemTemp != null) {
                        id = R.id.quick_item_time;
                        QuickSettingItemView8 itemTime = ViewBindings.findChildViewById(view, R.id.quick_item_time);
                        if (itemTime != null) {
                            id = R.id.quick_item_wind;
                            QuickSettingItemView8 itemWind = ViewBindings.findChildViewById(view, R.id.quick_item_wind);
                            if (itemWind != null) {
                                return new ActivityLaunchQuickSettingBinding((ConstraintLayout) view, btnOk,
                                        itemNotification, itemTemp, itemTime, itemWind);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Leaves the window as the theme defines it.
     */
    @Override
    public final void setupWindow() {

    }

    /**
     * Each switch gets its own stateless listener instance, and every listener writes only its own
     * setting, so the order of attachment does not matter.
     */
    @Override
    public final void initView() {
        //确定按钮
        ((ActivityLaunchQuickSettingBinding) binding).btnOk.setOnClickListener(new QuickSettingClickListener(this, 0));
        ((ActivityLaunchQuickSettingBinding) binding).itemNotification.setOnItemSwitchChangeListener(new NotificationSwitchListener());
        ((ActivityLaunchQuickSettingBinding) binding).itemTemp.setOnItemSwitchChangeListener(new TempUnitSwitchListener());
        ((ActivityLaunchQuickSettingBinding) binding).itemWind.setOnItemSwitchChangeListener(new WindUnitSwitchListener());
        ((ActivityLaunchQuickSettingBinding) binding).itemTime.setOnItemSwitchChangeListener(new TimeFormatSwitchListener());
        ((ActivityLaunchQuickSettingBinding) binding).rootLayout.setOnClickListener(new QuickSettingClickListener(this, 1));
    }

    /**
     * The third argument sets each switch's starting side (true: the end label). Temperature
     * follows the stored setting.
     * Wind, time and notification always start at fixed values regardless of what is saved.
     */
    @Override
    public final void initData() {
        //设置下方图标与标题
        ((ActivityLaunchQuickSettingBinding) binding).itemTemp.setSwitchLabels("F", "C", AppSettings.getTemperatureUnit() != 1);
        ((ActivityLaunchQuickSettingBinding) binding).itemWind.setSwitchLabels("Km", "Mi", false);
        ((ActivityLaunchQuickSettingBinding) binding).itemTime.setSwitchLabels("12", "24", true);
        ((ActivityLaunchQuickSettingBinding) binding).itemNotification.setSwitchLabels("Off", "On", true);

        ((ActivityLaunchQuickSettingBinding) binding).itemTemp.setIconAndTitle(R.mipmap.ic_data_01_feels_like_temp, R.string.co_temp_unit);
        ((ActivityLaunchQuickSettingBinding) binding).itemWind.setIconAndTitle(R.mipmap.ic_data_02_wind_speed, R.string.co_wind_speed_unit);
        ((ActivityLaunchQuickSettingBinding) binding).itemTime.setIconAndTitle(R.mipmap.ic_data_03_time_format, R.string.Accu_TimeFormat);
        ((ActivityLaunchQuickSettingBinding) binding).itemNotification.setIconAndTitle(R.mipmap.ic_data_04_notification_switch, R.string.co_background_notification);
    }
}
