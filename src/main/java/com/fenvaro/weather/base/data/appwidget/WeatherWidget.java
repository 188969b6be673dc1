/*
 * Widget provider with no logic of its own: onUpdate is final and passes every update, with its
 * context, manager and widget ids, straight to BaseWidgetAuto.
 */
package com.fenvaro.weather.base.data.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;

public class WeatherWidget extends BaseWidgetAuto {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
