/*
 * Application startup that wires the app's static singletons in a fixed order: the cache store,
 * the weather API client, the earth page helper and the widget configuration. It then registers
 * worker and city listeners, starts the notification worker only in the main process, and installs
 * the analytics and FCM callbacks. Failures during widget setup and worker start are logged and
 * swallowed, so onCreate always reaches its final steps. The service-module list and the excluded
 * activities are supplied to BaseApplication through overrides.
 */
package com.fenvaro.weather;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.widget.l_2;

import apiextension.ApiExtension;

import apilog.ApiLog;

import cache.CacheHelper;

import cachestore.CacheStore;

import com.fenvaro.fcm.FcmCallback;
import com.fenvaro.fcm.FcmConfig;
import com.fenvaro.weather.base.application.BaseApplication;
import com.fenvaro.weather.ui.parts.launch.LaunchLocationActivity;
import com.fenvaro.weather.ui.parts.settings.SettingSelectTimeActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import contextholder.ContextHolder;

import fenvaro.lib.weather.remote_view.ui.configuration._Widget5x2StyleConfigurationActivity;
import fenvaro.lib.weather.remote_view.ui.configuration._WidgetAutoConfigurationActivity;

import earth.EarthSettings;

import earthconfig.EarthPageConfig;

import earthpage.AppUtils;
import earthpage.EarthPageHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import listeners.UpdateListener;

import modulefactory.ModuleFactory;

import notification.NotificationChannels;

import notifyworker.NotifyWorkerStarter;

import preferenceprovider.PreferenceProvider;

import preferences.PreferenceUtils;

import registry.WidgetRegistry;

import reporting.ErrorReporter;
import reporting.ReportConfig;
import reporting.ReportingHelper;

import services.ServiceModule;

import updater.WidgetUpdater;

import weatherapi.AppConfig;
import weatherapi.CityWeather;
import weatherapi.CityWeatherRepository;
import weatherapi.WeatherApi;

import weathermodule.WeatherModule;

import widgetmodule.WidgetModule;

import widgets.WidgetCallback;
import widgets.WidgetConfig;
import widgets.WidgetIntentHandler;

import workerconfig.WorkerConfig;

import workers.Analytics;
import workers.WorkerFactory;
import workers.WorkerListener;
import workers.WorkerScheduler;

import wb.e_2;

import ze.w_2;

public class Weather8Application extends BaseApplication {

    /**
     * onCreate recomputes lowDensity from the display metrics; initialized and cachedMode are not
     * changed in this class.
     */
    public static boolean lowDensity = true, initialized = false;
    public static int cachedMode = -1;

    @Override
    public final void initServices() { }

    @Override
    public final void initComponents() {
    }

    @Override
    public final List<ServiceModule> getServiceModules() {
        // Both branches add the same two modules, and l_2.u1() decides only their order.
        ArrayList list = new ArrayList();

        if (l_2.u1()) {
            list.add(new ModuleFactory.Builder().build());
            WidgetModule defaultModule = WeatherModule.defaultModule;
            list.add(new WeatherModule.Builder().build());
        } else {
            WidgetModule defaultModule = WeatherModule.defaultModule;
            list.add(new WeatherModule.Builder().build());
            list.add(new ModuleFactory.Builder().build());
        }
        return list;
    }

    @Override
    public final void initModules() { }

    @Override
    public final void onCreate() {
        super.onCreate();

        AppConfig.mode = 2;

        androidx.preference.a_2.a_5 = this;

        // The new cache store goes into the shared CacheHelper instance; requireNonNull fails fast
        // if that holder has not been created.
        CacheStore store = new CacheStore(0);
        CacheHelper helper = CacheHelper.Holder.instance;
        Objects.requireNonNull(helper);
        helper.cache = store;

        final int CITY_DATA_ROW = AppConfig.mode;
        // The API singletons are set up only when no context has been stored yet. notifyAll then
        // wakes any threads waiting on the WeatherApi.class monitor.
        if (WeatherApi.context == null) {
            synchronized (WeatherApi.class) {
                WeatherApi.context = this;
                WeatherApi.debug = false;

                w_2.a_2 builder = new w_2.a_2();
                e_2.f(TimeUnit.SECONDS, "unit");
                builder.r = af.b_2.b(30L);
                WeatherApi.httpClient = new w_2(builder);
                // API logging follows the debug flag set just above, so it is off.
                ApiLog.Config.enabled = WeatherApi.debug;
                WeatherApi.preferences = getSharedPreferences("_WeatherDataApiSettings2021", Context.MODE_PRIVATE);
                CityWeatherRepository.init();

                WeatherApi.class.notifyAll();
            }
        }

        l_2.s = false;

        WeatherApi.extension = new ApiExtension();

        EarthPageConfig config = new EarthPageConfig();
        EarthSettings settings = AppUtils.settings;
        EarthPageHelper.context = this;
        EarthPageHelper.debug = false;
        EarthPageHelper.config = config;
        w_2.a_2 earthBuilder = new w_2.a_2();
        EarthPageHelper.httpClient = new w_2(earthBuilder);
        // This reads EarthPageHelper.context, so it must run after that field is assigned a few
        // lines earlier.
        EarthPageHelper.preferences = EarthPageHelper.context.getSharedPreferences("WeatherUiHelperApi", Context.MODE_PRIVATE);
        UpdateListener listener = new UpdateListener();
        // Any failure in widget setup is reported and printed, and the rest of onCreate still
        // runs.
        try {
            HashSet<Object> widgetHandlers = WidgetIntentHandler.handlers;
            WidgetConfig.context = this;
            WidgetConfig.debug = false;
            WidgetConfig.listener = listener;
            PreferenceUtils.provider = new PreferenceProvider();
            WidgetRegistry.init();
            WidgetConfig.register(new WidgetCallback());
        } catch (Throwable ex) {
            ErrorReporter.report(ex);
            ex.printStackTrace();
        }

        LiveEventBus.config().enableLogger(false);

        NotificationChannels notifyChannel = new NotificationChannels(this);
        WorkerFactory workerFactory = new WorkerFactory(this);
        WorkerListener workerListener = new WorkerListener(this);
        HashSet<Object> handlers = WidgetIntentHandler.handlers;
        // The handler set is shared, so additions to it lock on the set itself.
        synchronized (handlers) {
            handlers.add(workerListener);
        }

        WorkerScheduler scheduler = new WorkerScheduler(workerFactory, notifyChannel, this);
        Context context = getApplicationContext();

        // Without an Application context, the notification worker is never started; the rest of
        // startup continues.
        if (!(context instanceof Application)) {
            Log.i("NotifiWorker-fore","init err");
        } else {
            try {
                ActivityManager am = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
                // Finds this process's name by matching its pid. If the list is null or has no
                // match, the name stays empty and the worker is not started.
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                String currentProcess = "";
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == Process.myPid()) {
                            currentProcess = info.processName;
                            break;
                        }
                    }
                }

                // A main process is named after the package, so the worker starts only there and
                // not in secondary processes.
                if (Objects.equals(currentProcess, context.getPackageName())) {
                    NotifyWorkerStarter.start(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        ContextHolder.context = context.getApplicationContext();
        WorkerConfig.listener = listener;
        WorkerConfig.scheduler = scheduler;
        ReportConfig config2 = new ReportConfig();
        Analytics.reportingHelper = new ReportingHelper(config2);
        // The widget updater is registered as a city listener only when it has one, under the same
        // set-locking rule as the handlers.
        CityWeatherRepository.Listener listener2 = WidgetUpdater.listener;
        List<CityWeather> cities = CityWeatherRepository.cities;
        if (listener2 != null) {
            HashSet<CityWeatherRepository.Listener> listeners = CityWeatherRepository.listeners;
            synchronized (listeners) {
                listeners.add(listener2);
            }
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            Weather8Application.lowDensity = displayMetrics.densityDpi < 3.0D;
            Log.d("kwb-displayMetrices", displayMetrics.density + "," + displayMetrics.densityDpi);
        }
        // The FCM callback is installed last, after all the singletons above are in place.
        FcmConfig.callback = new FcmCallback();
    }

    @Override
    public final void prepareAds() {

    }

    @Override
    public final List<Class<? extends Activity>> getExcludedActivities() {
        ArrayList list = new ArrayList();
        list.add(LaunchLocationActivity.class);
        list.add(_Widget5x2StyleConfigurationActivity.class);
        list.add(_WidgetAutoConfigurationActivity.class);
        list.add(SettingSelectTimeActivity.class);
        return list;
    }
}
