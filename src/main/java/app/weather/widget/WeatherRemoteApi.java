/*
 * Public entry point for the host app. init stores the host's settings in ApiState, checks the
 * service class and builds the widget helpers, while the other static methods forward to
 * WidgetHelper or ApiState. init must run first because later calls read ApiState.callback and
 * ApiState.app.
 */
package app.weather.widget;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import app.widget.base.WidgetHelper;
import app.weather.model2.WeatherData;

import java.lang.reflect.Modifier;

public class WeatherRemoteApi {

    public static void release() {
        WidgetHelper.updateAllWidgets();
    }

    public static void enableTheme(int themeId) {
        WidgetHelper.updateWidgetsForCity(themeId, true);
    }

    public static void disableTheme(int themeId) {
        WidgetHelper.updateWidgetsForCity(themeId, false);
    }

    public static boolean needsThemeUpdate() {
        return ApiState.isThemeVersionOutdated();
    }

    /**
     * The fields are assigned before the check, so a rejected callback still leaves them stored.
     * The refreshWidgets work runs on the shared executor, so init returns before it finishes.
     */
    public static void init(Application app, boolean debugMode, Callback callback) {
        ApiState.app = app;
        ApiState.debugMode = debugMode;
        ApiState.callback = callback;
        // Rejects a null class and any abstract class; interfaces carry the abstract modifier too,
        // so they are rejected as well.
        if (callback.getMainServiceClass() == null || Modifier.isAbstract(callback.getMainServiceClass().getModifiers())) {
            throw new IllegalArgumentException("小部件库回调方法 WeatherRemoteApi.Callback.getMainServiceClass() 不能返回null或抽象类");
        }
        WidgetHelper.createWidgetHelpers();
        ApiState.post(new Runnable() {
            @Override
            public void run() {
                ApiState.refreshWidgets();
            }
        });
    }

    public static boolean handleIntent(Intent intent) {
        return WidgetHelper.dispatchFunctionIntent(intent);
    }

    /**
     * Implemented by the host app; ApiState calls getVipState through it on every VIP check.
     */
    public interface Callback {
        Class<? extends Service> getMainServiceClass();

        void onRecordEvent(String eventId, String key, String value);

        int getDataSourceType();

        String getDateFormat();

        int getHourFormat();

        boolean isTempC();

        int getNewCityId(int newCityId);

        int getVipState();

        int overrideNotificationIcon(int position, boolean isNightMode);

        void onUpdateWeather(int themeId);

        WeatherData getWeatherData(int weatherId);

        void onReportError(Throwable throwable);

        Intent[] getMainActivityIntents(int themeId);

        Intent[] getWidgetSettingsIntents();

        Intent[] getVipBuyingPageIntents();

        Intent[] getCityManagementIntents();
    }

}
