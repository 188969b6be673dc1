/*
 * Keeps one helper per app widget provider, built from the receivers the package declares, and
 * routes every update through it: a widget id is matched to the helper whose provider owns it, its
 * city and theme are resolved from memory caches, then prefs, then defaults, and the subclass's
 * renderWidget draws it with the city's weather and the widget's size in dp. The static list, the
 * two caches and the prefs are shared by all helpers. createWidgetHelpers must run before any
 * lookup or update, since until then every find returns null and every loop does nothing.
 * Per-widget prefs keys are "theme_" or "city_" followed by the widget id.
 */
package app.widget.base;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.weather.model2.WeatherData;
import app.weather.widget.ApiState;
import app.weather.widget.WidgetTheme;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;

import java.util.ArrayList;

/**
 * One renderer per widget provider of the app, and the registry of them: which theme and which
 * city each widget shows (kept in ApiState's prefs), and the updates that the providers, the host
 * app and the widget buttons ask for.
 */
public abstract class WidgetHelper {
    public static final String TAG = WidgetHelper.class.getSimpleName();
    /**
     * Actions of the widget buttons' intents; dispatchFunctionIntent matches the incoming action
     * against these exact strings.
     */
    public static final String ACTION_CHANGE_LOCATION = "fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_CHANGE_LOCATION";
    public static final String ACTION_REFRESH_DATA = "fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_REFRESH_DATA";

    /**
     * Filled by createWidgetHelpers in the order the package manager lists the receivers; the find
     * methods return the first match in this order.
     */
    public static final ArrayList<WidgetHelper> instances = new ArrayList<>();
    /**
     * Per-widget memory of themes and cities keyed by widget id and shared by all helpers; the
     * save methods fill them, onWidgetDeleted clears a widget's entries, and reads fall back to
     * prefs on a miss.
     */
    public static SparseArray<WidgetTheme> themeCache = new SparseArray<>();
    public static SparseIntArray cityIdCache = new SparseIntArray();

    public final Class<? extends AppWidgetProvider> providerClass;

    public WidgetHelper(Class<? extends AppWidgetProvider> providerClass) {
        this.providerClass = providerClass;
    }

    /**
     * Draws one widget; update passes the theme from getTheme, non-null weather data and the
     * widget size in dp.
     */
    public abstract void renderWidget(int widgetId, WidgetTheme widgetTheme, WeatherData weatherData, float widgetWidthDp, float widgetHeightDp);

    /**
     * The theme of a widget that has none saved.
     */
    public abstract WidgetTheme getStyle();

    public Class<? extends AppWidgetProvider> getProviderClass() {
        return providerClass;
    }

    public ComponentName getComponentName() {
        return new ComponentName(ApiState.app, providerClass);
    }

    /**
     * Asks AppWidgetManager on every call, so hasWidget and the update loops see widgets added or
     * removed since; nothing is cached.
     */
    public int[] getWidgetIds() {
        return AppWidgetManager.getInstance(ApiState.app).getAppWidgetIds(getComponentName());
    }

    public boolean hasWidget(int widgetId) {
        for (int id : getWidgetIds()) {
            if (id == widgetId) return true;
        }
        return false;
    }

    /**
     * Renders the widget with its theme and its city's weather. Without weather data for the
     * city, the widget keeps what it shows.
     */
    public void update(int widgetId) {
        int cityId = getCityId(widgetId);
        WeatherData weatherData = ApiState.callback.getWeatherData(cityId);
        if (weatherData == null) {
            Log.d(TAG, "update: no weather data for city " + cityId + ", widget " + widgetId);
            return;
        }
        // The launcher reports the widget size in dp through the options: the minimum width and
        // the maximum height fit a portrait screen. Before it does, the provider's minimum size is
        // used.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ApiState.app);
        Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
        // Bundle.getInt returns 0 for a missing key, so a launcher that has not reported sizes
        // lands in the fallback below.
        float width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        float height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        if (width <= 0 || height <= 0) {
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
            float density = ApiState.app.getResources().getDisplayMetrics().density;
            // Provider sizes are in pixels and are divided by density to get dp, e.g. minWidth 250
            // at density 2.5 gives 100 dp; without provider info the size is 320 by 160 dp. Both
            // values are replaced even when only one was missing.
            width = info != null && info.minWidth > 0 ? info.minWidth / density : 320;
            height = info != null && info.minHeight > 0 ? info.minHeight / density : 160;
        }
        renderWidget(widgetId, getTheme(widgetId), weatherData, width, height);
    }

    public void onWidgetDeleted(int widgetId) {
        // Clears both caches and both prefs keys, so a later widget given the same id starts from
        // defaults.
        themeCache.remove(widgetId);
        cityIdCache.delete(widgetId);
        ApiState.getPrefs().edit().remove("theme_" + widgetId).remove("city_" + widgetId).apply();
    }

    /**
     * Makes one helper for each widget provider that the app declares, by the base class it
     * extends.
     */
    public static void createWidgetHelpers() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        instances.clear();
        // Limited to this package's receivers that handle the widget update action, which is how
        // app widget providers are declared.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(ApiState.app.getPackageName());
        for (ResolveInfo info : ApiState.app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                Class<?> providerClass = Class.forName(info.activityInfo.name);
                // Providers extending neither base get no helper, so their widgets are never
                // updated through this class.
                if (BaseWidget5x2Styles.class.isAssignableFrom(providerClass)) {
                    instances.add(new BaseWidget5x2Styles2(providerClass.asSubclass(AppWidgetProvider.class)));
                } else if (BaseWidgetAuto.class.isAssignableFrom(providerClass)) {
                    instances.add(new BaseWidgetAuto2(providerClass.asSubclass(AppWidgetProvider.class)));
                }
            } catch (ClassNotFoundException e) {
                // A receiver class that cannot be loaded is reported and skipped; the loop goes on
                // with the rest.
                ApiState.callback.onReportError(e);
            }
        }
    }

    /**
     * The helper of the given provider class or of a provider that extends it.
     */
    public static WidgetHelper findHelperForClass(Class<? extends AppWidgetProvider> providerClass) {
        if (providerClass == null) return null;
        for (WidgetHelper helper : instances) {
            // Matches when the helper's provider is the given class or a subclass of it, so
            // passing a shared base class returns the first such helper in list order.
            if (providerClass.isAssignableFrom(helper.providerClass)) return helper;
        }
        return null;
    }

    public static WidgetHelper findHelperForWidget(int widgetId) {
        // One AppWidgetManager query per helper until a match; null for a widget id that no
        // provider of this app owns.
        for (WidgetHelper helper : instances) {
            if (helper.hasWidget(widgetId)) return helper;
        }
        return null;
    }

    public static void updateAllWidgets() {
        for (WidgetHelper helper : instances) {
            for (int widgetId : helper.getWidgetIds()) {
                helper.update(widgetId);
            }
        }
    }

    /**
     * Redraws the widgets that show the city, after its weather was fetched (success) or not.
     */
    public static void updateWidgetsForCity(int cityId, boolean success) {
        // success is only logged: the widgets are redrawn either way, and update still skips a
        // widget whose city has no data.
        Log.d(TAG, "updateWidgetsForCity: " + cityId + ", success=" + success);
        for (WidgetHelper helper : instances) {
            for (int widgetId : helper.getWidgetIds()) {
                // Widgets with no saved city resolve to the host's first city here, so they count
                // as showing that city.
                if (getCityId(widgetId) == cityId) {
                    helper.update(widgetId);
                }
            }
        }
    }

    /**
     * The widgets that use the theme go back to their default theme, before the theme's zip is
     * removed.
     */
    public static void updateWidgetsForTheme(WidgetTheme theme) {
        for (WidgetHelper helper : instances) {
            for (int widgetId : helper.getWidgetIds()) {
                // theme must not be null; a widget whose theme resolves to null never matches,
                // since equals is called on the argument.
                if (theme.equals(getTheme(widgetId))) {
                    // Saving the default before update makes the redraw, and every later getTheme,
                    // use it instead of the theme being removed.
                    saveThemeName(widgetId, helper.getStyle());
                    helper.update(widgetId);
                }
            }
        }
    }

    public static void updateWidget(int widgetId) {
        WidgetHelper helper = findHelperForWidget(widgetId);
        if (helper != null) {
            helper.update(widgetId);
        }
    }

    /**
     * The saved theme of the widget, else the default of its helper; null for an unknown widget.
     */
    public static WidgetTheme getTheme(int widgetId) {
        // The cache is checked first; a theme read from prefs or taken from the helper default is
        // not put into it, so only saveThemeName fills it.
        WidgetTheme theme = themeCache.get(widgetId);
        if (theme == null) {
            theme = WidgetTheme.findByName(ApiState.getPrefs().getString("theme_" + widgetId, null));
        }
        if (theme == null) {
            WidgetHelper helper = findHelperForWidget(widgetId);
            theme = helper == null ? null : helper.getStyle();
        }
        return theme;
    }

    public static void saveThemeName(int widgetId, WidgetTheme theme) {
        themeCache.put(widgetId, theme);
        ApiState.getPrefs().edit().putString("theme_" + widgetId, theme.name).apply();
    }

    /**
     * The saved city of the widget, else the host's first city.
     */
    public static int getCityId(int widgetId) {
        // -1 stands for no city at every step, so a real city id of -1 could not be kept; prefs
        // and host results are not written to the cache.
        int cityId = cityIdCache.get(widgetId, -1);
        if (cityId == -1) {
            cityId = ApiState.getPrefs().getInt("city_" + widgetId, -1);
        }
        if (cityId == -1) {
            cityId = ApiState.callback.getNewCityId(-1);
        }
        return cityId;
    }

    public static void saveCityId(int widgetId, int cityId) {
        cityIdCache.put(widgetId, cityId);
        ApiState.getPrefs().edit().putInt("city_" + widgetId, cityId).apply();
    }

    /**
     * Runs a widget button's intent, sent to the host's service: the location button moves the
     * widget to the host's next city (or opens the city list when there is no other city), the
     * refresh button asks the host to fetch the city's weather. Returns false for other intents.
     */
    public static boolean dispatchFunctionIntent(Intent intent) {
        if (intent == null) return false;
        // The widget id extra is required; -1 is both the missing-extra default and the rejection
        // marker.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (widgetId == -1) return false;
        // Resolved before the action is known, so both buttons act on the city the widget
        // currently shows.
        int cityId = getCityId(widgetId);
        if (ACTION_CHANGE_LOCATION.equals(intent.getAction())) {
            int newCityId = ApiState.callback.getNewCityId(cityId);
            // Example: a widget on city 3 gets 5 from the host and is saved and redrawn on 5; if
            // the host gives -1 or 3 again, there is no other city and the city screens open
            // instead.
            if (newCityId != -1 && newCityId != cityId) {
                saveCityId(widgetId, newCityId);
                updateWidget(widgetId);
            } else {
                ApiState.app.startActivities(ApiState.callback.getCityManagementIntents());
            }
            return true;
        }
        if (ACTION_REFRESH_DATA.equals(intent.getAction())) {
            // Only asks the host to fetch; nothing is redrawn here.
            ApiState.callback.onUpdateWeather(cityId);
            return true;
        }
        return false;
    }
}
