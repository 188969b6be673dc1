/*
 * Tests the air-quality screen against a local air-quality server. Setup resets the AQI state,
 * saves two cities at different coordinates and selects the first. Each test opens the screen
 * through openScreen, which runs the main looper until six pollutant rows and the daily list
 * appear. It then compares what the screen shows with the CityAqi row stored for that city. The
 * tests cover the header and rows, switching city from the in-screen list, the fourth UV tab, a
 * pollutant row's dialog, and the network error toast when the server is stopped and no network is
 * active.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvaro.air.ui.AqiMapActivityTest;
import com.fenvaro.weather.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.aqi.model.CityAqi;
import app.net.AqiDataHelper;
import app.net.AqiDataHelperTest;
import app.util2.AqiColorMapper;
import app.weather.api.WeatherApi;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import ixsanix.app.weather.base.entities.CityEntity;
import stubs.server.AqiServer;

/**
 * The air-quality screen as the main page's card opens it, for the selected city, with readings
 * from the stand-in air-quality server.
 */
@RunWith(RobolectricTestRunner.class)
public class AqiActivityTest {

    /**
     * Alpha is selected in setUp, and beta is reached only through the screen's city list.
     */
    private CityWeatherManager alpha;
    private CityWeatherManager beta;

    /**
     * Builds a CityEntity with only a key, an English name and coordinates, which are the fields
     * these tests set before saving.
     */
    private static CityEntity city(String key, String name, double lat, double lng) {
        CityEntity city = new CityEntity();
        city.setCityKey(key);
        city.setCityEnglishName(name);
        city.setCityLatitude(lat);
        city.setCityLongitude(lng);
        return city;
    }

    @Before
    public void setUp() throws Exception {
        // This runs first, before any city is saved or the screen is opened.
        AqiDataHelperTest.resetAqi();
        AqiMapActivityTest.installPlayServices();
        WeatherApi.init(RuntimeEnvironment.getApplication());
        // Both cities are saved, and only alpha becomes the selected city the screen opens on.
        alpha = CityWeatherManager.saveCity(city("alpha", "Alpha", 39.9, 116.4), false);
        beta = CityWeatherManager.saveCity(city("beta", "Beta", 35.68, 139.69), false);
        CityViewModel.selectedCity.setValue(alpha);
    }

    /**
     * Reads the cached CityAqi for a city by its city id, running the DAO call on the database
     * thread through onDbThread. The result can be null before the screen's fetch has stored it,
     * which is why the city-switch wait checks for null.
     */
    private static CityAqi stored(CityWeatherManager city) throws Exception {
        return AqiDataHelperTest.onDbThread(() -> AqiDataHelper.getCache(AqiDataHelper.getInstance()).getDao()
                .getByCityId(city.getCityEntity().getCityId()));
    }

    /**
     * Returns the level text of one pollutant row. Tests compare it with the stored reading cut to
     * an int, so a PM2.5 of 35.7 is expected as "35".
     */
    private static String levelText(LinearLayout rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.aqi_feed_level)).getText().toString();
    }

    /** Opens the screen and waits for the selected city's pollutants and daily forecast. */
    private static AqiActivity openScreen() throws Exception {
        AqiActivity activity = Robolectric.buildActivity(AqiActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.aqi_feed_container);
        RecyclerView daily = activity.findViewById(R.id.aqi_daily_list);
        // The screen counts as loaded only when there are six pollutant rows and more than three
        // daily items. idleUntil keeps running the looper until both hold.
        AqiMapActivityTest.idleUntil(() -> rows.getChildCount() == 6
                && daily.getAdapter() != null && daily.getAdapter().getItemCount() > 3);
        // Two more seconds of main-looper time let work posted after the data arrives run before
        // any assertion reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void screenShowsTheSelectedCityAndASecondCityDiffers() throws Exception {
        AqiActivity activity = openScreen();
        LinearLayout rows = activity.findViewById(R.id.aqi_feed_container);
        CityAqi first = stored(alpha);
        assertEquals("Air quality · Alpha", ((TextView) activity.findViewById(R.id.aqi_title_text)).getText().toString());
        assertEquals(String.valueOf(first.getAqi()), ((TextView) activity.findViewById(R.id.aqi_value_text)).getText().toString());
        assertEquals(activity.getString(AqiColorMapper.getLevelTextRes(first.getAqi(), 0)),
                ((TextView) activity.findViewById(R.id.aqi_title)).getText().toString());
        // Row 0 is compared with PM2.5 and row 5 with CO, each as the stored value cast to int.
        assertEquals(String.valueOf((int) first.getPm25()), levelText(rows, 0));
        assertEquals(String.valueOf((int) first.getCo()), levelText(rows, 5));
        // Only the end of the text is compared, so whatever precedes the stored time is not
        // checked.
        assertTrue(((TextView) activity.findViewById(R.id.aqi_update_time)).getText().toString().endsWith(first.getTime()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aqi_daily_content).getVisibility());

        // The city switcher opens the second city.
        activity.findViewById(R.id.aqi_cities_button).performClick();
        RecyclerView cities = activity.findViewById(R.id.aqi_city_list);
        assertEquals(View.VISIBLE, cities.getVisibility());
        // Idling lets the city list bind its rows before row 1 is tapped. Without it, the view
        // holder lookup could be null.
        shadowOf(Looper.getMainLooper()).idle();
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits until beta's reading is stored and row 0 shows its PM2.5. An exception from the
        // database read counts as not ready, so polling goes on.
        AqiMapActivityTest.idleUntil(() -> {
            try {
                CityAqi second = stored(beta);
                return second != null && levelText(rows, 0).equals(String.valueOf((int) second.getPm25()));
            } catch (Exception e) {
                return false;
            }
        });
        CityAqi second = stored(beta);
        assertEquals("Air quality · Beta", ((TextView) activity.findViewById(R.id.aqi_title_text)).getText().toString());
        // Fails if the screen merely kept alpha's data, so the two cities must get different AQI
        // values from the server.
        assertNotEquals(first.getAqi(), second.getAqi());
        assertEquals(String.valueOf((int) second.getPm25()), levelText(rows, 0));
    }

    @Test
    public void uvForecastsAddAUvTabAfterTheThreePollutantTabs() throws Exception {
        AqiActivity activity = openScreen();
        TabLayout tabs = activity.findViewById(R.id.aqi_daily_tabs);
        // Three pollutant tabs plus UV give four tabs, with UV at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals("UV", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void aPollutantRowOpensItsDialog() throws Exception {
        AqiActivity activity = openScreen();
        LinearLayout rows = activity.findViewById(R.id.aqi_feed_container);
        CityAqi first = stored(alpha);
        // Row 1 is tapped, and the dialog's level is checked with getLevelTextRes on PM10 with
        // index 1, while the header used the AQI with index 0.
        rows.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The value is asserted as the literal "10", so the test expects alpha's PM10 reading to
        // be 10.
        assertEquals("10", ((TextView) dialog.findViewById(R.id.aqi_pollutant_value)).getText().toString());
        assertEquals(activity.getString(AqiColorMapper.getLevelTextRes((int) first.getPm10(), 1)),
                ((TextView) dialog.findViewById(R.id.aqi_level_text)).getText().toString());
    }

    @Test
    public void withTheServerDownTheScreenShowsTheNetworkError() throws Exception {
        // Stopping the server and clearing the active network makes the screen's fetch fail.
        AqiServer.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AqiActivity activity = Robolectric.buildActivity(AqiActivity.class).setup().get();
        // The test waits for the toast instead of a fixed delay, then expects no pollutant rows
        // and the refresh spinner stopped.
        AqiMapActivityTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.aqi_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.aqi_feed_container)).getChildCount());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.aqi_refresh_layout)).isRefreshing());
    }
}
