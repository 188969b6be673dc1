/*
 * Holds process-wide static state for the weather API: a shared cached thread pool whose threads
 * are named by NamedThreadFactory, the Application stored by init, a resolver for the request
 * language, and an optional event listener. init must run before LocaleResolver.resolveLanguage,
 * because the resolver reads the configuration of sApplication. EventCollector passes events and
 * errors on to sEventListener when one is set, and does nothing else when it is null.
 */
package app.weather.api;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import app.weather.city.CityWeatherManager;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class WeatherApi {
    /**
     * Cached pool: it starts threads on demand and reuses idle ones. Threads get names such as
     * "WeatherDataApi-thread-1".
     */
    public static final Executor sExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("WeatherDataApi"));
    public static Application sApplication;
    public static LocaleResolver sLocaleResolver = new LocaleResolver();
    /**
     * May stay null. Every EventCollector method checks it before calling it.
     */
    public static EventListener sEventListener;

    public static EventListener getEventListener(){
        return sEventListener;
    }

    public static Executor getExecutor() {
        return sExecutor;
    }

    public static void init(Application application) {
        sApplication = application;
        // 加载城市信息
        CityWeatherManager.loadCities();
    }

    public static class LocaleResolver {
        /**
         * Keeps the region only for Hong Kong and Taiwan Chinese. Other listed languages return
         * the bare code, and unlisted ones fall back to English. For example, zh-TW gives "zh-TW",
         * zh-CN gives "zh", and it-IT gives "en".
         */
        public String resolveLanguage() {
            Configuration configuration = sApplication.getResources().getConfiguration();
            Locale locale;
            String languageCode;
            // On API 24 and later the first entry of the locale list is the primary locale. Older
            // versions only have the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }
            // An empty country gives a value such as "en-", which matches neither case and falls
            // through to the language check.
            languageCode = locale.getLanguage() + "-" + locale.getCountry();
            switch (languageCode) {
                case "zh-HK":
                case "zh-TW":
                    return languageCode;
                default:
            }
            String language = locale.getLanguage();
            switch (language) {
                case "en":
                case "ar":
                case "de":
                case "es":
                case "fr":
                case "hi":
                case "ja":
                case "ko":
                case "pt":
                case "ru":
                case "zh":
                    return locale.getLanguage();
                default:
                    return "en";
            }
        }
    }

    public static class EventCollector {
        public static void collect(String location, String message) {
            // Only collect and collectError log. collectWithExtra forwards silently.
            Log.d("EventCollect", "oncCollect: eventName=" + location + ", params=" + message);
            if (getEventListener() != null){
                getEventListener().onEvent(location, message);
            }
        }

        public static void collectWithExtra(String location, String legacyTag, String message) {
            if (getEventListener() != null){
                getEventListener().onEventWithExtra(location, legacyTag, message);
            }
        }

        public static void collectError(Throwable tr) {
            Log.e("EventCollect", "onError: ", tr);
            if (getEventListener() != null){
                getEventListener().onError(tr);
            }
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        /**
         * Uses the security manager's thread group when one is installed, otherwise the group of
         * the thread that creates the factory.
         */
        public NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            group = s != null ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = name + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1 and increments atomically, so names are unique within one
            // factory. A stack size of 0 means the platform default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread. These
            // checks reset them to non-daemon and normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    public interface EventListener{
        void onEvent(String location, String message);
        void onEventWithExtra(String location, String legacyTag, String message);
        void onError(Throwable tr);
    }

}
