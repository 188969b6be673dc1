/*
 * Checks the worker that uploads counted statistics events and then clears them. setUp starts
 * PromoServer, points the statistics.api.base system property at it, and empties both tables of
 * the statistics database. record() inserts raw rows. upload() builds WorkerParameters with the
 * app name and runs doWork on a single background thread, returning its Result. The tests then
 * read the requests PromoServer received and count the rows left in statistics_event.
 */
package com.fenvaro.promotion.statistics.worker;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.fenvaro.promotion.statistics.db.StatisticsDatabase;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsEventWorkerTest {
    /**
     * One background thread serves both as the executor inside the parameters and as the thread
     * that doWork runs on.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Context context;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // System properties outlive a test, so each setUp resets the base, including after the
        // last test changes it.
        System.setProperty("statistics.api.base", PromoServer.start());
        context = RuntimeEnvironment.getApplication();
        db = StatisticsDatabase.getInstance(context).getWritableDatabase();
        // The database instance is shared, so rows from an earlier test are removed first.
        db.delete("statistics_info", null, null);
        db.delete("statistics_event", null, null);
    }

    private void record(String table, String name, String userId) {
        ContentValues values = new ContentValues();
        // Callers pass a null name for statistics_info rows, so no name value is stored for them.
        if (name != null) {
            values.put("name", name);
        }
        values.put("user_id", userId);
        db.insert(table, null, values);
    }

    /** Runs the worker as WorkManager does, off the main thread, with the app name as input. */
    private ListenableWorker.Result upload() throws Exception {
        // Only the id, the input data, the extras, the attempt count of 0 and the executor are
        // given; the remaining arguments are null.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString("app_name", "weather8").build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, worker, null, null, null, null);
        // get() blocks the test until doWork returns, and it rethrows any exception thrown inside
        // it.
        return worker.submit(() -> new StatisticsEventWorker(context, parameters).doWork()).get();
    }

    private static long remaining(SQLiteDatabase db) {
        // Counts only statistics_event rows and leaves statistics_info as it is.
        return android.database.DatabaseUtils.queryNumEntries(db, "statistics_event");
    }

    @Test
    public void countsOfSeveralEventsArePostedAsOneJsonMapAndThenDeleted() throws Exception {
        // The user id comes from statistics_info, since these events carry none of their own.
        record("statistics_info", null, "user-1");
        record("statistics_event", "open", null);
        record("statistics_event", "open", null);
        record("statistics_event", "share", null);
        // Posts from earlier tests stay in PromoServer's list, so the count is taken before
        // uploading.
        int before = PromoServer.statisticsPosts().size();

        assertEquals(ListenableWorker.Result.success(), upload());
        List<Map<String, String>> posts = PromoServer.statisticsPosts();
        assertEquals(before + 1, posts.size());
        Map<String, String> post = posts.get(posts.size() - 1);
        assertEquals("/statistics/events", post.get("path"));
        assertEquals("user-1", post.get("uu"));
        assertEquals("weather8", post.get("ii"));
        // The two open rows and the one share row are counted into a single JSON map.
        assertEquals("{\"open\":2,\"share\":1}", post.get("data"));
        assertEquals(0, remaining(db));
    }

    @Test
    public void oneEventIsPostedWithItsOwnUserAndCount() throws Exception {
        record("statistics_info", null, "user-1");
        record("statistics_event", "widget_add", "user-2");
        record("statistics_event", "widget_add", "user-2");

        assertEquals(ListenableWorker.Result.success(), upload());
        List<Map<String, String>> posts = PromoServer.statisticsPosts();
        Map<String, String> post = posts.get(posts.size() - 1);
        // With only one event name the single-event path is used, and the event row's own user-2
        // takes the place of user-1.
        assertEquals("/statistics/event", post.get("path"));
        assertEquals("user-2", post.get("uu"));
        assertEquals("widget_add", post.get("evn"));
        assertEquals("2", post.get("val"));
        assertEquals(0, remaining(db));
    }

    @Test
    public void withoutAUserTheWorkFailsAndKeepsTheEvents() throws Exception {
        record("statistics_event", "open", null);
        // With no statistics_info row there is no user, so the work fails and the event stays.
        assertEquals(ListenableWorker.Result.failure(), upload());
        assertEquals(1, remaining(db));
    }

    @Test
    public void aFailedUploadIsRetriedAndKeepsTheEvents() throws Exception {
        // Appending down/ points the base at a path where posting fails, so the worker asks to
        // retry.
        System.setProperty("statistics.api.base", PromoServer.start() + "down/");
        record("statistics_info", null, "user-1");
        record("statistics_event", "open", null);
        assertEquals(ListenableWorker.Result.retry(), upload());
        assertEquals(1, remaining(db));
    }
}
