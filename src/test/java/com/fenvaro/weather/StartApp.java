/*
 * Runs the app under Robolectric as a device would, driven by system properties. The
 * DeviceGeocoder shadow names every location after start.locality, and giveLocationFix feeds GPS
 * and network a fix at start.location. start() optionally saves start.city and waits for its
 * weather, then builds activities hop by hop from firstIntent. Each built activity goes to
 * settle(), which runs looper time, draws frames and taps the start.taps entries in order until
 * the app starts another activity. The taps list is shared across hops, so a tap not used on one
 * screen carries over to the next.
 */
package com.fenvaro.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import com.fenvaro.air.ui.AqiMapActivityTest;
import ixsanix.app.weather.base.entities.CityEntity;
import stubs.server.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The start command (see README): under Robolectric it creates the Application named in the
 * manifest, starts the launcher activity (or the activity given by -Dstart.activity with the
 * extras of -Dstart.extras), follows each activity that the app opens, then prints the visible
 * texts of the screen it ends on and writes a PNG of it under target/.
 * The stand-in servers in stubs/server are started first and the app pointed at them.
 * Not part of `mvn test`; run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.DeviceGeocoder.class, qualifiers = "w411dp-h891dp")
public class StartApp {

    /**
     * The device's geocoder: it names the place of the location fix, -Dstart.locality (default
     * London, the default fix).
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Reporting the geocoder as present lets the app go on to reverse lookups, which
         * getFromLocation below answers.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setLocality(System.getProperty("start.locality", "London"));
            address.setAddressLine(0, address.getLocality());
            return Collections.singletonList(address);
        }
    }

    /** Before the Application is created, so that it already reads the local addresses. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
        // Timers count down over the run's time as on a device.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user allows what the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // A fix is in place before any activity starts, so the app's first location request finds
        // one.
        giveLocationFix(app);
        // A phone's Play services (the air-quality map and the fused location ask for them).
        AqiMapActivityTest.installPlayServices();
        // -Dstart.city: a saved and selected city, searched on the stand-in as the city search does,
        // saved with its weather as the search screen saves a tapped city.
        String city = System.getProperty("start.city", "");
        // start.city is empty unless it is given, and then no city is saved.
        if (!city.isEmpty()) {
            List<CityEntity> found = CityCache.getSearchCity(city);
            // A search that returns null ends the run with a message and starts no activity, so
            // the test still passes.
            if (found == null) {
                System.out.println("NO CITY found for " + city);
                return;
            }
            CityWeatherManager saved = CityWeatherManager.saveCity(found.get(0), false, 76);
            CityViewModel.selectedCity.setValue(saved);
            // Waits up to 600 rounds of draining and a 100 ms sleep, about 60 s, for both the
            // hourly and daily lists to fill; if they never do, the run goes on anyway.
            for (int i = 0; i < 600 && (saved.getHourlyWeatherList().isEmpty() || saved.getDailyWeatherList().isEmpty()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }

        Intent intent = firstIntent(app);
        List<String> taps = new ArrayList<>();
        // start.taps is split on commas, so a tap text can't contain one; entries are trimmed and
        // empty ones dropped, e.g. " Settings ,,@id/x" gives ["Settings", "@id/x"].
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        Activity current = null;
        // At most 8 activities are followed; the loop ends early when settle returns null, and
        // current is always the last activity built.
        for (int hop = 0; intent != null && hop < 8; hop++) {
            System.out.println("START " + intent.getComponent().getClassName() + " " + intent.getExtras());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup().get();
            intent = settle(app, current, taps);
        }
        if (current == null) {
            throw new AssertionError("no activity to start");
        }
        Activity top = current;
        System.out.println("SCREEN " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        View root = top.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) {
            System.out.println("  | " + t);
        }
        // The latest dialog may be one that was already dismissed, so it is printed only while it
        // is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("DIALOG");
            for (String t : dialogTexts) {
                System.out.println("  | " + t);
            }
        }
        // The file is named after the activity's simple class name and written relative to the
        // working directory, replacing an earlier run's file of the same name.
        File png = new File("target/start-" + top.getClass().getSimpleName() + ".png");
        writePng(root, png);
        System.out.println("PNG " + png.getAbsolutePath());
    }

    /** The activity to start: -Dstart.activity with -Dstart.extras, else the manifest's launcher. */
    private static Intent firstIntent(Context context) {
        // A class named by start.activity wins; otherwise the first launcher activity resolved for
        // the app's own package is used.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (!name.isEmpty()) {
            intent = new Intent().setClassName(context, name);
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
            if (launchers.isEmpty()) {
                throw new AssertionError("the manifest names no launcher activity");
            }
            intent = main.setClassName(context, launchers.get(0).activityInfo.name);
        }
        // start.extras is comma-separated key=value pairs, e.g. "id=int:3,on=true,q=Paris" gives
        // an int 3, a boolean true and the string "Paris"; long: and double: prefixes work like
        // int:.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or with an empty key is skipped; a malformed number after a
            // prefix throws NumberFormatException.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("long:")) {
                intent.putExtra(key, Long.parseLong(value.substring(5)));
            } else if (value.startsWith("double:")) {
                intent.putExtra(key, Double.parseDouble(value.substring(7)));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /**
     * Lets the app run: main-looper tasks and timers over simulated time, background work over
     * real time, and taps, in order, the views showing the texts (or with the ids) of -Dstart.taps
     * as they appear and are enabled.
     * Returns the next activity the app starts, or null when it starts none.
     */
    private static Intent settle(Application app, Activity activity, List<String> taps) throws InterruptedException {
        // Each of at most 60 steps advances the main looper's simulated time by 500 ms, about 30 s
        // in all. A step that taps nothing also sleeps 100 ms of real time for background threads.
        for (int step = 0; step < 60; step++) {
            // The device keeps reporting where it is.
            giveLocationFix(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // A device draws each frame, which moves animations such as the drawer's slide on.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
            if (!taps.isEmpty()) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // While a dialog is showing, taps are looked for only in the dialog's window, not
                // in the activity behind it.
                View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
                // "@id/<name>" names a view by its id (a check box shows no text).
                View target = taps.get(0).startsWith("@id/")
                        ? root.findViewById(app.getResources().getIdentifier(taps.get(0).substring(4), "id", app.getPackageName()))
                        : findText(root, taps.get(0));
                // As on a device, a tap reaches only a shown, enabled view.
                if (target != null && target.isShown() && target.isEnabled()) {
                    System.out.println("TAP " + taps.remove(0));
                    // After a tap the step skips the started-activity check, and the next step
                    // drains the looper again. An activity started by a tap is picked up on the
                    // first step whose next tap can't be made.
                    target.performClick();
                    continue;
                }
            }
            // Reading the next started activity consumes it, and an Intent with no component, such
            // as an implicit one, is dropped here and never followed.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        // Null ends the hop loop in start(), which then reports on this activity.
        return null;
    }

    /** A location fix at -Dstart.location=lat,lng (default: London) for the location providers. */
    private static void giveLocationFix(Context context) {
        // The property is "lat,lng" with no spaces needed; a value without a comma throws
        // ArrayIndexOutOfBoundsException on the longitude.
        String[] latLng = System.getProperty("start.location", "51.5072,-0.1276").split(",");
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(Double.parseDouble(latLng[0]));
            location.setLongitude(Double.parseDouble(latLng[1]));
            // Both providers are enabled and get the same fix, with 20 m accuracy and the current
            // time, so requests to either provider see it.
            location.setAccuracy(20f);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** The visible, clickable view showing text, or the clickable parent of such a text. */
    private static View findText(View view, String text) {
        // A view that isn't VISIBLE is skipped with its whole subtree, so text under a hidden
        // parent is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts: searching "Set" doesn't match "Settings".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            // The nearest clickable ancestor takes the tap; when none is clickable the text view
            // itself is returned, and settle's shown/enabled check still applies.
            return target.isClickable() ? target : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, so the first match wins when a text
            // appears twice.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects visible texts depth-first, pruning hidden subtrees as findText does; text is
     * trimmed, blanks dropped and line breaks turned into spaces so each prints on one line.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // A view never laid out has size 0, so the bitmap falls back to 1080 × 1920 instead of
        // failing to create an empty one.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target/ directory is created if needed before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
