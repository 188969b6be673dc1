/*
 * Shared setup for the older widget library's tests. startServer points the weather API at a local
 * WeatherServer and reloads the static city list from the test's empty database. fetched then
 * saves a searched city, waits until its hourly and daily data are present and waits for the
 * database executor to reach a marker task. saveRecord writes a widget record in one insert.
 * idleUntil pumps the main looper while polling. startServer must run first, as the tests' @Before
 * methods do.
 */
package ixsanix.lib.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.weather.api.WeatherApi;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.database.WeatherDatabase;
import app.widget.db.WidgetDatabaseHelper;
import ixsanix.lib.appwidget.database.AppWidgetConfig;
import ixsanix.lib.appwidget.database.newimp.AppWidgetConfigDataBaseImp;
import org.robolectric.RuntimeEnvironment;
import stubs.server.WeatherServer;

/**
 * Cities for the older widget library's tests: searched and fetched from the stand-in weather
 * server as the app does it, then read by the library through App, its host callback.
 */
public final class OldLibCities {
    /** Hourly, daily and alert data. */
    public static final int FLAGS = 4 | 8 | 0x40;

    public static void startServer() throws Exception {
        // The start moves the old widget database away on a pool thread; run it now, before this
        // test writes its widget records there, so a late run can't delete them.
        WidgetDatabaseHelper.migrateFromOldDatabase();
        // The server's base address goes into the property before WeatherApi.init runs.
        System.setProperty("weather.api.base", WeatherServer.start());
        CityCache.clear();
        WeatherApi.init(RuntimeEnvironment.getApplication());
        // The city list is static: it starts again from this test's empty database.
        CityWeatherManager.loadCities();
    }

    /** Saves the first city found for the query and waits until its weather is stored. */
    public static CityWeatherManager fetched(String query) throws Exception {
        // An empty search result makes get(0) throw IndexOutOfBoundsException, failing the test
        // here.
        CityWeatherManager city = CityWeatherManager.saveCity(CityCache.getSearchCity(query).get(0), false, FLAGS);
        idleUntil(() -> city.getMissingFlags(4 | 8) == 0);
        assertEquals(0, city.getMissingFlags(4 | 8));
        // The latch is counted down by a task posted to the database executor, so the wait ends
        // only once the executor has reached it; 60 seconds without that fails the assertion.
        CountDownLatch saved = new CountDownLatch(1);
        WeatherDatabase.getExecutor().execute(saved::countDown);
        assertTrue(saved.await(60, TimeUnit.SECONDS));
        return city;
    }

    /**
     * Saves a placed widget's record with its city and style in one write: the update that placing
     * the widget starts runs on the library's pool thread, and a record it read half-written (style
     * or city -1) made it save its own default over the test's.
     */
    public static void saveRecord(String componentName, int appWidgetId, int cityId, int style) {
        AppWidgetConfig config = new AppWidgetConfig();
        config.appWidgetId = appWidgetId;
        config.componentName = componentName;
        config.cityId = cityId;
        config.style = style;
        AppWidgetConfigDataBaseImp.insertAppWidgetConfig(config);
    }

    /** Runs main-looper work until the condition holds or a minute passes. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms against a 60-second deadline; on timeout the loop simply ends and the
        // caller's own assertion fails.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs work posted during the last check, even when the condition held on
        // entry.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
