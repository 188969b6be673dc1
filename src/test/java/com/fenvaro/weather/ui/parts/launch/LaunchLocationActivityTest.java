/*
 * Drives LaunchLocationActivity under Robolectric through four paths: a location found with
 * permissions granted and providers on, the skip link, a locate call after the helper's activity
 * reference has been cleared, and a declined request to turn location on. The first path ends with
 * a saved located city and a started MainActivity. AppSettings, CityCache, WeatherApi and the
 * static BaseLocationActivity.locationState are shared across tests, so init resets them before
 * each one. Each test advances the main looper by hand with idle, idleFor or await, and reads
 * state only after that.
 */
package com.fenvaro.weather.ui.parts.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.settings.AppSettings;
import app.weather.api.WeatherApi;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import databinding.ActivityLaunchLocationBinding;
import locating.BaseLocationActivity;
import stubs.server.WeatherServer;

/** The first-run location screen: it locates the device, saves the city and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLocationActivityTest {

    /**
     * The Robolectric application, set in init. Tests grant permissions on it and get the
     * LocationManager from it.
     */
    private Application app;

    @Before
    public void init() throws Exception {
        // Set before WeatherApi.init so the API already holds the address that
        // WeatherServer.start() returned when it is initialised.
        System.setProperty("weather.api.base", WeatherServer.start());
        app = RuntimeEnvironment.getApplication();
        AppSettings.setApplication(app);
        // Without this, a city kept from an earlier test could satisfy isCitiesExist or
        // findByCityId.
        CityCache.clear();
        WeatherApi.init(app);
        // locationState is static, so a STATE_SUCCESS or STATE_FAILED left by an earlier test
        // would otherwise be seen by the next one.
        BaseLocationActivity.resetLocationState();
    }

    /**
     * Each round runs 100 ms of looper time and then sleeps 20 ms of real time so background
     * threads can post their results. It stops after 60 s of wall-clock time without failing, so
     * callers assert afterwards.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static boolean opened(LaunchLocationActivity activity, Class<?> screen) {
        // peekNextStartedActivity does not consume the intent, so this check can be repeated
        // inside await and again afterwards. It returns false while nothing has been started.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void locatesTheCitySavesItAndOpensTheMainScreen() throws Exception {
        // Permissions are granted and both providers enabled before the activity is built, so the
        // first click can start locating at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LaunchLocationActivity activity = Robolectric.buildActivity(LaunchLocationActivity.class).setup().get();
        ActivityLaunchLocationBinding binding = (ActivityLaunchLocationBinding) activity.binding;

        binding.btnOk.performClick();
        // The same coordinates are sent through both providers, so the helper receives them
        // whichever provider it listens to. The sleep and idle let each update be delivered before
        // the next one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(51.5072);
            fix.setLongitude(-0.1276);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The helper gives the providers its 12.5 s window before it settles on the last fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        // Integer.valueOf(...).equals is used because getValue() may still be null. The comparison
        // then returns false instead of failing on unboxing.
        await(() -> Integer.valueOf(BaseLocationActivity.STATE_SUCCESS).equals(BaseLocationActivity.locationState.getValue()));
        // The located city is looked up by the id that AppSettings stored for it.
        CityWeatherManager located = CityWeatherManager.findByCityId(AppSettings.getLocationCityId());
        assertTrue(located.getCityEntity().isLocatedCity());
        assertTrue(AppSettings.isCitiesExist());
        assertEquals(activity.getString(R.string.co_locating_success), binding.tvLocationState.getText().toString());
        // The located animation plays to its end, then the main screen opens.
        // Robolectric never marks the animation's drawable visible; the system does so on screen.
        // The success animation loads in the background and its arrival resets that, so each
        // step marks it again.
        await(() -> {
            binding.ivLocationLoading.getDrawable().setVisible(true, false);
            return opened(activity, MainActivity.class);
        });
        // await does not fail on timeout, so the start of MainActivity is asserted separately
        // here.
        assertTrue(opened(activity, MainActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipGoesOnToTheMainScreenWithoutACity() {
        // No permissions or providers are set up here. Skipping must therefore neither start
        // locating nor store a city, which is why the id is -1 and the state is STATE_IDLE.
        LaunchLocationActivity activity = Robolectric.buildActivity(LaunchLocationActivity.class).setup().get();
        ((ActivityLaunchLocationBinding) activity.binding).tvStep.performClick();
        assertTrue(opened(activity, MainActivity.class));
        assertTrue(activity.isFinishing());
        assertEquals(-1, AppSettings.getLocationCityId());
        assertEquals(Integer.valueOf(BaseLocationActivity.STATE_IDLE), BaseLocationActivity.locationState.getValue());
    }

    @Test
    public void locatingAfterTheScreenIsCollectedEndsTheRunWithoutCrashing() {
        LaunchLocationActivity activity = Robolectric.buildActivity(LaunchLocationActivity.class).setup().get();
        // What the helper's weak reference holds once the screen has been garbage collected.
        activity.locationHelper.activityRef.clear();
        // With the reference empty, the run must end in STATE_FAILED instead of throwing. idle
        // runs any steps the call posted.
        activity.startLocating();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(BaseLocationActivity.STATE_FAILED), BaseLocationActivity.locationState.getValue());
    }

    @Test
    public void decliningToTurnOnLocationDoesNotCountAsRefusingThePermission() {
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Both providers are off, so once permission is granted the helper asks the user to turn
        // location on.
        LaunchLocationActivity first = Robolectric.buildActivity(LaunchLocationActivity.class).setup().get();
        ((ActivityLaunchLocationBinding) first.binding).btnOk.performClick();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).grantPermissions(location);
        // The permission result is delivered by hand with request code 1 and both grants. The
        // grants made on the application make later permission checks pass.
        first.onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The service is off, so the helper asks to turn it on; the user declines.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgLPBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A new screen with GPS now on must go straight to STATE_LOCATING. That shows the earlier
        // decline was not stored as a permission refusal.
        LaunchLocationActivity later = Robolectric.buildActivity(LaunchLocationActivity.class).setup().get();
        ((ActivityLaunchLocationBinding) later.binding).btnOk.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(BaseLocationActivity.STATE_LOCATING), BaseLocationActivity.locationState.getValue());
    }
}
