/*
 * Walks JapanCitySelectActivity's JpCityListSelectView through the bundled city list. The top
 * level shows prefectures, each tap replaces the rows with the next level, and the title follows
 * the chosen level. Tapping a plain district row looks it up through WeatherApi, saves it as a
 * city and finishes with a result carrying the new city id. openPicker waits for rows, rows reads
 * names straight from adapter.items, and tap lays the RecyclerView out so the row's view holder
 * exists before clicking. init clears CityCache so each test starts with no cities.
 */
package com.fenvaro.weather.ui.parts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.common.component.activity.jp_city.JpCityListSelectView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.activity.SearchActivity;
import com.fenvaro.weather.ui.main.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;
import app.weather.api.WeatherApi;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import cityselect.CityItem;
import ixsanix.app.weather.base.entities.CityEntity;
import stubs.server.WeatherServer;

/**
 * The Japanese city picker on the bundled city list: prefecture, city and district tapped through
 * to add the district as a city (looked up on the stand-in weather server), back stepping up a
 * level, and a district that the lookup cannot find.
 */
@RunWith(RobolectricTestRunner.class)
public class JapanCitySelectActivityTest {

    @Before
    public void init() throws Exception {
        System.setProperty("weather.api.base", WeatherServer.start());
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setApplication(app);
        CityCache.clear();
        WeatherApi.init(app);
    }

    /**
     * Waits through MainActivityTest.await until the adapter holds at least one row.
     */
    static JpCityListSelectView openPicker(JapanCitySelectActivity activity) throws Exception {
        JpCityListSelectView picker = activity.binding.cityListView;
        MainActivityTest.await(() -> picker.adapter.getItemCount() > 0);
        return picker;
    }

    static List<String> rows(JpCityListSelectView picker) {
        List<String> names = new ArrayList<>();
        for (CityItem item : picker.adapter.items) {
            names.add(item.name);
        }
        return names;
    }

    /** Lays the list out and taps the row showing the name. */
    static void tap(JpCityListSelectView picker, String name) throws Exception {
        // position is -1 when no row shows the name, and no view holder exists for that position.
        int position = rows(picker).indexOf(name);
        RecyclerView list = picker.recyclerView;
        MainActivityTest.await(() -> {
            // Measure and layout run on every round because RecyclerView creates holders only
            // during layout, and the adapter may have changed since the last pass. 1080 by 1920 px
            // leaves room for every row in these short lists.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs work the click posted, such as switching to the next level.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingPrefectureCityDistrictAddsTheDistrict() throws Exception {
        JapanCitySelectActivity activity = Robolectric.buildActivity(JapanCitySelectActivity.class).setup().get();
        JpCityListSelectView picker = openPicker(activity);
        assertEquals(List.of("北海道", "東京都", "大阪府"), rows(picker));
        assertEquals("日本の都市を選択", activity.binding.titleBar.title.getText().toString());

        tap(picker, "東京都");
        assertEquals(List.of("東京23区"), rows(picker));
        assertEquals("東京都", activity.binding.titleBar.title.getText().toString());
        tap(picker, "東京23区");
        assertEquals(List.of("[都心]", "千代田区", "中央区", "港区", "[副都心]", "新宿区", "渋谷区", "豊島区"), rows(picker));
        // The bracketed row is tapped to show that it adds no city; only the plain district row
        // below does.
        tap(picker, "[副都心]");
        assertTrue(CityWeatherManager.getCities().isEmpty());
        tap(picker, "新宿区");

        // The city count is checked only after the activity finishes, which marks the add as
        // complete.
        MainActivityTest.await(activity::isFinishing);
        assertEquals(1, CityWeatherManager.getCities().size());
        CityEntity city = CityWeatherManager.getCities().get(0).getCityEntity();
        assertEquals("新宿区", city.getCityDisplayName());
        assertEquals(35.6938, city.getCityLatitude(), 1e-6);
        assertEquals(139.7034, city.getCityLongitude(), 1e-6);
        assertFalse(city.isLocatedCity());
        // The result code is SearchActivity.REQUEST_CODE, and the "city_id" extra equals the saved
        // city's id. A null loadingDialog shows the dialog was dismissed and cleared.
        assertEquals(SearchActivity.REQUEST_CODE, shadowOf(activity).getResultCode());
        assertEquals(city.getCityId(), shadowOf(activity).getResultIntent().getIntExtra("city_id", -1));
        assertNull(activity.loadingDialog);
    }

    @Test
    public void backStepsUpALevelThenLeaves() throws Exception {
        JapanCitySelectActivity activity = Robolectric.buildActivity(JapanCitySelectActivity.class).setup().get();
        JpCityListSelectView picker = openPicker(activity);
        tap(picker, "大阪府");
        tap(picker, "大阪市");
        assertEquals(List.of("[大阪市]", "北区", "中央区", "天王寺区"), rows(picker));

        // The title bar's back button and the system back both go up one level: from the 大阪市
        // districts to the 大阪府 cities, then to the prefectures. Only back at the top level
        // finishes the activity.
        activity.binding.titleBar.back.performClick();
        assertEquals(List.of("大阪市", "堺市"), rows(picker));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(List.of("北海道", "東京都", "大阪府"), rows(picker));
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDistrictTheLookupCannotFindIsNotAdded() throws Exception {
        // Nothing listens at port 1, so the city lookup gets no answer.
        System.setProperty("weather.api.base", "https://127.0.0.1:1/");
        JapanCitySelectActivity activity = Robolectric.buildActivity(JapanCitySelectActivity.class).setup().get();
        JpCityListSelectView picker = openPicker(activity);
        tap(picker, "北海道");
        tap(picker, "札幌市");
        tap(picker, "北区");

        String notFound = RuntimeEnvironment.getApplication().getString(R.string.co_city_no_found);
        // Once the not-found toast appears, nothing is saved, the dialog is cleared and the
        // activity stays open.
        MainActivityTest.await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CityWeatherManager.getCities().isEmpty());
        assertNull(activity.loadingDialog);
        assertFalse(activity.isFinishing());
    }
}
