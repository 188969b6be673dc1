/*
 * Stores wind unit 2 when the switch reports true and 0 when it reports false, then broadcasts the
 * change and calls WeatherRemoteApi.release. In LaunchQuickSettingActivity, true is the "Mi" side.
 */
package com.fenvaro.weather.ui.parts.launch;

import com.fenvaro.common.component.widgets.CustomTwoSelectSwitchButton;

import app.settings.AppSettings;
import app.weather.widget.WeatherRemoteApi;

import com.fenvaro.weather.listener.OverallObserver;

/**
 * 风速单位开关监听
 */
public final class WindUnitSwitchListener implements CustomTwoSelectSwitchButton.SwitchClickListener {
    @Override
    public final void onSwitch(Boolean isActive) {
        int windUnit = isActive ? 2 : 0;
        AppSettings.setWindUnit(windUnit);
        OverallObserver.spreadUnitChanged();
        WeatherRemoteApi.release();
    }
}
