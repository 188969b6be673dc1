/*
 * Saves the notification switch state in AppSettings first and then announces the change through
 * OverallObserver, so observers read the new value.
 */
package com.fenvaro.weather.ui.parts.launch;

import com.fenvaro.common.component.widgets.CustomTwoSelectSwitchButton;

import app.settings.AppSettings;

import com.fenvaro.weather.listener.OverallObserver;

/**
 * 通知开关监听
 */
public final class NotificationSwitchListener implements CustomTwoSelectSwitchButton.SwitchClickListener {
    @Override
    public final void onSwitch(Boolean notificationEnabled) {
        AppSettings.setNotifyEnabled(notificationEnabled);
        OverallObserver.spreadNotificationChange();
    }
}
