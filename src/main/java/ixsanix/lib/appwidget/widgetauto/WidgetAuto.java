/*
 * Keeps one stored configuration row for the WidgetAuto home-screen widget and supplies its views.
 * Every static helper keys database rows by the class's simple name. saveAppWidgetRecord creates a
 * fresh row. saveCityId, saveArgs, saveStyle and changeSaveAppWidgetId each fetch the current row
 * through getAppWidgetConfig, change some fields and write it back, so a row must exist before any
 * of them can succeed. The provider overrides connect these helpers to the base provider's
 * lifecycle, and onUpdate sends a throttled background usage report that reads the stored style.
 */
package ixsanix.lib.appwidget.widgetauto;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.baseclass.BaseAppWidgetProvider;
import ixsanix.lib.appwidget.database.AppWidgetConfig;
import ixsanix.lib.appwidget.database.newimp.AppWidgetConfigDataBaseImp;

public class WidgetAuto extends BaseAppWidgetProvider {
    public final static int xml_2 = R.xml.co_widget_auto_config;

    /**
     * This is the key for every query in this class; it is the simple class name, so renaming the
     * class would leave existing rows under the old key.
     */
    public static String getWidgetComponentName() {
        return WidgetAuto.class.getSimpleName();
    }

    /**
     * Disables the rows already stored for this component, then inserts a new row for appWidgetId.
     * The new row has cityId and style of -1 until saveCityId or saveStyle fills them in, and the
     * inserted object is returned.
     */
    public static AppWidgetConfig saveAppWidgetRecord(int appWidgetId) {
        AppWidgetConfigDataBaseImp.disableAppWidgetConfig(getWidgetComponentName());
        AppWidgetConfig config = new AppWidgetConfig();
        config.appWidgetId = appWidgetId;
        config.componentName = getWidgetComponentName();
        config.cityId = -1;
        config.style = -1;
        AppWidgetConfigDataBaseImp.insertAppWidgetConfig(config);
        return config;
    }

    /**
     * A count above one is reported as an IllegalStateException through the data-stream callback
     * rather than thrown. The row from queryAppWidgetConfig is then returned, and its id is passed
     * to the two-argument disable call. The result may be null when no row exists, which the save
     * helpers treat as failure.
     */
    public static AppWidgetConfig getAppWidgetConfig() {
        // Database redundant sentry.
        int count = AppWidgetConfigDataBaseImp.queryAppWidgetConfigCount(getWidgetComponentName());
        if (count > 1)
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(
                new IllegalStateException("Widget Database redundant, name=" + getWidgetComponentName() + ", count=" + count));

        AppWidgetConfig config = AppWidgetConfigDataBaseImp.queryAppWidgetConfig(getWidgetComponentName());
        if (count > 1) AppWidgetConfigDataBaseImp.disableAppWidgetConfig(getWidgetComponentName(), config.id);
        return config;
    }

    /**
     * Read-modify-write of the current row; returns false and writes nothing when there is no row.
     */
    public static boolean saveCityId(int cityId) {
        AppWidgetConfig config = getAppWidgetConfig();
        if (config != null) {
            config.cityId = cityId;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(config);
            return true;
        }
        return false;
    }

    /**
     * Copies only arg01 through arg09 onto the current row and leaves its id, appWidgetId, cityId
     * and style unchanged; c is read only when a row exists.
     */
    public static boolean saveArgs(AppWidgetConfig c) {
        AppWidgetConfig config = getAppWidgetConfig();
        if (config != null) {
            config.arg01 = c.arg01;
            config.arg02 = c.arg02;
            config.arg03 = c.arg03;
            config.arg04 = c.arg04;
            config.arg05 = c.arg05;
            config.arg06 = c.arg06;
            config.arg07 = c.arg07;
            config.arg08 = c.arg08;
            config.arg09 = c.arg09;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(config);
            return true;
        }
        return false;
    }

    /**
     * The config fragment calls this right after saveAppWidgetRecord, which is what guarantees
     * there is a row to update.
     */
    public static boolean saveStyle(int style) {
        AppWidgetConfig config = getAppWidgetConfig();
        if (config != null) {
            config.style = style;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(config);
            return true;
        }
        return false;
    }

    /**
     * Base-provider hook for creating the default row; because it delegates to
     * saveAppWidgetRecord, earlier rows are disabled too.
     */
    @Override
    public AppWidgetConfig defaultSaveAppWidgetConfig(int appWidgetId) {
        return saveAppWidgetRecord(appWidgetId);
    }

    /**
     * Points the existing row at a new appWidgetId and keeps its cityId, style and args; returns
     * false if there is no row.
     */
    @Override
    public boolean changeSaveAppWidgetId(int appWidgetId) {
        AppWidgetConfig config = getAppWidgetConfig();
        if (config != null) {
            config.appWidgetId = appWidgetId;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(config);
            return true;
        }
        return false;
    }

    @Override
    public AppWidgetConfig getSavedAppWidgetConfig() {
        return getAppWidgetConfig();
    }

    /**
     * The platform calls onDisabled when the last instance of this widget is removed; disabling
     * this component's rows means a later placement starts again from saveAppWidgetRecord.
     */
    @Override
    public void onDisabled(Context context) {
        AppWidgetConfigDataBaseImp.disableAppWidgetConfig(getWidgetComponentName());
    }

    /**
     * The loading view and the normal view below both inflate the updating layout and ignore
     * config and layoutFlavor.
     */
    @Override
    public RemoteViews getLoadingRemoteViews(Context context, AppWidgetConfig config, int layoutFlavor) {
        return new RemoteViews(context.getPackageName(), R.layout.co_widget_updating);
    }

    @Override
    public RemoteViews getRemoteViews(Context context, AppWidgetConfig config, int layoutFlavor) {
        return new RemoteViews
                (context.getPackageName(), R.layout.co_widget_updating);
    }

    /**
     * Time of the last report in milliseconds; it is static, so every instance of this provider in
     * the process shares it, and its start value of 0 lets the first onUpdate report.
     */
    private static volatile long last = 0;
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Example: a report at time T sets last to T, an update at T+300000 is skipped, and one at
        // T+600000 reports again.
        long now = System.currentTimeMillis();
        // Report style usage at most once every ten minutes.
        if (now >= last + 600000L) {
            last = now;
            // The database read and the event recording run on the shared cached executor, not on
            // the thread that delivered onUpdate. A row with no style chosen produces the event
            // WidgetAuto.Style.-1.
            CowWeatherAppWidgetLib.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AppWidgetConfig config = getAppWidgetConfig();
                    if (config != null) {
                        CowWeatherAppWidgetLib.getCowDataStreamCallback().onRecordEvent(
                            "WidgetAuto" + ".Style." + config.style);
                        CowWeatherAppWidgetLib.getCowDataStreamCallback().onRecordEvent(
                            "AppWidget_Usage", "WidgetAuto", "style." + config.style);
                    }
                }
            });
        }
    }
}
