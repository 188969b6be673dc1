/*
 * Runs AqiMapActivity under Robolectric and checks the station markers drawn on its map fragment.
 * setUp resets the shared AQI data. It also installs Play services and Play Store packages
 * carrying certificate bytes read from the library by reflection, so the map's availability check
 * passes. Markers are read as the ImageView children of the fragment's view, named by their
 * content description. idleUntil lets the posted map and data steps finish before the markers are
 * counted. The second test also drives the legend dialog that changes the marker style.
 */
package com.fenvaro.air.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvaro.air.bean.MapBounds;
import com.fenvaro.weather.R;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.net.AqiDataHelper;
import app.net.AqiDataHelperTest;
import app.util2.AppSettings;
import app.util2.AqiColorMapper;

@RunWith(RobolectricTestRunner.class)
public class AqiMapActivityTest {

    /**
     * Installs a Play services package signed as the library expects, so the map's availability
     * check passes as on a phone with Play services.
     */
    public static void installPlayServices() throws Exception {
        // Reads the first entry of the static array zza in zzm, then the bytes zzf returns for it.
        // Those bytes become each installed package's signature.
        Field certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        certs.setAccessible(true);
        Object cert = ((Object[]) certs.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        // Play services and the Play Store, both signed with Google's certificate.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Uses the library's own GOOGLE_PLAY_SERVICES_VERSION_CODE, so the installed version
            // matches what the library was built for.
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{new Signature((byte[]) bytes.invoke(cert))};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            // Adds each package to the shadow package manager, where package lookups find it.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resets the AQI data first, so MapBounds left by an earlier test are not read as this
        // one's.
        AqiDataHelperTest.resetAqi();
        installPlayServices();
    }

    /** Runs posted main-thread work until the condition holds or a minute passes. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Never fails on timeout: after a minute it stops, and the caller's asserts report the
        // miss. Sleeping between idles gives background work time to post its result.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything the final check's step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only ImageView children count as markers. String.valueOf turns a missing description into
     * "null".
     */
    private static List<String> markerTitles(ViewGroup surface) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < surface.getChildCount(); i++) {
            if (surface.getChildAt(i) instanceof ImageView) {
                titles.add(String.valueOf(surface.getChildAt(i).getContentDescription()));
            }
        }
        return titles;
    }

    @Test
    public void mapShowsTheStationsOfItsBounds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AqiMapActivity.class)
                .putExtra("LAT", 39.9).putExtra("LNG", 116.4);
        AqiMapActivity activity = Robolectric.buildActivity(AqiMapActivity.class, intent).setup().get();
        ViewGroup surface = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.aqi_map_fragment).getView();
        // Map ready, camera on the city, camera idle, the bounds request, then the markers.
        idleUntil(() -> markerTitles(surface).size() == 9);

        // The markers must match the bounds the helper now holds. Each station lies within 1
        // degree of the requested point, and each marker title is the level text for the station's
        // AQI, taken from getLevelTextRes with 0 as its second argument.
        MapBounds bounds = AqiDataHelper.getInstance().getMapBoundsLive().getValue();
        List<String> expected = new ArrayList<>();
        for (MapBounds.DataBean station : bounds.getData()) {
            assertEquals(39.9, station.getLat(), 1.0);
            assertEquals(116.4, station.getLon(), 1.0);
            expected.add(activity.getString(AqiColorMapper.getLevelTextRes(Integer.parseInt(station.getAqi()), 0)));
        }
        List<String> shown = markerTitles(surface);
        // Both lists are sorted because marker children need not follow station order.
        Collections.sort(expected);
        Collections.sort(shown);
        assertEquals(expected, shown);
    }

    @Test
    public void changingTheMarkerStyleRedrawsTheStations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AqiMapActivity.class)
                .putExtra("LAT", 48.85).putExtra("LNG", 2.35);
        AqiMapActivity activity = Robolectric.buildActivity(AqiMapActivity.class, intent).setup().get();
        ViewGroup surface = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.aqi_map_fragment).getView();
        idleUntil(() -> markerTitles(surface).size() == 9);

        activity.findViewById(R.id.aqi_legend_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.aqi_marker_mode_two_layout).performClick();
        // Picking mode two stores style 1 at once.
        assertEquals(1, AppSettings.getMapMarkerStyle());
        // The old markers go at once; the same area is asked again and drawn in the new style.
        assertEquals(0, markerTitles(surface).size());
        idleUntil(() -> markerTitles(surface).size() == 9);
        assertEquals(9, markerTitles(surface).size());
        // The dialog closes half a second after the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
    }
}
