package com.fenvaro.weather.ui.parts.launch;

import androidx.preference.a_2;

import com.fenvaro.common.component.widgets.CustomTwoSelectSwitchButton;

import utils.PreferenceUtils;

/**
 * 时间格式开关监听
 */
public final class TimeFormatSwitchListener implements CustomTwoSelectSwitchButton.SwitchClickListener {
    @Override
    public final void onSwitch(Boolean is24HourSelected) {
        // Stored as a boolean under "SETTING_TIME_FORMAT_24"; true means the 24-hour side was
        // chosen.
        PreferenceUtils.putBoolean(a_2.a_5, "SETTING_TIME_FORMAT_24", is24HourSelected);
        PreferenceUtils.refreshWidgets("quick time format change");

    }
}
