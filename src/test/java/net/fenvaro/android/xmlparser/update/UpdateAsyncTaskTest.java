/*
 * Runs UpdateAsyncTask against a local PromoServer named in the promotion.update.base property and
 * checks its UpdateResult. The first run downloads the list and writes update/updateList under
 * filesDir, and a later run against an unchanged list reads that file instead. A null or
 * non-numeric versionCode reads as 0 and a null versionName as an empty string. A truncated file
 * or an unknown list path gives null. tearDown clears the property after each test.
 */
package net.fenvaro.android.xmlparser.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAsyncTaskTest {

    @After
    public void tearDown() {
        System.clearProperty("promotion.update.base");
    }

    private static UpdateResult run(Context context, String name) throws Exception {
        AtomicReference<UpdateResult> result = new AtomicReference<>();
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] done = {false};
        UpdateAsyncTask.OnUpdateListener listener = r -> {
            result.set(r);
            done[0] = true;
        };
        new UpdateAsyncTask(context, listener).execute(name);
        // At most 1200 rounds of 50 ms, about a minute, each idling the main looper so a callback
        // queued there can run.
        for (int i = 0; i < 1200 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The task holds its listener weakly; kept reachable here, a collection can't drop the result.
        Reference.reachabilityFence(listener);
        // This fails only if the listener never ran; the result itself may be null, which the null
        // cases below rely on.
        assertTrue(done[0]);
        return result.get();
    }

    @Test
    public void listIsReadFromTheServerThenFromTheCacheWhileUnchanged() throws Exception {
        System.setProperty("promotion.update.base", PromoServer.start());
        Context context = RuntimeEnvironment.getApplication();
        UpdateResult first = run(context, "weather8");
        assertNotNull(first);
        assertTrue(first.versionCode >= 100);
        assertEquals("What's new in weather8", first.content);
        File cache = new File(context.getFilesDir(), "update/updateList");
        assertTrue(cache.exists());

        // Same Last-Modified: the saved copy is read, so a change to it shows.
        try (FileWriter writer = new FileWriter(cache)) {
            // "oops" is not a number and versionName is null, yet the result below has 0 and "",
            // which proves the saved file was parsed rather than the server's list.
            writer.write("{\"versionCode\":\"oops\",\"versionName\":null,\"content\":\"cached\"}");
        }
        UpdateResult cached = run(context, "weather8");
        assertEquals("cached", cached.content);
        assertEquals(Integer.valueOf(0), cached.versionCode);
        assertEquals("", cached.versionName);
    }

    @Test
    public void aNullVersionCodeReadsAsZeroAndATruncatedCachedListGivesNull() throws Exception {
        System.setProperty("promotion.update.base", PromoServer.start());
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(run(context, "weather8"));
        File cache = new File(context.getFilesDir(), "update/updateList");

        try (FileWriter writer = new FileWriter(cache)) {
            writer.write("{\"versionCode\":null,\"versionName\":\"1.0\",\"content\":\"cached\"}");
        }
        UpdateResult cached = run(context, "weather8");
        assertEquals(Integer.valueOf(0), cached.versionCode);
        assertEquals("cached", cached.content);

        try (FileWriter writer = new FileWriter(cache)) {
            // The JSON stops after "content": and cannot be parsed, so the task's result is null.
            writer.write("{\"versionCode\":\"120\",\"content\":");
        }
        assertNull(run(context, "weather8"));
    }

    @Test
    public void unknownListGivesNull() throws Exception {
        // Appending missing/ points the task at a list the server does not have.
        System.setProperty("promotion.update.base", PromoServer.start() + "missing/");
        assertNull(run(RuntimeEnvironment.getApplication(), "weather8"));
    }
}
