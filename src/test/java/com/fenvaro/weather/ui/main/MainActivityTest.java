/*
 * Runs the app's main flows under Robolectric against local weather and AQI servers, whose bases
 * are set as system properties before each test. Every screen opens through open, which records
 * its controller so closeScreens can drain the main looper and close it afterwards. The city
 * LiveData is static and shared across tests, so init and closeScreens both stop a post left by
 * one test from blocking the next. await polls a condition while advancing the looper for up to 60
 * s, because city weather arrives from background threads. MainActivityVipTest uses the same
 * static helpers.
 */
package com.fenvaro.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.activity.IntentStationActivity;
import com.fenvaro.weather.ui.activity.LaunchActivity;
import com.fenvaro.weather.ui.activity.LocalTyphoonActivity;
import com.fenvaro.weather.ui.activity.ManageActivity;
import com.fenvaro.weather.ui.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import stubs.server.AqiServer;
import stubs.server.WeatherServer;

/**
 * The start as a user meets it: the launcher, the main screen with a city's cards filled from the
 * stand-in weather server, a second city paging in, the entry that opens a given city, the
 * request for a city when there is none, and the located city from a slow first fix.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static so that MainActivityVipTest, which drives these helpers, adds to and closes this same
     * list.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, resume and visible, so the returned
        // activity is already showing.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void init() throws Exception {
        // Cleared before the servers start so that a stale post from an earlier test cannot hide
        // the first city update.
        unstickCityLiveData();
        System.setProperty("weather.api.base", WeatherServer.start());
        System.setProperty("aqi.api.base", AqiServer.start());
        AppSettings.setFirstOpenSetting(false);
    }

    /**
     * A post to the app-wide city LiveData that an earlier test left unrun would swallow every
     * later post; this clears it.
     */
    static void unstickCityLiveData() throws Exception {
        // LiveData.postValue schedules a dispatch only when mPendingData equals NOT_SET; a value
        // left there by a post that never ran makes later posts overwrite it without any dispatch,
        // so NOT_SET is written back by reflection.
        java.lang.reflect.Field pending = androidx.lifecycle.LiveData.class.getDeclaredField("mPendingData");
        java.lang.reflect.Field notSet = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
        pending.setAccessible(true);
        notSet.setAccessible(true);
        for (androidx.lifecycle.LiveData<?> data : new androidx.lifecycle.LiveData<?>[]{app.weather.ui.CityViewModel.cityList,
                app.weather.ui.CityViewModel.selectedCity, app.weather.ui.CityViewModel.detailLive}) {
            // NOT_SET is a static field, hence the null receiver.
            pending.set(data, notSet.get(null));
        }
    }

    @After
    public void closeScreens() throws Exception {
        // Pending list posts run now, so the shared city LiveData starts clean in the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // The short real sleep lets background threads post their results, and the second idle
        // runs those posts before the screens close.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Closing takes each screen through pause, stop and destroy so none outlives its test.
        for (ActivityController<?> controller : opened) {
            controller.close();
        }
        opened.clear();
    }

    public static void await(BooleanSupplier condition) throws Exception {
        // The deadline uses wall-clock time; each round advances looper time by 100 ms and sleeps
        // 20 ms of real time so background work can land.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more after the loop so that a timeout fails with a message instead of
        // passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Saves a city as the search screen does and waits for its weather. */
    static CityWeatherManager addCity(String name) throws Exception {
        // Takes the first search result for the name, so the test relies on CityCache listing that
        // city first.
        CityWeatherManager city = CityWeatherManager.saveCity(CityCache.getSearchCity(name).get(0), false, 76);
        await(() -> city.getMissingFlags(12) == 0);
        AppSettings.setCitiesExist(true);
        return city;
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns null for a missing view or one that is not a TextView, so an await on it keeps
        // polling instead of throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void launcherOpensTheMainScreenWithTheCityCards() throws Exception {
        addCity("London");
        LaunchActivity launch = open(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        View start = launch.findViewById(R.id.start_btn);
        // The consent step is handled only when its start button shows, and the agree box must be
        // checked before the button is clicked; otherwise the test just waits for the launcher to
        // start the next screen.
        if (start != null && start.getVisibility() == View.VISIBLE) {
            launch.findViewById(R.id.agree_check).performClick();
            start.performClick();
        }
        // peek leaves the intent in place so the next line can take it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = open(MainActivity.class, next);
        await(() -> "London".equals(text(main, R.id.tv_title)));
        // The temperature fills in later than the title, so it needs its own wait.
        await(() -> text(main, R.id.tv_temp) != null && !text(main, R.id.tv_temp).isEmpty());
        assertNotNull(main.findViewById(R.id.nav_view));
    }

    @Test
    public void aSecondCityPagesInAndTheStationOpensAGivenCity() throws Exception {
        addCity("London");
        CityWeatherManager paris = addCity("Paris");
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        // The pager gains its second page once Paris reaches the shared city list.
        await(() -> pager.getAdapter().getItemCount() == 2);
        // Moving without smooth scrolling makes the page switch immediate.
        pager.setCurrentItem(1, false);
        await(() -> "Paris".equals(text(main, R.id.tv_title)));

        // The stored position is set to 0 first, so landing on page 1 proves that the screen chose
        // the page from city_id.
        Intent station = new Intent().putExtra("widget_come", true).putExtra("city_id", paris.getCityEntity().getCityId());
        AppSettings.setLastLocationPosition(0);
        open(IntentStationActivity.class, station);
        // IntentStationActivity forwards to MainActivity; the test takes the forwarded intent and
        // opens the screen with it by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity reopened = open(MainActivity.class, next);
        await(() -> "Paris".equals(text(reopened, R.id.tv_title)));
        assertEquals(1, ((ViewPager2) reopened.findViewById(R.id.view_pager)).getCurrentItem());

        // The widgets' city list button goes to city management.
        open(IntentStationActivity.class, new Intent().putExtra("to_manager_activity", true));
        assertEquals(ManageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoCityTheAppAsksForOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = open(MainActivity.class, new Intent());
        // The user refuses the location permission, then the explanation.
        main.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // Lets the explanation dialog appear after the denial.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog rationale = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Dismissing the explanation is what sends the user on to city management.
        rationale.findViewById(R.id.imgLPBack).performClick();
        Intent[] next = new Intent[1];
        await(() -> {
            // The permission request is a started intent too; the screen opened has a component.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(ManageActivity.class.getName(), next[0].getComponent().getClassName());
        ManageActivity manage = open(ManageActivity.class, next[0]);
        await(() -> manage.findViewById(R.id.view_empty_data).getVisibility() == View.VISIBLE);
        // No city was added, so the shared list must be unset or empty.
        assertFalse(CityViewModel.getCityList().getValue() != null && !CityViewModel.getCityList().getValue().isEmpty());
    }

    @Test
    public void aFixThreeSecondsLateAddsTheLocatedCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permissions granted and GPS enabled, the main screen can ask for location
        // updates as soon as it opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = open(MainActivity.class, new Intent());
        // A slow GPS: the first fix comes 3 s after the main screen asks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Coordinates in central London; the located city must come out as London.
        fix.setLatitude(51.5072);
        fix.setLongitude(-0.1276);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // The located city id stays -1 until the app has saved a city for this location.
        await(() -> AppSettings.getLocationCityId() != -1);
        // The located city must be first in the city list.
        assertTrue(CityWeatherManager.getCities().get(0).getCityEntity().isLocatedCity());
        await(() -> "London".equals(text(main, R.id.tv_title)));
    }

    @Test
    public void theWordMenuOpensTheDrawer() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_manage).performClick();
        // The drawer slides in as the screen draws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A 100 by 100 bitmap is enough, since only the draw pass matters and not what it renders.
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void theSettingsAndTyphoonScreensTakeTheCityPagesBackground() throws Exception {
        CityWeatherManager london = addCity("London");
        MainActivity main = open(MainActivity.class, new Intent());
        await(() -> "London".equals(text(main, R.id.tv_title)));
        // The expected background follows the first upcoming hour: its icon and daylight flag give
        // the resource id that the city page uses.
        HourlyWeatherEntity hour = WeatherUtils.filterUpcomingHourly(london.getHourlyWeatherList()).get(0);
        int page = WeatherUtils.getWeatherIcon(hour.getWeatherIcon(), hour.isDaylight());
        View settings = open(SettingsActivity.class, new Intent()).findViewById(R.id.activity_root);
        View typhoon = open(LocalTyphoonActivity.class, new Intent()).getWindow().getDecorView();
        // The settings root gets its background only after opening, so it is awaited; the typhoon
        // screen's background has settled by then and is asserted straight after.
        await(() -> shadowOf(settings.getBackground()).getCreatedFromResId() == page);
        assertEquals(page, shadowOf(typhoon.getBackground()).getCreatedFromResId());
    }
}
