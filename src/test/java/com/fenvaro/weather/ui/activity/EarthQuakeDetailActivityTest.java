package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import fenvaro.lib.weather.ui_helper.google_map._GmsMapView;
import ixsanix.app.weather.base.entities.CityEntity;
import pagehelper.EarthPageHelper;
import stubs.server.JmaServer;

/**
 * The earthquake page: the map of the selected city with the agency's quakes, the transition's
 * wait, and its error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class EarthQuakeDetailActivityTest {

    private CityWeatherManager london;

    @Before
    public void setUp() throws Exception {
        DetailCities.startServer();
        System.setProperty("jma.base", JmaServer.start());
        london = DetailCities.fetched("London", 0);
    }

    private static LatLng centreOf(_GmsMapView page) {
        GoogleMap[] map = new GoogleMap[1];
        page.mapView.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0].getProjection().fromScreenLocation(new Point(page.mapView.getWidth() / 2, page.mapView.getHeight() / 2));
    }

    @Test
    public void showsTheMapCentredOnTheSelectedCity() {
        EarthQuakeDetailActivity activity = Robolectric.buildActivity(EarthQuakeDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CityEntity city = london.getCityEntity();
        assertEquals("Earthquake · London", activity.binding.titleBar.title.getText().toString());
        _GmsMapView page = (_GmsMapView) activity.binding.earthLayout.getChildAt(0);
        LatLng centre = centreOf(page);
        assertEquals(city.getCityLatitude(), centre.latitude, 1e-6);
        assertEquals(city.getCityLongitude(), centre.longitude, 1e-6);
        assertTrue(page.tipsView.getText().toString().startsWith("London ("));
        assertEquals(View.VISIBLE, activity.binding.earthLayout.getVisibility());
    }

    @Test
    public void marksTheAgencysQuakesAroundTheCity() throws Exception {
        EarthQuakeDetailActivity activity = Robolectric.buildActivity(EarthQuakeDetailActivity.class).setup().get();
        _GmsMapView page = (_GmsMapView) activity.binding.earthLayout.getChildAt(0);
        DetailCities.idleUntil(() -> page.mapView.getChildCount() > 0, 60000);
        assertEquals(10, page.mapView.getChildCount());
        for (int i = 0; i < 10; i++) {
            View marker = page.mapView.getChildAt(i);
            assertTrue(marker.getContentDescription().toString().matches(".+ M\\d\\.\\d"));
            double dx = marker.getLeft() + marker.getWidth() / 2.0 - page.mapView.getWidth() / 2.0;
            double dy = marker.getBottom() - page.mapView.getHeight() / 2.0;
            // 1.5 degrees from the map's centre (the city) at zoom 6, 256 px for 360 degrees at zoom 0
            assertEquals(1.5 * 256 * 64 / 360, Math.hypot(dx, dy), 2);
        }
    }

    @Test
    public void aLaunchedPageWaitsForItsTransitionAndBackCloses() {
        EarthQuakeDetailActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        EarthQuakeDetailActivity activity = DetailCities.openStarted(EarthQuakeDetailActivity.class);
        View earth = activity.binding.earthLayout;
        assertEquals(View.INVISIBLE, earth.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, earth.getVisibility());
        activity.binding.titleBar.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACityTheScreenClosesAndAnUnsavedCityHasNoData() {
        CityViewModel.selectedCity.setValue(null);
        EarthQuakeDetailActivity activity = Robolectric.buildActivity(EarthQuakeDetailActivity.class).setup().get();
        assertTrue(activity.isFinishing());

        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        EarthPageHelper.earthQuakePage.attach(layout);
        EarthPageHelper.earthQuakePage.load(layout, -5);
        _GmsMapView page = (_GmsMapView) layout.getChildAt(0);
        assertEquals("", page.tipsView.getText().toString());
        assertEquals("No data", page.tipsView.getHint().toString());
    }
}
