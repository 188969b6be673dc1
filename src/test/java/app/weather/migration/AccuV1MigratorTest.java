/*
 * Builds a legacy city database through AccuV1Migrator itself and fills it with three cities. It
 * then runs the asynchronous migration and pumps the main looper until a callback reports the
 * result. After success the legacy file must be gone and needsMigration false. The migrated cities
 * must load through CityWeatherManager, without the placeholder and with the located city first.
 */
package app.weather.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.weather.api.WeatherApi;
import app.weather.city.CityWeatherManager;

@RunWith(RobolectricTestRunner.class)
public class AccuV1MigratorTest {

    /**
     * Inserts one legacy row. Every timestamp, coordinate and timezone column is 0, so only the
     * key, name, located and placeholder flags, and sort order differ between rows. insertOrThrow
     * makes a rejected row fail the test.
     */
    static void legacyCity(SQLiteDatabase db, String key, String name, boolean located, boolean placeholder, int sort) {
        ContentValues v = new ContentValues();
        for (String column : new String[]{"lastUpdateTime", "lastUpdateCurrentWeatherTime", "lastUpdateDailyWeatherTime",
                "lastUpdateHourlyWeatherTime", "lastUpdateAlertInfoTime", "lastUpdateCloudMapTime",
                "lastUpdateLifeIndexInfoTime", "cityLatitude", "cityLongitude", "timezoneGmtOffset", "timezoneIsDaylightSaving"}) {
            v.put(column, 0);
        }
        v.put("isLocatedCity", located ? 1 : 0);
        v.put("isCityPlaceHolder", placeholder ? 1 : 0);
        v.put("sort", sort);
        v.put("cityKey", key);
        v.put("cityLocalizedName", name);
        db.insertOrThrow("CityEntity", null, v);
    }

    @Test
    public void legacyCitiesMoveIntoTheCityListAndTheOldFileGoes() throws Exception {
        WeatherApi.init(RuntimeEnvironment.getApplication());
        // Migration is turned back on here, and needsMigration reports false while no legacy
        // database exists.
        AccuV1Migrator.skipMigration = false;
        assertFalse(AccuV1Migrator.needsMigration());
        // Opening the helper's writable database creates the legacy file, which is what flips
        // needsMigration to true below.
        SQLiteDatabase legacy = new AccuV1Migrator(RuntimeEnvironment.getApplication()).getWritableDatabase();
        legacyCity(legacy, "fr-paris", "Paris", false, false, 2);
        legacyCity(legacy, "gb-london", "London", true, false, 5);
        legacyCity(legacy, "jp-tokyo", "Tokyo", false, true, 1);
        legacy.close();
        assertTrue(AccuV1Migrator.needsMigration());

        // Slot 0 records success and slot 1 failure; the array lets the anonymous callback write
        // to it.
        boolean[] result = new boolean[2];
        AccuV1Migrator.migrateAsync(new AccuV1Migrator.MigrationCallback() {
            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onFailure() {
                result[1] = true;
            }
        });
        long end = System.currentTimeMillis() + 60000;
        // Waits up to 60 seconds for either callback, idling the main looper each round so a
        // result posted there is delivered.
        while (!result[0] && !result[1] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(result[0]);
        assertFalse(AccuV1Migrator.needsMigration());
        // The legacy database file is deleted once its rows have moved.
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("database.fenvaro.accuweather.181207").exists());

        // The placeholder stays behind; the located city comes first after a fresh load.
        CityWeatherManager.loadCities();
        List<CityWeatherManager> cities = CityWeatherManager.getCities();
        // Tokyo is the placeholder row and is not migrated, which leaves two cities.
        assertEquals(2, cities.size());
        // London has sort 5 and Paris sort 2, yet London comes first, so being located outranks
        // the stored sort order.
        assertEquals("London", cities.get(0).getCityEntity().getCityDisplayName());
        assertTrue(cities.get(0).getCityEntity().isLocatedCity());
        assertEquals("Paris", cities.get(1).getCityEntity().getCityDisplayName());
    }
}
