/*
 * Holds the process-wide state the widget library needs: the host Application and a callback
 * through which the host app supplies city, weather and alarm data, page intents, settings and
 * exception reporting, all stored by init and read back through static getters. notifyAllWidget
 * asks each widget provider of the host's own package to refresh by sending it an explicit
 * ACTION_UPDATE broadcast from one background thread. A version number kept in private
 * SharedPreferences lets the host tell whether the widget set changed since the user last
 * acknowledged it. The nested classes carry the weather data the callback hands over.
 */
package ixsanix.lib.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import ixsanix.lib.appwidget.baseclass.BaseAppWidgetProvider;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CowWeatherAppWidgetLib {
    public static final String TAG = CowWeatherAppWidgetLib.class.getSimpleName();
    public static final int VERSION_ORIGIN = 0;
    /**
     * 版本历史版本号
     */
    public static final int VERSION_20190508 = 1;
    public static final int VERSION_20190620 = 2;
    public static final int VERSION_20190722 = 3;
    public static final int VERSION_20190729 = 4;
    public static final int VERSION_20190806 = 5;
    public static final int VERSION_20190820 = 6;
    /**
     * VERSION_HEAD below must name the newest of these; raising it makes hasNewWidget report true
     * again for every user who stored an older value.
     */
    public static final int VERSION_20191114 = 7;
    /**
     * 当前版本号
     */
    public static final int VERSION_HEAD = VERSION_20191114;
    /**
     * Set only by init and null until then; the notify runnable and the provider's onReceive both
     * return early while it is null.
     */
    private static Application application;
    /**
     * A SynchronousQueue holds no tasks, so each task that finds no idle thread gets a new one,
     * and idle threads end after 60 seconds. The logged count is the active threads plus the one
     * about to start. It is only handed out through getCachedExecutor.
     */
    private static final Executor cachedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
        @Override
        public void execute(Runnable command) {
            Log.d(TAG, "cachedExecutor:count=" + (getActiveCount() + 1));
            super.execute(command);
        }
    };
    private static CowDataStreamCallback cowDataStreamCallback;
    /**
     * One thread. Clearing the queue before each submit drops any refresh still waiting, so a
     * burst of calls leaves at most one run going and one pending. For example, five calls while a
     * run sleeps yield just one more run.
     */
    private static final Executor notifyAllWidgetRunnableExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
        @Override
        public void execute(Runnable command) {
            getQueue().clear();
            super.execute(command);
        }
    };

    public static boolean useDebug = false;

    private static final Runnable notifyAllWidgetRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "notifyAllWidget: ");
            Application app = getApplication();
            if (app == null || getCowDataStreamCallback() == null) {
                return;
            }
            try {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(app);
                // From API 26 the platform can list only this package's providers; older versions
                // return every installed provider, which the package check below filters.
                List<AppWidgetProviderInfo> appWidgetProviderInfos = Build.VERSION.SDK_INT >= 26 ? appWidgetManager.getInstalledProvidersForPackage(app.getPackageName(), null) : appWidgetManager.getInstalledProviders();
                for (AppWidgetProviderInfo appWidgetProviderInfo : appWidgetProviderInfos) {
                    String _tar = app.getPackageName();
                    String _at = appWidgetProviderInfo.provider.getPackageName();
                    if (_tar.equals(_at)) {
                        // setComponent makes the broadcast explicit, so it reaches only that
                        // provider, whose onReceive turns ACTION_UPDATE into notifyUpdate.
                        Intent intent = new Intent(BaseAppWidgetProvider.ACTION_UPDATE());
                        intent.setComponent(appWidgetProviderInfo.provider);
                        app.sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                // The callback was checked non-null above, so failures go to the host instead of
                // being thrown on the executor thread.
                getCowDataStreamCallback().onReportException(e);
            }
            try {
                // Holding the single worker for 120 ms after each pass spaces out refreshes; calls
                // arriving meanwhile collapse into one queued run.
                Thread.sleep(120);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    public static Application getApplication() {
        return application;
    }

    public static Executor getCachedExecutor() {
        return cachedExecutor;
    }

    public static CowDataStreamCallback getCowDataStreamCallback() {
        return cowDataStreamCallback;
    }

    /**
     * Returns true when the stored value differs from VERSION_HEAD. The default of -1 when nothing
     * was stored makes a fresh install report true; stored 6 against a head of 7 also gives true,
     * and stored 7 gives false. Needs init first, since it uses the stored application.
     */
    public static synchronized boolean hasNewWidget() {
        SharedPreferences sp = application.getSharedPreferences(CowWeatherAppWidgetLib.class.getSimpleName() + ".version", Context.MODE_PRIVATE);
        int localLastLaunchVersion = sp.getInt("currentVersion", -1);
        return localLastLaunchVersion != VERSION_HEAD;
    }

    /**
     * Must run before any widget broadcast or config activity is handled, because every other
     * entry point reads these static fields.
     */
    public static void init(Application application, boolean useDebug, CowDataStreamCallback callback) {
        CowWeatherAppWidgetLib.application = application;
        CowWeatherAppWidgetLib.cowDataStreamCallback = callback;
        CowWeatherAppWidgetLib.useDebug = useDebug;
    }

    public static void notifyAllWidget() {
        // Locking the executor makes its clear-then-enqueue pair atomic, so two callers cannot
        // both clear and then both enqueue a run.
        synchronized (notifyAllWidgetRunnableExecutor) {
            notifyAllWidgetRunnableExecutor.execute(notifyAllWidgetRunnable);
        }
    }

    /**
     * Stores VERSION_HEAD so hasNewWidget returns false until the constant is raised; apply writes
     * asynchronously.
     */
    public static synchronized void setReadNewWidget() {
        SharedPreferences sp = application.getSharedPreferences(CowWeatherAppWidgetLib.class.getSimpleName() + ".version", Context.MODE_PRIVATE);
        sp.edit().putInt("currentVersion", VERSION_HEAD).apply();
    }

    /**
     * Implemented by the host app and passed to init; the widget classes pull all data, intents
     * and settings through it and report failures with onReportException.
     */
    public interface CowDataStreamCallback {
        String dateFormat();

        int weatherIconTranslateToSummer(int oldIconId, boolean isDayTime);


        CowBridgeCity getCityData(int cityId);

        List<CowBridgeHourlyWeather> getHourlyData(int cityId);

        List<CowBridgeDailyWeather> getDailyData(int cityId);

        List<CowBridgeWeatherAlarm> getAlarmData(int cityId);

        Intent[] getAlarmPageIntents(int cityId, int alarmId);

        Intent[] getDailyPageIntents(int cityId, int dayIndex);

        Intent[] getHourlyPageIntents(int cityId, int hourIndex);

        Intent[] getCityManagerPageIntents();

        Intent[] getCityManagerPageIntentsNoCity();

        Intent[] getVipPurchasePageIntents();

        Intent[] getWidgetSettingsPageIntents();

        Intent getNotificationIntent(int cityId);

        Intent[] getLauncherIntents(int cityId);

        boolean isTempC();

        boolean is24H();

        boolean isHasCity();

        int newWidgetCityId(int widgetId);

        int getVipLevel();

        void onUpdateHourly(int cityId);

        void onUpdateDaily(int cityId);

        void onClickUnlockVipWidget();

        void onRecordEvent(String category, String action, String label);

        void onRecordEvent(String eventName);

        void setImageViewUrl(ImageView imageView, String url, int defaultId);

        void onReportException(Exception e);

        int overrideNotificationIcon(int mainIconId, boolean isDayTime);
    }

    /**
     * Data carriers the host fills through the callback; every field is public and set by the
     * constructor.
     */
    public static class CowBridgeHourlyWeather {
        public int hourlyId;
        public int mainTempC;
        public int humidity;
        public int rainPob;
        public String mainDes;
        public long unixTimestamp = -1;
        public String timeStr;
        public int mainIconId;
        public boolean isDayTime = true;

        public CowBridgeHourlyWeather(int hourlyId, int mainTempC, int humidity, int rainPob, String mainDes, long unixTimestamp, String timeStr, int mainIconId, boolean isDayTime) {
            this.hourlyId = hourlyId;
            this.mainTempC = mainTempC;
            this.humidity = humidity;
            this.rainPob = rainPob;
            this.mainDes = mainDes;
            this.unixTimestamp = unixTimestamp;
            this.timeStr = timeStr;
            this.mainIconId = mainIconId;
            this.isDayTime = isDayTime;
        }
    }

    public static class CowBridgeDailyWeather {
        public int dailyId;
        public int maxTempC;
        public int minTempC;
        public int rainPob;
        public long unixTimestamp = -1;
        public String dateStr;
        public String mainDes;
        public int mainIconId;

        public CowBridgeDailyWeather(int dailyId, int maxTempC, int minTempC, int rainPob, long unixTimestamp, String dateStr, String mainDes, int mainIconId) {
            this.dailyId = dailyId;
            this.maxTempC = maxTempC;
            this.minTempC = minTempC;
            this.rainPob = rainPob;
            this.unixTimestamp = unixTimestamp;
            this.dateStr = dateStr;
            this.mainDes = mainDes;
            this.mainIconId = mainIconId;
        }

    }

    public static class CowBridgeCity {
        public int cityId;
        public String cityName;
        public TimeZone cityTimeZone;

        public CowBridgeCity(int cityId, String cityName, TimeZone cityTimeZone) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.cityTimeZone = cityTimeZone;
        }

    }

    public static class CowBridgeWeatherAlarm {
        public int alarmId;
        public int color;
        public String title;
        public String article;
        public int priority;
        public boolean read;
        public boolean post;

        public CowBridgeWeatherAlarm(int alarmId, int color, String title, String article, int priority, boolean read, boolean post) {
            this.alarmId = alarmId;
            this.color = color;
            this.title = title;
            this.article = article;
            this.priority = priority;
            this.read = read;
            this.post = post;
        }

    }
}
