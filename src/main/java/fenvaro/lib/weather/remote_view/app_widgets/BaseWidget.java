package fenvaro.lib.weather.remote_view.app_widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import remoteview.WidgetStatistics;

import widgetstyle.WidgetRegistry;

public class BaseWidget extends AppWidgetProvider {
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        WidgetRegistry.onOptionsChanged(appWidgetId);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // Iterates over a copy, so a style that removes itself from instances during
        // onWidgetDeleted cannot break the loop.
        for (WidgetRegistry widgetRemoteViewsStyle : new ArrayList<>(WidgetRegistry.instances)) {
            for (int id : appWidgetIds) {
                widgetRemoteViewsStyle.onWidgetDeleted(id);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Refreshes every registered style whatever ids were passed; the ids only decide whether
        // the add event is logged.
        WidgetRegistry.updateAll();
        if (appWidgetIds != null) {
            // Logging is skipped when no statistics callback has been installed.
            if(WidgetStatistics.callback != null) {
                WidgetStatistics.callback.logEvent("AddCount." + getClass().getSimpleName());
            }
        }
    }

}
