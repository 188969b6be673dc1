/*
 * Shared setup for the detail-screen tests. startServer must run first: it points the weather API
 * at a freshly started WeatherServer and empties the city cache. fetched then searches that cache
 * and saves a city. It blocks until the city's requested data has arrived and the database
 * executor has caught up, and leaves the city selected. idleUntil pumps the main looper while
 * polling a condition. openStarted turns the intent the application started last into a live
 * activity, so a test can launch a screen the way the app does and then inspect it.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.settings.AppSettings;
import app.weather.api.WeatherApi;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.database.WeatherDatabase;
import app.weather.ui.CityViewModel;
import stubs.server.WeatherServer;

/**
 * Cities for the detail screens' tests, searched and fetched from the stand-in weather server as
 * the city search does it, and the screens opened from the intents that the app starts.
 */
final class DetailCities {

    static void startServer() throws Exception {
        // The base URL property is set before WeatherApi.init, so the API built there talks to the
        // server just started and not to an address an earlier test left behind.
        System.setProperty("weather.api.base", WeatherServer.start());
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
        CityCache.clear();
        WeatherApi.init(RuntimeEnvironment.getApplication());
    }

    /** Saves the first city found for the query with the data of the flags, and selects it. */
    static CityWeatherManager fetched(String query, int flags) throws Exception {
        // Only the first search hit is used; an empty result makes get(0) throw, which fails the
        // calling test's setup.
        CityWeatherManager city = CityWeatherManager.saveCity(CityCache.getSearchCity(query).get(0), false, flags);
        // seen[0] collects the success flags and seen[1] the error flags as bit masks; an array is
        // used so the anonymous listener can write to it.
        int[] seen = new int[2];
        CityWeatherManager.WeatherUpdateListener listener = new CityWeatherManager.WeatherUpdateListener() {
            @Override
            public void updateDataSuccess(int dataFlag) {
                seen[0] |= dataFlag;
            }

            @Override
            public void updateDataError(int dataFlag) {
                seen[1] |= dataFlag;
            }
        };
        city.addUpdateListener(listener);
        // The wait ends once every requested bit has succeeded or any error has arrived. With
        // flags 0, (seen[0] & 0) == 0 holds at once, so the call only idles the looper a single
        // time.
        idleUntil(() -> (seen[0] & flags) == flags || seen[1] != 0, 60000);
        city.removeUpdateListener(listener);
        assertEquals("errors", 0, seen[1]);
        // A countdown queued on the database executor runs only after the work submitted to it
        // earlier has been reached, so the saved city is in storage before the test goes on.
        CountDownLatch saved = new CountDownLatch(1);
        WeatherDatabase.getExecutor().execute(saved::countDown);
        assertTrue(saved.await(60, TimeUnit.SECONDS));
        // Selecting the city makes the detail screens built afterwards show it rather than any
        // other saved city.
        CityViewModel.selectedCity.setValue(city);
        return city;
    }

    /**
     * The wait is bounded by millis and returns quietly on timeout, so callers assert on the
     * outcome themselves. The closing idle runs whatever the last step posted.
     */
    static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity of the intent that the app started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openStarted(Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each started screen can be
        // opened only once. The class-name check fails if the app launched a different screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
