/*
 * Base for each widget provider. It rebuilds the widgets of one subclass from its saved config on
 * the system's update, options and delete callbacks and on the custom ACTION_UPDATE broadcast sent
 * by notifyAllWidget. notifyUpdate first checks the widget ids the platform reports against the id
 * stored in the saved config, moving the stored id forward or disabling the provider, and then
 * queues update. update runs on the shared worker thread and draws a loading view and then the
 * real view for each id through the subclass's abstract builders.
 */
package ixsanix.lib.appwidget.baseclass;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.database.AppWidgetConfig;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
    public static final String TAG = BaseAppWidgetProvider.class.getSimpleName();

    /**
     * One worker, shared by every provider, that runs each queued update in turn, so no provider's
     * or widget id's update is dropped for another's.
     */
    private static final Executor singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public abstract RemoteViews getLoadingRemoteViews(Context context, AppWidgetConfig appWidgetConfig, int appWidgetId);

    public abstract RemoteViews getRemoteViews(Context context, AppWidgetConfig appWidgetConfig, int appWidgetId);

    public abstract AppWidgetConfig defaultSaveAppWidgetConfig(int appWidgetId);

    public abstract AppWidgetConfig getSavedAppWidgetConfig();

    @Override
    public abstract void onDisabled(Context context);

    /**
     * Called by notifyUpdate with the newest real id when that is larger than the stored one; the
     * returned flag is not read.
     */
    public abstract boolean changeSaveAppWidgetId(int oldId);

    /**
     * Needs init first, as it reads the application's package name; the package prefix makes the
     * action differ per host app.
     */
    public static String ACTION_UPDATE() {
        return CowWeatherAppWidgetLib.getApplication().getPackageName() + ".widget.action.ACTION_UPDATE_REMOTE_VIEWS";
    }

    private void update(final AppWidgetManager appWidgetManager, final int... appWidgetId) {
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Read on the worker, so it sees a stored id that notifyUpdate changed before this
                // run started.
                AppWidgetConfig appWidgetConfig = getSavedAppWidgetConfig();
                Log.v(TAG, BaseAppWidgetProvider.this.getClass().getSimpleName() + ".update.run:appWidgetConfig=" + appWidgetConfig);
                Log.v(TAG, BaseAppWidgetProvider.this.getClass().getSimpleName() + ".update.run:appWidgetIds=" + Arrays.toString(appWidgetId));
                if (appWidgetConfig != null) {
                    // Each id is tried on its own; a failure is reported with the subclass name
                    // and style, and the loop goes on to the next id.
                    for (int at : appWidgetId) {
                        try {
                            RemoteViews loadingRemoteViews = getLoadingRemoteViews(CowWeatherAppWidgetLib.getApplication(), appWidgetConfig, at);
                            // A null loading view skips the placeholder and goes straight to the
                            // full view.
                            if (loadingRemoteViews != null) {
                                appWidgetManager.updateAppWidget(at, loadingRemoteViews);
                            }
                            RemoteViews remoteViews = getRemoteViews(CowWeatherAppWidgetLib.getApplication(), appWidgetConfig, at);
                            appWidgetManager.updateAppWidget(at, remoteViews);
                        } catch (Exception e) {
                            CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(new Exception("exception update " + BaseAppWidgetProvider.this.getClass().getSimpleName() + " style=" + appWidgetConfig.style, e));
                        }
                    }
                } else {
                    try {
                        // With no saved config, every id gets the shared updating layout in one
                        // call.
                        RemoteViews remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_widget_updating);
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    } catch (Exception e) {
                        CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(e);
                    }
                }
            }
        });
    }

    /**
     * 保存的appWidgetId可能和当前真实appWidgetId不一致
     */
    public synchronized void notifyUpdate() {
        // Compares the last id the platform lists with the stored one. With real ids [12, 15],
        // stored 15 updates both, stored 12 is first moved to 15 and then updated, and stored 20
        // or an empty list disables the provider.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(CowWeatherAppWidgetLib.getApplication());
        // The component is built from the runtime subclass, so only ids of that concrete provider
        // are returned.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(CowWeatherAppWidgetLib.getApplication().getPackageName(), getClass().getName()));
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            onDisabled(CowWeatherAppWidgetLib.getApplication());
        } else {
            AppWidgetConfig appWidgetConfig = getSavedAppWidgetConfig();
            // No saved config means there is nothing to check or draw yet.
            if (appWidgetConfig == null) {
                return;
            }
            boolean isValid = true;
            int lastRealAppWidgetId = appWidgetIds[appWidgetIds.length - 1];
            if (lastRealAppWidgetId < appWidgetConfig.appWidgetId) {
                isValid = false;
            }
            if (lastRealAppWidgetId > appWidgetConfig.appWidgetId) {
                changeSaveAppWidgetId(lastRealAppWidgetId);
                Log.d(TAG, "notifyUpdate: samsung old launcher, call changeSaveAppWidgetId " + lastRealAppWidgetId);
            }
            if (isValid) {
                update(appWidgetManager, appWidgetIds);
            } else {
                onDisabled(CowWeatherAppWidgetLib.getApplication());
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // An options change, such as a resize, redraws just that widget.
        update(appWidgetManager, appWidgetId);
        Log.d(TAG, getClass().getSimpleName() + ".onAppWidgetOptionsChanged:appWidgetId=" + appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Re-checks the remaining ids, so deleting the last widget leads to onDisabled.
        notifyUpdate();
        Log.d(TAG, getClass().getSimpleName() + ".onDeleted:appWidgetIds=" + Arrays.toString(appWidgetIds));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing can be built before init; returning before super also skips the standard update,
        // delete and options callbacks it would dispatch.
        if (CowWeatherAppWidgetLib.getApplication() == null) {
            return;
        }
        super.onReceive(context, intent);
        // super does not act on this custom action, so it is handled here.
        if (BaseAppWidgetProvider.ACTION_UPDATE().equals(intent.getAction())) {
            notifyUpdate();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The ids come from the platform unchanged; update itself handles a missing config.
        update(appWidgetManager, appWidgetIds);
        Log.d(TAG, getClass().getSimpleName() + ".onUpdate:appWidgetIds=" + Arrays.toString(appWidgetIds));
    }
}
