/*
 * Routes each hourly tick of the base regular-update UI into PreferenceUtils.requestRefresh,
 * tagged "regular update".
 */
package com.fenvaro.weather.ui.parts.main.impl;

import com.fenvaro.weather.base.impl.BaseRegularUpdateUIImpl;

import r3.PreferenceUtils;

public class RegularUpdateUIImpl extends BaseRegularUpdateUIImpl {
    @Override
    public final void onHourlyUpdate() {
        PreferenceUtils.requestRefresh("regular update");
    }
}
