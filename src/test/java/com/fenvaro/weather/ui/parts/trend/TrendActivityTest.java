/*
 * Saves the first city that CityCache returns for "London", waits until its daily and hourly lists
 * are filled, then opens TrendActivity with the city_id, COME_FROM_DAY and PUB_DATA_ID extras.
 * Tests read chart values straight from TrendAdapter.values and check drawing by rendering a view
 * into a bitmap canvas and reading the paths and texts its ShadowLegacyCanvas recorded. Day mode
 * charts the daily list, hour mode charts TrendAdapter.HOURS hours, and an unknown city id leaves
 * the list without an adapter.
 */
package com.fenvaro.weather.ui.parts.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.List;

import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.api.WeatherApi;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import h8.TrendAdapter;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import p7.TrendBinding;
import stubs.server.WeatherServer;

/** The trend charts of a city whose days and hours come from the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
public class TrendActivityTest {

    private CityWeatherManager london;

    @Before
    public void setUp() throws Exception {
        System.setProperty("weather.api.base", WeatherServer.start());
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
        CityCache.clear();
        WeatherApi.init(RuntimeEnvironment.getApplication());
        london = CityWeatherManager.saveCity(CityCache.getSearchCity("London").get(0), false, 4 | 8);
        long end = System.currentTimeMillis() + 60000;
        // The city's weather arrives after saveCity returns. This loop waits up to 60 s of real
        // time for at least 10 days and 24 hours, idling the looper so posted results land. It
        // does not fail on timeout; the assertions do.
        while ((london.getDailyWeatherList().size() < 10 || london.getHourlyWeatherList().size() < 24) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private TrendActivity start(int cityId, boolean fromDay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendActivity.class)
                .putExtra("city_id", cityId).putExtra("COME_FROM_DAY", fromDay).putExtra("PUB_DATA_ID", 10);
        TrendActivity activity = Robolectric.buildActivity(TrendActivity.class, intent).setup().get();
        // Runs work posted during setup so the list is filled before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The drawing operations of a view (the weather engine's native stand-in rules out native graphics here). */
    private static ShadowLegacyCanvas drawn(View view) {
        // The view must already be laid out: a width or height of 0 makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The extracted shadow holds every draw call made on this canvas.
        return org.robolectric.shadow.api.Shadow.extract(canvas);
    }

    @Test
    public void drawsTheCitysDays() {
        TrendActivity activity = start(london.getCityEntity().getCityId(), true);
        RecyclerView list = ((TrendBinding) activity.binding).trendList;
        TrendAdapter adapter = (TrendAdapter) list.getAdapter();
        assertEquals(6, adapter.getItemCount());
        // PUB_DATA_ID 10 opens on the temperature chart, type 2.
        List<Float> temperatures = adapter.values(2);
        assertEquals(10, temperatures.size());
        for (int i = 0; i < 10; i++) {
            // Each value is the day's maximum run through WeatherUtils.getTemperatureValue, so the
            // chart follows the unit setting rather than raw Celsius.
            assertEquals(WeatherUtils.getTemperatureValue(london.getDailyWeatherList().get(i).getMaxTemperatureC()), temperatures.get(i), 0.001);
        }
        // Row 2 holds one child view per day, ten in all, plus an axis view.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        LinearLayout items = ((TrendAdapter.TrendHolder) row).items;
        assertEquals(10, items.getChildCount());
        // Each day draws its piece of the curve and its point; the axis draws its three labels.
        assertTrue(drawn(items.getChildAt(3)).getPathPaintHistoryCount() >= 2);
        ShadowLegacyCanvas axis = drawn(((TrendAdapter.TrendHolder) row).axis);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < axis.getTextHistoryCount(); i++) labels.append(axis.getDrawnTextEvent(i).text).append('|');
        // The labels are joined with '|' and passed as the failure message, so a failed run prints
        // them all. The rounded maximum must be among them.
        assertTrue(labels.toString(), labels.toString().contains(String.valueOf(Math.round(max(temperatures)))));
    }

    @Test
    public void belowZeroTheAxisMatchesTheDaysLabels() {
        // A cold spell: the warmest day is 3 and the others -2.4, labelled -2, so the axis runs from -2 to 3.
        List<DailyWeatherEntity> days = london.getDailyWeatherList();
        // The entities are edited in place before the activity opens, so the chart reads the
        // changed values.
        for (int i = 0; i < days.size(); i++) days.get(i).setMaxTemperatureC(i == 0 ? 3 : -2.4);
        TrendActivity activity = start(london.getCityEntity().getCityId(), true);
        TrendAdapter.TrendHolder row = (TrendAdapter.TrendHolder) ((TrendBinding) activity.binding).trendList.findViewHolderForAdapterPosition(2);
        ShadowLegacyCanvas axis = drawn(row.axis);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < axis.getTextHistoryCount(); i++) labels.append(axis.getDrawnTextEvent(i).text).append('|');
        // Labels have one decimal and a trailing space before the separator, so "-2.0 |" matches
        // only that label, not "-2.4 |".
        assertTrue(labels.toString(), labels.toString().contains("-2.0 |") && labels.toString().contains("3.0 |"));
    }

    private static float max(List<Float> values) {
        // Reads the first element, so an empty list throws; every caller passes ten values.
        float max = values.get(0);
        for (float v : values) max = Math.max(max, v);
        return max;
    }

    @Test
    public void fromAnHourItChartsTheNextDayOfHours() {
        TrendAdapter adapter = (TrendAdapter) ((TrendBinding) start(london.getCityEntity().getCityId(), false).binding).trendList.getAdapter();
        assertEquals(TrendAdapter.HOURS, adapter.values(0).size());
        // Entry 5 equals hour 5's precipitation probability, so the hourly chart starts at the
        // first entry of the hourly list.
        assertEquals(london.getHourlyWeatherList().get(5).getPrecipitationProbability(), adapter.values(0).get(5), 0.001);
    }

    @Test
    public void unknownCityLeavesTheListEmpty() {
        // -5 matches no saved city, so no adapter is ever set on the list.
        assertNull(((TrendBinding) start(-5, true).binding).trendList.getAdapter());
    }
}
