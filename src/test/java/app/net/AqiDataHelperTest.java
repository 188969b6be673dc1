/*
 * Tests AqiDataHelper's fetching and caching against a server started for each test. Before each
 * test, the static client, helper, prefs and database singletons are cleared so no state carries
 * over. Each helper call runs on the single write executor, so it is ordered after any database
 * writes already queued. One test checks per-city fetching and storage. The other edits stored
 * timestamps to show a twenty-minute freshness window, and that a stale entry is returned when the
 * server is stopped.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvaro.air.db.AqiDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.aqi.model.CityAqi;
import app.util2.ExecutorManager;
import app.util2.PrefsHelper;
import stubs.server.AqiServer;

@RunWith(RobolectricTestRunner.class)
public class AqiDataHelperTest {

    /** Points the app at a running stand-in server and drops what an earlier test left. */
    public static void resetAqi() throws Exception {
        System.setProperty("aqi.api.base", AqiServer.start());
        // Nulling these statics makes the next calls build new objects. The database singleton
        // can't be reached directly, so reflection clears it.
        ApiClient.retrofit = null;
        AqiDataHelper.instance = null;
        PrefsHelper.prefs = null;
        Field db = AqiDataBase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        AqiDataHelper.setAppContext(RuntimeEnvironment.getApplication());
    }

    /** Runs the work on the repositories' own write thread, after the writes queued before it. */
    public static <T> T onDbThread(Callable<T> work) throws Exception {
        // FutureTask.get blocks until the work has run and rethrows its exception wrapped, so a
        // failure on the executor fails the test.
        FutureTask<T> task = new FutureTask<>(work);
        ExecutorManager.getInstance().getSingleExecutor().execute(task);
        return task.get();
    }

    @Before
    public void setUp() throws Exception {
        resetAqi();
    }

    @Test
    public void loadAqiFetchesEachCityFromTheServer() throws Exception {
        CityAqi first = onDbThread(() -> AqiDataHelper.getInstance().loadAqi(1, "Alpha", 39.9, 116.4));
        CityAqi second = onDbThread(() -> AqiDataHelper.getInstance().loadAqi(2, "Beta", 35.68, 139.69));
        assertNotNull(first);
        assertEquals("Alpha", first.getCityName());
        assertEquals(1, first.getRank());
        assertTrue(first.getAqi() > 0);
        // A fetched answer is expected to carry its getPm25 value as the AQI, and two cities must
        // get different stations and values.
        assertEquals(first.getAqi(), (int) first.getPm25());
        assertNotEquals(first.getStationIndex(), second.getStationIndex());
        assertNotEquals(first.getAqi(), second.getAqi());
        // Both are stored under their own city.
        CityAqi stored = onDbThread(() -> AqiDataHelper.getCache(AqiDataHelper.getInstance()).getDao().getByCityId(2));
        assertEquals(second.getAqi(), stored.getAqi());
    }

    @Test
    public void anEntryYoungerThanTwentyMinutesComesFromTheCache() throws Exception {
        AqiDataHelper helper = AqiDataHelper.getInstance();
        CityAqi fetched = onDbThread(() -> helper.loadAqi(3, "Gamma", 48.85, 2.35));
        // A changed stored value proves where the next answer comes from.
        fetched.setAqi(7);
        // An entry nineteen minutes old is inside the window, so loadAqi must return the edited 7.
        fetched.setTimestamp(System.currentTimeMillis() - 19 * 60 * 1000L);
        onDbThread(() -> AqiDataHelper.getCache(helper).getDao().update(fetched));
        assertEquals(7, (int) onDbThread(() -> helper.loadAqi(3, "Gamma", 48.85, 2.35).getAqi()));

        // Past twenty minutes the server is asked again.
        fetched.setTimestamp(System.currentTimeMillis() - 21 * 60 * 1000L);
        onDbThread(() -> AqiDataHelper.getCache(helper).getDao().update(fetched));
        CityAqi refreshed = onDbThread(() -> helper.loadAqi(3, "Gamma", 48.85, 2.35));
        // A real fetch again has the AQI equal to getPm25, which the edited 7 does not.
        assertEquals((int) refreshed.getPm25(), refreshed.getAqi());
        assertNotEquals(7, refreshed.getAqi());

        // With the server down a stale entry is still given back.
        refreshed.setTimestamp(System.currentTimeMillis() - 21 * 60 * 1000L);
        // Stored twenty-one minutes old again, so this call must try the stopped server before it
        // falls back.
        onDbThread(() -> AqiDataHelper.getCache(helper).getDao().update(refreshed));
        AqiServer.stop();
        assertEquals(refreshed.getAqi(), (int) onDbThread(() -> helper.loadAqi(3, "Gamma", 48.85, 2.35).getAqi()));
    }
}
