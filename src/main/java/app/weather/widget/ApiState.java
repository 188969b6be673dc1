/*
 * Keeps the process-wide state that WeatherRemoteApi.init fills in (application, debug flag, host
 * callback) plus one shared background executor. The preference helpers need app and the VIP
 * checks need callback, so calling either before init fails with a NullPointerException.
 */
package app.weather.widget;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.widget.db.WidgetDatabaseHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiState {

    public static boolean debugMode = false;
    public static WeatherRemoteApi.Callback callback;
    public static Application app;

    /**
     * A cached pool reuses idle threads and otherwise starts new ones, so posted tasks never queue
     * behind each other.
     */
    public static final Executor executor = Executors.newCachedThreadPool(
            new NamedThreadFactory("WeatherRemoteApi"));

    /**
     * Gives true when getVipState is 0; for any other state only 3, 4 or 5 give true.
     */
    public static boolean isPremiumAllowed() {
        if (!ApiState.isVipActive()) {
            return true;
        }
        int vipState = ApiState.callback.getVipState();
        return vipState == 5 || vipState == 4 || vipState == 3;
    }

    public static SharedPreferences getPrefs() {
        return app.getSharedPreferences("WeatherRemoteApi", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as -1, so this stays true until markThemeUpdated stores 2.
     */
    public static boolean isThemeVersionOutdated() {
        return getPrefs().getInt("WIDGET_THEME_VERSION", -1) != 2;
    }

    public static boolean isVipActive() {
        return callback.getVipState() != 0;
    }

    public static boolean canUseTheme(WidgetTheme theme) {
        return theme.download != null && isVipActive();
    }

    public static void refreshWidgets() {
        WidgetDatabaseHelper.migrateFromOldDatabase();
    }

    public static void markThemeUpdated() {
        getPrefs().edit().putInt("WIDGET_THEME_VERSION", 2).apply();
    }

    public static void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String poolName) {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
            namePrefix = poolName + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names run WeatherRemoteApi-thread-1, -2 and so on from the atomic counter; a stack
            // size of 0 lets the VM choose its default.
            Thread thread = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset here.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }

}
