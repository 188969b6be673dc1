/*
 * Widget provider base that routes widget system callbacks to WidgetHelper. Option changes refresh
 * the one widget concerned, updates refresh all widgets, and deletions are reported to each
 * registered WidgetHelper instance. Updates also record an event through ApiState.callback when
 * one is set.
 */
package fenvaro.lib.weather.remote_view.app_widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import app.weather.widget.ApiState;
import app.widget.base.WidgetHelper;

public class BaseWidget extends AppWidgetProvider {
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        WidgetHelper.updateWidget(appWidgetId);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // Iterates over a copy of WidgetHelper.instances, so the loop is not disturbed if that
        // collection changes while onWidgetDeleted runs.
        for (WidgetHelper widgetRemoteViewsStyle : new ArrayList<>(WidgetHelper.instances)) {
            for (int id : appWidgetIds) {
                widgetRemoteViewsStyle.onWidgetDeleted(id);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetHelper.updateAllWidgets();
        // The event is tagged with the concrete subclass name, for example WeatherWidget, so each
        // widget type is counted separately; nothing is recorded when no callback is set.
        if (appWidgetIds != null) {
            if(ApiState.callback != null) {
                ApiState.callback.onRecordEvent("AppWidget", "AddCount", getClass().getSimpleName());
            }
        }
    }

}
