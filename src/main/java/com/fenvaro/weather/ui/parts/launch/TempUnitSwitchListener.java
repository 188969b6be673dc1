/*
 * Maps the temperature switch to a stored unit, true to 0 and false to 1, then broadcasts the
 * change and calls WeatherRemoteApi.release. In LaunchQuickSettingActivity, false is the "F" side.
 */
package com.fenvaro.weather.ui.parts.launch;

import com.fenvaro.common.component.widgets.CustomTwoSelectSwitchButton;

import app.settings.AppSettings;
import app.weather.widget.WeatherRemoteApi;

import com.fenvaro.weather.listener.OverallObserver;

/**
 * 温度单位开关监听
 */
public final class TempUnitSwitchListener implements CustomTwoSelectSwitchButton.SwitchClickListener {
    @Override
    public final void onSwitch(Boolean celsiusSelected) {
        int tempUnit = !celsiusSelected ? 1 : 0;
        AppSettings.setTemperatureUnit(tempUnit);
        OverallObserver.spreadUnitChanged();
        WeatherRemoteApi.release();
    }
}
