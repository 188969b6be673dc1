/*
 * Saves whether the 24-hour side is selected, then broadcasts a unit change through
 * OverallObserver and calls WeatherRemoteApi.release, the same follow-up used by the temperature
 * and wind listeners.
 */
package com.fenvaro.weather.ui.parts.launch;

import com.fenvaro.common.component.widgets.CustomTwoSelectSwitchButton;

import app.settings.AppSettings;
import app.weather.widget.WeatherRemoteApi;

import com.fenvaro.weather.listener.OverallObserver;

/**
 * 时间格式开关监听
 */
public final class TimeFormatSwitchListener implements CustomTwoSelectSwitchButton.SwitchClickListener {
    @Override
    public final void onSwitch(Boolean is24HourSelected) {
        AppSettings.set24HourFormat(is24HourSelected);
        OverallObserver.spreadUnitChanged();
        WeatherRemoteApi.release();

    }
}
