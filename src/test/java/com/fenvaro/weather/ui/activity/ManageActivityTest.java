/*
 * End-to-end tests of city management, driven through SearchActivity and ManageActivity with
 * weather from WeatherServer. open records each controller so that closeScreens can close it.
 * await pumps the main looper until a condition holds or a minute passes. drainDatabase waits
 * behind queued database work, and row lays a list out until a position has a view holder. Every
 * test first clears pending posts in CityViewModel's LiveData and points WeatherApi at the server.
 * It then adds cities by search, so they reach storage the way the app saves them.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.CitiesManageAdapter;
import com.fenvaro.weather.adapter.SearchCitiesAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.settings.AppSettings;
import app.weather.api.WeatherApi;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.database.WeatherDatabase;
import stubs.server.WeatherServer;

/**
 * City management as a user does it: cities added by search (a duplicate refused), reordered,
 * deleted, the notification city picked and the located city set from a location fix; the
 * weather comes from the stand-in weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {

    /** Screens opened by a test; closed after it so no window outlives the test. */
    static final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    static <T extends android.app.Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        // The controller is recorded before the activity is returned, so even a failing test's
        // screens are closed in closeScreens.
        opened.add(controller);
        return controller.get();
    }

    /**
     * A post to the app-wide city LiveData that an earlier test left unrun would swallow every
     * later post; this clears it.
     */
    static void unstickCityLiveData() throws Exception {
        // mPendingData and NOT_SET are private AndroidX LiveData fields reached by reflection. If
        // either is renamed, getDeclaredField throws NoSuchFieldException and init fails for every
        // test.
        java.lang.reflect.Field pending = androidx.lifecycle.LiveData.class.getDeclaredField("mPendingData");
        java.lang.reflect.Field notSet = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
        pending.setAccessible(true);
        notSet.setAccessible(true);
        for (androidx.lifecycle.LiveData<?> data : new androidx.lifecycle.LiveData<?>[]{app.weather.ui.CityViewModel.cityList,
                app.weather.ui.CityViewModel.selectedCity, app.weather.ui.CityViewModel.detailLive}) {
            // NOT_SET is static, so it is read with a null instance; writing it back makes the
            // next postValue schedule its dispatch again.
            pending.set(data, notSet.get(null));
        }
    }

    @After
    public void closeScreens() throws Exception {
        // Pending list posts run now, so the shared city LiveData starts clean in the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep lets background threads post their results, so that the second idle runs those
        // posts too.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            controller.close();
        }
        // Cleared so the next test does not close these controllers a second time.
        opened.clear();
    }

    @Before
    public void init() throws Exception {
        // This runs before anything in the test can post to the LiveData.
        unstickCityLiveData();
        System.setProperty("weather.api.base", WeatherServer.start());
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setApplication(app);
        CityCache.clear();
        WeatherApi.init(app);
    }

    /** Runs main-looper work until the condition holds. */
    static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock ahead 100 ms each round, so delayed posts run as
            // well; the sleep gives background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The condition is checked once more after the deadline, so a timeout fails with "timed
        // out" instead of returning as if it had held.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void drainDatabase() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // A countdown queued behind the database work submitted earlier; the 60 s bound fails the
        // test if that work never finishes.
        WeatherDatabase.getExecutor().execute(latch::countDown);
        assertTrue(latch.await(60, TimeUnit.SECONDS));
    }

    static View row(RecyclerView list, int position) throws Exception {
        // Measuring and laying out inside the condition makes every poll bind rows from the
        // adapter's latest data, until the holder for the position exists.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Searches like a user and taps the first result. */
    static void addBySearch(String query) throws Exception {
        SearchActivity search = open(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(query);
        search.findViewById(R.id.iv_search).performClick();
        RecyclerView results = search.findViewById(R.id.rv_cities);
        SearchCitiesAdapter adapter = (SearchCitiesAdapter) results.getAdapter();
        // The first result must equal the query exactly, so a result list left from an earlier
        // search is never tapped.
        await(() -> !adapter.getData().isEmpty() && query.equals(adapter.getItem(0).getCityDisplayName()));
        row(results, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> cityNames() {
        List<String> names = new java.util.ArrayList<>();
        for (CityWeatherManager city : CityWeatherManager.getCities()) {
            names.add(city.getCityEntity().getCityDisplayName());
        }
        return names;
    }

    @Test
    public void addBySearchRefusesADuplicate() throws Exception {
        addBySearch("London");
        await(() -> CityWeatherManager.getCities().size() == 1);
        assertEquals("London", cityNames().get(0));

        addBySearch("London");
        // The second add of the same city shows the city_exists toast and leaves the count at 1.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.city_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, CityWeatherManager.getCities().size());
    }

    /** Saves London and Paris and opens the manage screen once it lists both. */
    private ManageActivity openOnLondonAndParis() throws Exception {
        addBySearch("London");
        addBySearch("Paris");
        await(() -> CityWeatherManager.getCities().size() == 2);
        // The saves are drained before the manage screen reads the cities, and the flag is set
        // before it opens.
        drainDatabase();
        AppSettings.setCitiesExist(true);
        ManageActivity manage = open(ManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.rv_cities);
        await(() -> ((CitiesManageAdapter) list.getAdapter()).getData().size() == 2);
        return manage;
    }

    @Test
    public void reorderSurvivesRestartAndDeleteAndNotificationCity() throws Exception {
        ManageActivity manage = openOnLondonAndParis();
        RecyclerView list = manage.findViewById(R.id.rv_cities);
        CitiesManageAdapter adapter = (CitiesManageAdapter) list.getAdapter();

        // Drag the first row below the second.
        RecyclerView.ViewHolder first = list.findContainingViewHolder(row(list, 0));
        RecyclerView.ViewHolder second = list.findContainingViewHolder(row(list, 1));
        // Start, move onto the second holder, end: the three calls an ItemTouch drag makes,
        // applied to swap rows 0 and 1.
        adapter.onItemDragStart(first);
        adapter.onItemDragMoving(first, second);
        adapter.onItemDragEnd(first);
        drainDatabase();
        // The cities are reloaded after draining, so the assertion sees the order that reached
        // storage and not only the adapter's order.
        CityWeatherManager.loadCities();
        assertEquals(List.of("Paris", "London"), cityNames());

        // The notification city is picked in edit mode.
        manage.findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the swap London is at position 1; its id is read from the adapter before the tap.
        int londonId = adapter.getItem(1).getCityEntity().getCityId();
        row(list, 1).findViewById(R.id.iv_notice).performClick();
        assertEquals(londonId, AppSettings.getNotifyCityId());

        // Delete London.
        row(list, 1).findViewById(R.id.item_check_box).performClick();
        manage.findViewById(R.id.btn_remove).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing the looper clock by 600 ms lets delayed work from the confirmation run before
        // the database is drained and reloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        drainDatabase();
        CityWeatherManager.loadCities();
        assertEquals(List.of("Paris"), cityNames());
    }

    @Test
    public void aCheckedCityStaysPendingWhenTheRowsAreRedrawn() throws Exception {
        ManageActivity manage = openOnLondonAndParis();
        RecyclerView list = manage.findViewById(R.id.rv_cities);
        CitiesManageAdapter adapter = (CitiesManageAdapter) list.getAdapter();
        manage.findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        row(list, 0).findViewById(R.id.item_check_box).performClick();
        // Picking another notification city redraws every row, so the checked row is bound again.
        row(list, 1).findViewById(R.id.iv_notice).performClick();
        // Laying the list out again binds row 0 anew.
        row(list, 0);
        // The remove button stays visible, and the pending deletes still hold exactly row 0's city
        // after rebinding.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.btn_remove).getVisibility());
        assertEquals(List.of(adapter.getItem(0).getCityEntity()), adapter.getReadyDeletes());
    }

    @Test
    public void locatedCityFromALocationFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and both providers enabled, so pressing the location
        // button can go on to request fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        addBySearch("Paris");
        await(() -> CityWeatherManager.getCities().size() == 1);
        AppSettings.setCitiesExist(true);
        ManageActivity manage = open(ManageActivity.class);

        manage.findViewById(R.id.btn_location).performClick();
        // The same fix goes to the GPS and network providers in turn, each followed by a short
        // sleep and an idle so its delivery is handled.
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
        // A stored location city id of -1 means none has been set yet; the test waits until it
        // differs.
        await(() -> AppSettings.getLocationCityId() != -1);
        // The located city is expected at the head of the list, ahead of the Paris added earlier.
        CityWeatherManager located = CityWeatherManager.getCities().get(0);
        assertTrue(located.getCityEntity().isLocatedCity());
        // Not Paris, so the located city was made from the fix and not taken from the city already
        // saved.
        assertNotEquals("Paris", located.getCityEntity().getCityDisplayName());
        assertEquals(located.getCityEntity().getCityId(), AppSettings.getLocationCityId());
    }
}
