/*
 * Robolectric tests for EarthQuakeDetailActivity, run against WeatherServer and JmaServer, with
 * London fetched and selected in setUp so that every screen built afterwards shows it. mapOf
 * collects the GoogleMap handed out by the page's map view, and centreOf projects that view's
 * middle pixel back to coordinates. The tests check the centring, and the quake markers' positions
 * against the coordinates in the agency's list. They also check the entrance wait of a launched
 * page, the back button, and the paths with no selected city or an unknown position.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import fenvaro.lib.weather.ui_helper.google_map._GmsMapView;
import ixsanix.app.weather.base.entities.CityEntity;
import pagehelper.EarthPageHelper;
import stubs.server.JmaServer;
import volcanodata.Quake;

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
        // jma.base has to point at JmaServer before any earthquake page is built, so the quakes
        // are loaded from it.
        System.setProperty("jma.base", JmaServer.start());
        london = DetailCities.fetched("London", 0);
    }

    private static GoogleMap mapOf(_GmsMapView page) {
        GoogleMap[] map = new GoogleMap[1];
        // The idle runs main-looper work so the async callback has filled map[0] before it is
        // read; without it the method would return null.
        page.mapView.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static LatLng centreOf(_GmsMapView page) {
        // Half the width and height give the view's centre pixel; a 1080×1920 view gives (540,
        // 960), which the projection turns back into a latitude and longitude.
        return mapOf(page).getProjection().fromScreenLocation(new Point(page.mapView.getWidth() / 2, page.mapView.getHeight() / 2));
    }

    @Test
    public void showsTheMapCentredOnTheSelectedCity() {
        EarthQuakeDetailActivity activity = Robolectric.buildActivity(EarthQuakeDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CityEntity city = london.getCityEntity();
        assertEquals("Earthquake · London", activity.binding.titleBar.title.getText().toString());
        _GmsMapView page = (_GmsMapView) activity.binding.earthLayout.getChildAt(0);
        LatLng centre = centreOf(page);
        // A tolerance of 1e-6 degrees: the map is expected to be centred on the city itself, not
        // merely near it.
        assertEquals(city.getCityLatitude(), centre.latitude, 1e-6);
        assertEquals(city.getCityLongitude(), centre.longitude, 1e-6);
        assertTrue(page.tipsView.getText().toString().startsWith("London ("));
        assertEquals(View.VISIBLE, activity.binding.earthLayout.getVisibility());
    }

    @Test
    public void marksTheAgencysQuakesAtTheirEpicentres() throws Exception {
        // Maps each quake's area name to its cod string, because the marker titles carry the area
        // and the cod carries the coordinates to compare with.
        Map<String, String> cods = new HashMap<>();
        // The quake list is read straight from the server's list.json, the data the markers are
        // expected to come from.
        try (Reader list = new InputStreamReader(new URL(JmaServer.start() + "quake/data/list.json").openStream(), StandardCharsets.UTF_8)) {
            for (Quake quake : new Gson().fromJson(list, Quake[].class)) {
                cods.put(quake.area(), quake.cod);
            }
        }
        EarthQuakeDetailActivity activity = Robolectric.buildActivity(EarthQuakeDetailActivity.class).setup().get();
        _GmsMapView page = (_GmsMapView) activity.binding.earthLayout.getChildAt(0);
        // Markers appear as child views of the map view once the quakes load, so the test waits
        // for the first one, for up to a minute.
        DetailCities.idleUntil(() -> page.mapView.getChildCount() > 0, 60000);
        assertEquals(10, page.mapView.getChildCount());
        GoogleMap map = mapOf(page);
        for (int i = 0; i < 10; i++) {
            ImageView marker = (ImageView) page.mapView.getChildAt(i);
            String title = marker.getContentDescription().toString();
            // Titles look like "Area M5.4"; cutting at the last " M" below gives back "Area", the
            // key into cods.
            assertTrue(title.matches(".+ M\\d\\.\\d"));
            // The icon's bottom centre stands at the epicentre: "+37.5+137.2-10000/" is 37.5 N, 137.2 E.
            Matcher cod = Pattern.compile("([+-][\\d.]+)([+-][\\d.]+)").matcher(cods.get(title.substring(0, title.lastIndexOf(" M"))));
            // lookingAt anchors the match at the start but ignores the rest, so a trailing depth
            // part of the cod is allowed.
            assertTrue(cod.lookingAt());
            FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) marker.getLayoutParams();
            Bitmap icon = ((BitmapDrawable) marker.getDrawable()).getBitmap();
            // The left margin plus half the icon's width, and the top margin plus its full height,
            // give the icon's bottom-centre pixel; margins (100, 200) and a 40×60 icon give (120,
            // 260).
            LatLng position = map.getProjection().fromScreenLocation(new Point(at.leftMargin + icon.getWidth() / 2, at.topMargin + icon.getHeight()));
            // The 0.03-degree tolerance absorbs whole-pixel rounding in the margins and the
            // projection.
            assertEquals(Double.parseDouble(cod.group(1)), position.latitude, 0.03);
            assertEquals(Double.parseDouble(cod.group(2)), position.longitude, 0.03);
        }
    }

    @Test
    public void aLaunchedPageWaitsForItsTransitionAndBackCloses() {
        // A bare Activity serves only as the launcher; launch records an intent that openStarted
        // then turns into the page.
        EarthQuakeDetailActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        EarthQuakeDetailActivity activity = DetailCities.openStarted(EarthQuakeDetailActivity.class);
        View earth = activity.binding.earthLayout;
        // A launched page holds the earth layout invisible at first; advancing the looper clock by
        // 500 ms is enough for it to become visible.
        assertEquals(View.INVISIBLE, earth.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, earth.getVisibility());
        activity.binding.titleBar.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACityTheScreenClosesAndAnUnsavedCityHasNoData() {
        // With no selected city the screen finishes in its own setup instead of showing a map.
        CityViewModel.selectedCity.setValue(null);
        EarthQuakeDetailActivity activity = Robolectric.buildActivity(EarthQuakeDetailActivity.class).setup().get();
        assertTrue(activity.isFinishing());

        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        // The page is attached to a plain layout before load; load adds the map view as the
        // layout's first child, which is read below.
        EarthPageHelper.earthQuakePage.attach(layout);
        // The -5 is not the position of a saved city, so the tips text stays empty and only the
        // "No data" hint shows.
        EarthPageHelper.earthQuakePage.load(layout, -5);
        _GmsMapView page = (_GmsMapView) layout.getChildAt(0);
        assertEquals("", page.tipsView.getText().toString());
        assertEquals("No data", page.tipsView.getHint().toString());
    }
}
