/*
 * Tests JpWeatherInfoActivity started through startWithPageType and startWithContentType with a
 * city's index in CityWeatherManager.getCities(), then opened with openStarted. JMA is only a
 * prefix that the loaded web addresses are compared with. The volcano test swaps in JmaServer
 * because it needs real quake data. page returns the fragment layout's first child as whichever
 * page class the test expects, and firstRow lays a list out at a fixed size so that its first row
 * exists. The default Locale is saved per test instance and restored afterwards, because the
 * typhoon test changes it.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.jpweatherinfo.japan.other.CpJpOtherWeatherInfoPage;
import com.fenvaro.jpweatherinfo.japan.report.CpJpWeatherReportPage;
import com.fenvaro.jpweatherinfo.japan.volcano.CpJpVolcanoEarthQuakeInfoPage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import app.weather.city.CityWeatherManager;
import forecast.weather.R;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;
import stubs.server.JmaServer;
import stubs.server.StandIns;

/**
 * The Japan information screen, started as its callers start it, for a city of the stand-in
 * weather server: each content type's page, the agency's addresses for the city's place, and the
 * list pages' detail panels that the back key closes.
 */
@RunWith(RobolectricTestRunner.class)
public class JpWeatherInfoActivityTest {
    private static final String JMA = "http://127.0.0.1:1/bosai/";
    private final Locale locale = Locale.getDefault();

    /** Before the Application is created, so that it reaches only the local stand-ins. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void setUp() throws Exception {
        DetailCities.startServer();
        // Set after startServer, so each test starts from the same jma.base unless it replaces it.
        System.setProperty("jma.base", JMA);
    }

    @After
    public void tearDown() {
        // Cleared so that test classes run later do not inherit this base address.
        System.clearProperty("jma.base");
        Locale.setDefault(locale);
    }

    private static JpWeatherInfoActivity open() {
        return DetailCities.openStarted(JpWeatherInfoActivity.class);
    }

    /** The page that the screen's fragment shows. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T page(JpWeatherInfoActivity activity) {
        // The cast is unchecked; if the first child is another page type, the caller's assignment
        // throws ClassCastException.
        return (T) activity.binding.fragmentLayout.getChildAt(0);
    }

    private static int position(CityWeatherManager city) {
        // Yields -1 when the city is not in the saved list.
        return CityWeatherManager.getCities().indexOf(city);
    }

    private static View firstRow(RecyclerView list) {
        // EXACTLY specs force a 1080×1920 size whatever the content, so the layout creates the
        // rows that fit and child 0 is the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void otherInfoShowsTheAgencyMapOfThePageTypeAtTheCity() throws Exception {
        CityWeatherManager tokyo = DetailCities.fetched("Tokyo", 0x40);
        // The asserted URL puts zoom 4 and then latitude/longitude in its fragment, followed by
        // the layer parameters that page type 3 adds.
        JpWeatherInfoActivity.startWithPageType(RuntimeEnvironment.getApplication(), position(tokyo), 3);
        JpWeatherInfoActivity activity = open();
        assertEquals("Japan weather information", activity.binding.titleBar.title.getText().toString());
        CpJpOtherWeatherInfoPage page = page(activity);
        assertEquals(JMA + "map.html#4/35.6762/139.6503/&elem=ir&contents=himawari",
                shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.binding.progressBar.getVisibility());
        // Robolectric's WebView records the URL but loads nothing, so the test calls
        // onPageFinished itself to reach the code that hides the progress bar.
        page.webView.getWebViewClient().onPageFinished(page.webView, JMA);
        assertEquals(View.GONE, page.binding.progressBar.getVisibility());

        // Page types outside the list fall back to the forecast map at the place.
        page.loadMapPage(99, 139.6503, 35.6762);
        assertEquals(JMA + "map.html#5/35.6762/139.6503/", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void typhoonShowsTheCountrysPageOnlyInItsLanguage() throws Exception {
        CityWeatherManager tokyo = DetailCities.fetched("Tokyo", 0x40);
        // The locale is changed before the screen starts, so the screen reads it while building;
        // tearDown restores it.
        Locale.setDefault(Locale.JAPAN);
        JpWeatherInfoActivity.startWithContentType(RuntimeEnvironment.getApplication(), position(tokyo), 3);
        JpWeatherInfoActivity activity = open();
        assertEquals("Japan", activity.binding.titleBar.title.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.typhoonView.getVisibility());
        WebView page = (WebView) activity.binding.typhoonView.binding.divTyphoonRoot.getChildAt(0);
        assertEquals(JMA + "map.html#5/35.6762/139.6503/&contents=typhoon", shadowOf(page).getLastLoadedUrl());

        // In English a Japanese city has no typhoon page of its own.
        Locale.setDefault(Locale.US);
        // A fresh start and open under the US locale; the new screen's typhoon container gets no
        // child at all.
        JpWeatherInfoActivity.startWithContentType(RuntimeEnvironment.getApplication(), position(tokyo), 3);
        assertEquals(0, open().binding.typhoonView.binding.divTyphoonRoot.getChildCount());
    }

    @Test
    public void reportsListTheCitysAlertsAndOpenOneUntilBack() throws Exception {
        CityWeatherManager city = null;
        // Tries each city in turn until one returns alerts. If none does, city is left as the last
        // one tried and the assertion below fails with "no city with alerts".
        for (String name : new String[]{"Tokyo", "Manila", "Singapore", "Jakarta", "Mumbai", "Bangkok", "Riyadh", "Sydney"}) {
            city = DetailCities.fetched(name, 0x40);
            if (!city.getAlertList().isEmpty()) {
                break;
            }
        }
        List<WeatherAlertEntity> alerts = city.getAlertList();
        assertFalse("no city with alerts", alerts.isEmpty());
        JpWeatherInfoActivity.startWithContentType(RuntimeEnvironment.getApplication(), position(city), 2);
        JpWeatherInfoActivity activity = open();
        assertEquals("Weather reports", activity.binding.titleBar.title.getText().toString());
        CpJpWeatherReportPage page = page(activity);
        // The adapter is set once the reports load, which happens asynchronously; after the 20 s
        // bound a null adapter fails the next line.
        DetailCities.idleUntil(() -> page.binding.rvList.getAdapter() != null, 20000);
        assertEquals(alerts.size(), page.binding.rvList.getAdapter().getItemCount());
        assertEquals("Data from Stand-in weather service", page.binding.dataComeFrom.getText().toString());

        View row = firstRow(page.binding.rvList);
        // Row 0 shows the first alert's localized description, and tapping it loads that alert's
        // mobile link in the detail panel.
        assertEquals(alerts.get(0).getDescriptionTextLocalized(), ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        row.performClick();
        assertEquals(View.VISIBLE, page.binding.detailRoot.getVisibility());
        assertEquals(alerts.get(0).getWebMobileLink(), shadowOf(page.webView).getLastLoadedUrl());

        // The first back press only closes the detail panel; the screen finishes on the second.
        activity.onBackPressed();
        assertEquals(View.GONE, page.binding.detailRoot.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volcanoListsTheAgencysQuakesAndShowsOne() throws Exception {
        // JmaServer replaces the unused base for this test only, and is set before the city is
        // fetched and the page loads its quakes.
        System.setProperty("jma.base", JmaServer.start());
        CityWeatherManager tokyo = DetailCities.fetched("Tokyo", 0x40);
        JpWeatherInfoActivity.startWithContentType(RuntimeEnvironment.getApplication(), position(tokyo), 1);
        JpWeatherInfoActivity activity = open();
        assertEquals("Volcanoes and earthquakes", activity.binding.titleBar.title.getText().toString());
        CpJpVolcanoEarthQuakeInfoPage page = page(activity);
        DetailCities.idleUntil(() -> page.binding.rvList.getAdapter() != null, 20000);
        assertEquals(10, page.binding.rvList.getAdapter().getItemCount());

        View row = firstRow(page.binding.rvList);
        String title = ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString();
        // Matches titles such as "Area · M5.4 · max. intensity 5+".
        assertTrue(title, title.matches(".+ · M\\d\\.\\d · max\\. intensity \\d[-+]?"));
        row.performClick();
        assertEquals(View.VISIBLE, page.binding.detailRoot.getVisibility());
        assertEquals("Earthquake and Seismic Intensity Information", page.binding.title.getText().toString());
        // The detail text begins with the row's title and a newline, so the panel shows the tapped
        // quake and not another one.
        assertTrue(page.binding.description.getText().toString().startsWith(title + "\n"));
        activity.onBackPressed();
        assertEquals(View.GONE, page.binding.detailRoot.getVisibility());
    }
}
