/*
 * Widget provider that forwards its update, broadcast and disable callbacks unchanged to
 * BaseWidgetAuto, adding no behavior of its own; each override is final, so subclasses cannot
 * replace these three callbacks.
 */
package com.weather.widget.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;

public class WeatherWidget extends BaseWidgetAuto {
	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public final void onDisabled(Context context) {
		super.onDisabled(context);
	}
}
