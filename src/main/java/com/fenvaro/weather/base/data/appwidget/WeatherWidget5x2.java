/*
 * Widget provider with no logic of its own: onUpdate is final and passes every update, with its
 * context, manager and widget ids, straight to BaseWidget5x2Styles.
 */
package com.fenvaro.weather.base.data.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;

public class WeatherWidget5x2 extends BaseWidget5x2Styles {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
