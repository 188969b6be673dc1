/*
 * Implements the widget library's callback for tests that drive the library without the app. It
 * answers fixed weather data, intents and settings, and records which city ids the library asked
 * for weather or an update. Its public fields let a test change the number of cities or the paid
 * state before acting. addCity instead goes through the real CityWeatherManager and waits until a
 * city's data is complete.
 */
package app.weather.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.model2.CityInfo;
import app.weather.model2.DailyForecast;
import app.weather.model2.HourlyForecast;
import app.weather.model2.WeatherAlert;
import app.weather.model2.WeatherData;

import app.widget.base.WidgetHelper;

import fenvaro.lib.weather.remote_view.services.WeatherWidgetService;

import org.robolectric.RuntimeEnvironment;

import stubs.server.WeatherServer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's side of the widget library for tests of the library alone: two cities, 1 in
 * Tokyo and 2 in Paris, with a week of days and twelve hours each. addCity gives the app itself
 * (App, the library's callback in the program) a city, from the stand-in weather server.
 */
public class TestCallback implements WeatherRemoteApi.Callback {
    /**
     * Returned as is by getVipState, so a test can set it.
     */
    public int vipState = 0;
    /**
     * With more than 1, getNewCityId moves city 1 to 2; with 1, it always answers 1.
     */
    public int cities = 2;
    /**
     * City ids in the order the library asked for weather data, and below the order it asked for
     * an update.
     */
    public final List<Integer> weatherAsked = new ArrayList<>();
    public final List<Integer> updatesAsked = new ArrayList<>();

    /**
     * Starts the library with a new callback. The widgets' themes and cities stay in static caches
     * for the life of the process, which here spans several tests, so they start empty.
     */
    public static TestCallback install() {
        WidgetHelper.themeCache.clear();
        WidgetHelper.cityIdCache.clear();
        TestCallback callback = new TestCallback();
        // The library is started with the test application and this callback, so every later
        // request goes through its methods.
        WeatherRemoteApi.init(RuntimeEnvironment.getApplication(), false, callback);
        return callback;
    }

    /**
     * Saves a city found by name in the app's city list, with the hours, days and alerts that the
     * widgets show, as the app does when the user adds it.
     */
    public static CityWeatherManager addCity(String name) throws Exception {
        // Starts the weather server only when no base is set yet, so a server started earlier in
        // the process is reused.
        if (System.getProperty("weather.api.base") == null) {
            System.setProperty("weather.api.base", WeatherServer.start());
        }
        // 76 is 4 | 8 | 0x40: hourly, daily and alerts.
        CityWeatherManager city = CityWeatherManager.saveCity(CityCache.getSearchCity(name).get(0), false, 76);
        long end = System.currentTimeMillis() + 60000;
        // Polls the missing flags instead of listening, idling the main looper each round, until
        // all three kinds are present or 60 seconds pass.
        while (city.getMissingFlags(76) != 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, city.getMissingFlags(76));
        return city;
    }

    public static String zone(int cityId) {
        // Any id other than 1, such as 99, falls back to the Paris zone.
        return cityId == 1 ? "Asia/Tokyo" : "Europe/Paris";
    }

    public Class<? extends Service> getMainServiceClass() { return WeatherWidgetService.class; }
    public void onRecordEvent(String eventId, String key, String value) { }
    public int getDataSourceType() { return 0; }
    public String getDateFormat() { return "MM/dd"; }
    public int getHourFormat() { return 1; }
    public boolean isTempC() { return true; }
    /**
     * 1 moves to 2 when there is a second city; every other id, including 2, goes back to 1.
     */
    public int getNewCityId(int cityId) { return cityId == 1 && cities > 1 ? 2 : 1; }
    public int getVipState() { return vipState; }
    public int overrideNotificationIcon(int position, boolean isNightMode) { return 0; }
    /**
     * Any error the library reports fails the test at once.
     */
    public void onReportError(Throwable throwable) { throw new AssertionError(throwable); }

    public void onUpdateWeather(int cityId) {
        updatesAsked.add(cityId);
        // Enables the theme for the city right away, standing in for a finished update.
        WeatherRemoteApi.enableTheme(cityId);
    }

    public WeatherData getWeatherData(int cityId) {
        weatherAsked.add(cityId);
        long now = System.currentTimeMillis();
        List<DailyForecast> daily = new ArrayList<>();
        // Seven days starting now, each a day (86400000 ms) after the last, with the values built
        // from i rising by one per day.
        for (int i = 0; i < 7; i++) {
            daily.add(new DailyForecast(i, cityId, 1, 33, "Sunny", "Clear", 20 + i, 10 + i, 20, now + i * 86400000L, now, now));
        }
        List<HourlyForecast> hourly = new ArrayList<>();
        // Twelve hours starting now, an hour apart, with the value built from 15 + i rising by one
        // per hour.
        for (int i = 0; i < 12; i++) {
            hourly.add(new HourlyForecast(i, cityId, true, 3, "Cloudy", 15 + i, 30, "NW 10 km/h", now + i * 3600000L));
        }
        List<WeatherAlert> alerts = new ArrayList<>();
        alerts.add(new WeatherAlert(1, cityId, 0xFFFF0000, "Heat advisory", "Hot afternoon", 1, false, false));
        // The city's time zone comes from zone, which is what the widget clocks show.
        return new WeatherData(new CityInfo(cityId, "City " + cityId, TimeZone.getTimeZone(zone(cityId))), daily, hourly, alerts);
    }

    public Intent[] getMainActivityIntents(int cityId) { return new Intent[]{new Intent("main").putExtra("city_id", cityId)}; }
    public Intent[] getWidgetSettingsIntents() { return new Intent[]{new Intent("widget_settings")}; }
    public Intent[] getVipBuyingPageIntents() { return new Intent[]{new Intent("vip")}; }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets the city list be started from a context that is not an activity.
     */
    public Intent[] getCityManagementIntents() { return new Intent[]{new Intent("cities").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)}; }
}
