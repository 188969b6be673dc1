package com.fenvaro.weather.ui.parts.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.api.WeatherApi;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import h8.TrendAdapter;
import p7.TrendBinding;
import stubs.server.WeatherServer;

/** The trend charts of a city whose days and hours come from the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendActivityTest {

    private CityWeatherManager london;

    @Before
    public void setUp() throws Exception {
        System.setProperty("weather.api.base", WeatherServer.start());
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
        CityCache.clear();
        WeatherApi.init(RuntimeEnvironment.getApplication());
        london = CityWeatherManager.saveCity(CityCache.getSearchCity("London").get(0), false, 4 | 8);
        long end = System.currentTimeMillis() + 20000;
        while ((london.getDailyWeatherList().size() < 10 || london.getHourlyWeatherList().size() < 24) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private TrendActivity start(int cityId, boolean fromDay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendActivity.class)
                .putExtra("city_id", cityId).putExtra("COME_FROM_DAY", fromDay).putExtra("PUB_DATA_ID", 10);
        TrendActivity activity = Robolectric.buildActivity(TrendActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int inkPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int ink = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) ink++;
            }
        }
        return ink;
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
            assertEquals(WeatherUtils.getTemperatureValue(london.getDailyWeatherList().get(i).getMaxTemperatureC()), temperatures.get(i), 0.001);
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        LinearLayout items = ((TrendAdapter.TrendHolder) row).items;
        assertEquals(10, items.getChildCount());
        assertTrue(inkPixels(items.getChildAt(3)) > 50);
        assertTrue(inkPixels(((TrendAdapter.TrendHolder) row).axis) > 50);
    }

    @Test
    public void fromAnHourItChartsTheNextDayOfHours() {
        TrendAdapter adapter = (TrendAdapter) ((TrendBinding) start(london.getCityEntity().getCityId(), false).binding).trendList.getAdapter();
        assertEquals(TrendAdapter.HOURS, adapter.values(0).size());
        assertEquals(london.getHourlyWeatherList().get(5).getPrecipitationProbability(), adapter.values(0).get(5), 0.001);
    }

    @Test
    public void unknownCityLeavesTheListEmpty() {
        assertNull(((TrendBinding) start(-5, true).binding).trendList.getAdapter());
    }
}
