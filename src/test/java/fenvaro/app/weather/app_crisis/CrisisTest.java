/*
 * Runs Crisis against the address returned by PromoServer.start(). A server with no notice sets
 * nothing, and a notice is shown only once the three-minute window has passed, through a callback
 * that builds the dialog on a themed AppCompatActivity. fetchOnMainScreenCreated starts a fetch,
 * then alternates real sleeps with looper idles so the worker's broadcast reaches the main thread.
 * Clicking the positive button opens a market page for the package the notice names. The server is
 * started once for the class, so the test resets it to no notice when done.
 */
package fenvaro.app.weather.app_crisis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.PromoServer;

/**
 * Crisis is instrumented so that its clock is the test's: the three-minute reuse window can then
 * be passed by idling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrisisTest.ShippedApp.class, instrumentedPackages = "fenvaro.app.weather.app_crisis")
public class CrisisTest {

    /** The app as shipped: its application id is the one Crisis has a notice file for. */
    public static class ShippedApp extends Application {
        @Override
        public String getPackageName() {
            return "forecast.weather";
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Set once, before any test runs, and shared by every test in the class.
        System.setProperty("crisis.config.base", PromoServer.start());
    }

    /** Runs the main screen's fetch and lets the worker's broadcast reach the main thread. */
    private static void fetchOnMainScreenCreated() throws InterruptedException {
        Crisis.getCrisisAndBroadcastMsg(Crisis.MSG_FLAG_MAIN_ACTIVITY_ON_CREATED);
        // 40 rounds of 50 ms real sleep and 300 ms idle give about 2 s of real time and 12 s of
        // looper time per call.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    @Test
    public void noticeIsShownWhenTheServerHasOneAndNotWhenItHasNone() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme when it
        // is created, and the dialog takes its style from it.
        controller.get().setTheme(com.fenvaro.weather.R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Crisis.init(RuntimeEnvironment.getApplication(), false);
        List<AlertDialog> shown = new ArrayList<>();
        // Each delivered notice builds and shows a dialog on the activity, and the list records
        // it.
        Crisis.addCrisisMessageCallback(crisis -> shown.add(Crisis.showDialog(activity)));
        // Four simulated minutes pass first, so the first fetch below lies outside any
        // three-minute window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));

        PromoServer.publishCrisis(null, 0, null);
        fetchOnMainScreenCreated();
        assertNull(Crisis.currentCrisis);
        assertTrue(shown.isEmpty());

        // A notice published now waits for the three-minute window to pass.
        PromoServer.publishCrisis("Weather data moves to the new app", 7, "weather.radar");
        // This fetch comes about 12 simulated seconds after the previous one, inside the window,
        // so the earlier empty result stands and nothing is shown.
        fetchOnMainScreenCreated();
        assertTrue(shown.isEmpty());
        // Three more minutes close the window, so the next fetch reaches the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        fetchOnMainScreenCreated();
        // Waits up to 1200 × 50 ms, which is 60 s of real time, for the dialog.
        for (int i = 0; i < 1200 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, shown.size());
        AlertDialog dialog = shown.get(0);
        assertTrue(dialog.isShowing());
        assertEquals("Weather data moves to the new app",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=weather.radar", market.getDataString());
        // Leaves the shared server with no notice for any later user of PromoServer.
        PromoServer.publishCrisis(null, 0, null);
    }
}
