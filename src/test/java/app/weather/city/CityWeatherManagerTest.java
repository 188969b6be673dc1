/*
 * Exercises the city engine end to end: a city is looked up in CityCache, saved through
 * CityWeatherManager.saveCity with a bit mask of the data kinds wanted, and fetched from a local
 * weather server. Each fetch is awaited through the manager's update listener while the main
 * looper is pumped by hand. Each fetch is followed by draining the database executor, so a later
 * loadCities reads what was written. The static city list and cache are shared across tests, which
 * is why init clears the cache.
 */
package app.weather.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.weather.api.WeatherApi;
import app.weather.database.WeatherDatabase;
import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import stubs.server.WeatherServer;

/**
 * The weather engine as the app drives it: search a city, save it, fetch its data from the
 * stand-in weather server through the native ApiConfig stand-in, and read it back after the city
 * list is loaded again from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class CityWeatherManagerTest {

    /**
     * Sum of all six data-kind bits, 0xFC. The freshness test pairs them with their timestamps: 4
     * hourly, 8 daily, 0x10 current conditions, 0x20 cloud maps, 0x40 alerts, 0x80 life indices.
     */
    static final int ALL = 4 | 8 | 0x10 | 0x20 | 0x40 | 0x80;
    @Before
    public void init() throws Exception {
        // Each test points weather requests at a server started for it.
        System.setProperty("weather.api.base", WeatherServer.start());
        // CityCache is static, so results cached by an earlier test would otherwise carry over.
        CityCache.clear();
        WeatherApi.init(RuntimeEnvironment.getApplication());
    }

    /** Runs main-looper work until the listener has seen every flag asked for, or an error. */
    static int awaitFlags(CityWeatherManager manager, int flags) throws Exception {
        // The anonymous listener can only capture an effectively final variable, so the flags live
        // in an array. Slot 0 collects success bits and slot 1 error bits, each OR-ed in as they
        // arrive.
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
        manager.addUpdateListener(listener);
        long end = System.currentTimeMillis() + 60000;
        // Stops once every asked bit has succeeded, as soon as any error bit appears, or after 60
        // seconds, whichever comes first.
        while ((seen[0] & flags) != flags && seen[1] == 0 && System.currentTimeMillis() < end) {
            // Runs whatever has been posted to the main looper, so callbacks posted there reach
            // the listener. The sleep leaves time for background work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Removed so that later waits on the same manager don't count into this call's array.
        manager.removeUpdateListener(listener);
        assertEquals("errors", 0, seen[1]);
        // Listener success can come before the write lands, so queued database writes are flushed
        // before the caller reloads.
        drainDatabase();
        // May carry bits beyond those asked for, which is why callers mask the result with the
        // flags they asked for.
        return seen[0];
    }

    /** Waits until the database executor has run every write queued so far. */
    static void drainDatabase() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch task sits behind every write queued so far, so its countdown relies on the
        // executor running tasks in the order they were queued.
        WeatherDatabase.getExecutor().execute(latch::countDown);
        assertTrue(latch.await(60, TimeUnit.SECONDS));
    }

    @Test
    public void searchSaveFetchAndReadBackAfterRestart() throws Exception {
        List<CityEntity> found = CityCache.getSearchCity("London");
        // The first search hit is the one saved, so its key is checked before anything depends on
        // it.
        assertEquals("gb-london", found.get(0).getCityKey());

        CityWeatherManager manager = CityWeatherManager.saveCity(found.get(0), false, ALL);
        assertNotNull(manager);
        assertEquals(ALL, awaitFlags(manager, ALL) & ALL);
        List<HourlyWeatherEntity> hourly = manager.getHourlyWeatherList();
        // The hourly list has at least 72 entries, the daily list exactly 10, and the first daily
        // headline has localized text.
        assertTrue(hourly.size() >= 72);
        assertEquals(10, manager.getDailyWeatherList().size());
        assertFalse(manager.getDailyHeadlineList().get(0).getHeadlineTextLocalized().isEmpty());
        // Straight after a full fetch no kind of data is stale.
        assertEquals(0, manager.getMissingFlags(ALL));

        // A restart: the list is loaded again from the database, with no server to ask.
        System.setProperty("weather.api.base", "https://127.0.0.1:1");
        CityWeatherManager.loadCities();
        assertEquals(1, CityWeatherManager.getCities().size());
        CityWeatherManager reloaded = CityWeatherManager.getCities().get(0);
        // loadCities builds new manager objects instead of reusing the one that saved the city.
        assertNotEquals(manager, reloaded);
        assertEquals("London", reloaded.getCityEntity().getCityDisplayName());
        assertEquals(hourly.size(), reloaded.getHourlyWeatherList().size());
        // Spot checks at hourly index 5 and daily index 3 compare stored values with fetched ones,
        // within 0.001.
        assertEquals(hourly.get(5).getTemperatureC(), reloaded.getHourlyWeatherList().get(5).getTemperatureC(), 0.001);
        assertEquals(manager.getDailyWeatherList().get(3).getMaxTemperatureC(),
                reloaded.getDailyWeatherList().get(3).getMaxTemperatureC(), 0.001);
        // Current conditions, indices and cloud maps come from the database, still fresh.
        reloaded.fetchData(ALL);
        assertEquals(ALL, awaitFlags(reloaded, ALL) & ALL);
        assertEquals(manager.getLifeIndexList().size(), reloaded.getLifeIndexList().size());
        assertEquals(0, reloaded.getMissingFlags(ALL));
    }

    @Test
    public void secondCityKeepsItsOwnData() throws Exception {
        // London asks only for hourly data (4); Tokyo asks for hourly and daily data (4 | 8).
        CityWeatherManager london = CityWeatherManager.saveCity(CityCache.getSearchCity("London").get(0), false, 4);
        awaitFlags(london, 4);
        // The partial name "tok" is enough to find Tokyo.
        CityWeatherManager tokyo = CityWeatherManager.saveCity(CityCache.getSearchCity("tok").get(0), false, 4 | 8);
        awaitFlags(tokyo, 4 | 8);

        CityWeatherManager.loadCities();
        List<CityWeatherManager> cities = CityWeatherManager.getCities();
        assertEquals(2, cities.size());
        // Lookup is by city id, because the reload replaced the manager objects.
        CityWeatherManager reloadedTokyo = CityWeatherManager.findByCityId(tokyo.getCityEntity().getCityId());
        assertEquals("Tokyo", reloadedTokyo.getCityEntity().getCityDisplayName());
        // Tokyo's timezone offset of +9 hours survives the round trip through the database.
        assertEquals(9.0, reloadedTokyo.getCityEntity().getTimezoneGmtOffset(), 0.001);
        // The hourly rows carry Tokyo's own id, so they were not mixed with London's.
        assertEquals(tokyo.getCityEntity().getCityId(), reloadedTokyo.getHourlyWeatherList().get(0).getCityId());
        assertEquals(10, reloadedTokyo.getDailyWeatherList().size());
        // London asked for hourly data only.
        assertTrue(CityWeatherManager.findByCityId(london.getCityEntity().getCityId()).getDailyWeatherList().isEmpty());

        // removeCity reports true for a city in the list. The drain makes sure its delete is
        // written before the list is loaded again.
        assertTrue(CityWeatherManager.removeCity(london.getCityEntity().getCityId()));
        drainDatabase();
        CityWeatherManager.loadCities();
        assertEquals(1, CityWeatherManager.getCities().size());
    }

    @Test
    public void searchThatMatchesNothingGivesNoCities() throws Exception {
        // Both a name with no match and a blank query give null, not an empty list.
        assertNull(CityCache.getSearchCity("Xyzzyville"));
        assertNull(CityCache.getSearchCity("   "));
        // The full city list still holds 25 entries after the failed searches.
        assertEquals(25, CityCache.getCities().size());
    }

    @Test
    public void locatedCityReplacesTheFormerOne() throws Exception {
        // A location lookup with coordinates and no name resolves to Paris and marks the entity as
        // located.
        CityEntity here = CityCache.getLocateCity(null, 48.85, 2.35);
        assertEquals("fr-paris", here.getCityKey());
        assertTrue(here.isLocatedCity());
        CityWeatherManager paris = CityWeatherManager.saveCity(here, true, 0x10);
        awaitFlags(paris, 0x10);
        // Coordinates far from every city still give an entity, and the test saves it as located.
        CityEntity far = CityCache.getLocateCity(null, -40.0, -30.0);
        CityWeatherManager ocean = CityWeatherManager.saveCity(far, true, 0x10);
        awaitFlags(ocean, 0x10);
        CityWeatherManager.loadCities();
        // Saving a second located city leaves only one city after a reload, and it is the newer
        // one.
        assertEquals(1, CityWeatherManager.getCities().size());
        assertEquals(far.getCityKey(), CityWeatherManager.getCities().get(0).getCityEntity().getCityKey());
    }

    @Test
    public void missingFlagsFollowTheFreshnessRules() throws Exception {
        // Berlin is fetched in full first, so each check below changes exactly one timestamp.
        CityWeatherManager manager = CityWeatherManager.saveCity(CityCache.getSearchCity("Berlin").get(0), false, ALL);
        awaitFlags(manager, ALL);
        CityEntity city = manager.getCityEntity();
        long now = System.currentTimeMillis();
        assertEquals(0, manager.getMissingFlags(ALL));

        // Hourly data is fresh after 10 minutes and stale after 3 hours.
        city.setLastUpdateHourlyWeatherTime(now - 10 * 60_000L);
        assertEquals(0, manager.getMissingFlags(4));
        city.setLastUpdateHourlyWeatherTime(now - 3 * 3600_000L);
        assertEquals(4, manager.getMissingFlags(4));

        // Daily data is fresh after 1 hour and stale after 30 hours.
        city.setLastUpdateDailyWeatherTime(now - 3600_000L);
        assertEquals(0, manager.getMissingFlags(8));
        city.setLastUpdateDailyWeatherTime(now - 30 * 3600_000L);
        assertEquals(8, manager.getMissingFlags(8));

        // 11 hours minus a minute (10 h 59 min) is still fresh for current conditions; 13 hours is
        // stale, so the limit lies between.
        city.setLastUpdateCurrentWeatherTime(now - 11 * 3600_000L + 60_000L);
        assertEquals(0, manager.getMissingFlags(0x10));
        city.setLastUpdateCurrentWeatherTime(now - 13 * 3600_000L);
        assertEquals(0x10, manager.getMissingFlags(0x10));

        // With no alerts the window is 12 hours; with alerts, 3.
        boolean hasAlerts = !manager.getAlertList().isEmpty();
        city.setLastUpdateAlertInfoTime(now - 5 * 3600_000L);
        assertEquals(hasAlerts ? 0x40 : 0, manager.getMissingFlags(0x40));

        // Cloud maps are stale after 9 hours.
        city.setLastUpdateCloudMapTime(now - 9 * 3600_000L);
        assertEquals(0x20, manager.getMissingFlags(0x20));

        // Life indices stay fresh for 8 days and are stale after 10.
        city.setLastUpdateLifeIndexInfoTime(now - 8 * 86400_000L);
        assertEquals(0, manager.getMissingFlags(0x80));
        city.setLastUpdateLifeIndexInfoTime(now - 10 * 86400_000L);
        assertEquals(0x80, manager.getMissingFlags(0x80));

        // An update time in the future counts as stale.
        city.setLastUpdateLifeIndexInfoTime(now + 3600_000L);
        assertEquals(0x80, manager.getMissingFlags(0x80));

        // Stale data is fetched again and is fresh afterwards.
        manager.fetchData(manager.getMissingFlags(ALL));
        // Waits for every kind but alerts, since 0x40 is among the missing flags only when the
        // city has alerts.
        awaitFlags(manager, 4 | 8 | 0x10 | 0x20 | 0x80);
        assertEquals(0, manager.getMissingFlags(ALL));
    }
}
