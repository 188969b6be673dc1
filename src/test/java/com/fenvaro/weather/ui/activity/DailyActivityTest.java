/*
 * Tests the daily list screen and the daily pager against the local weather server. Setup fetches
 * London and then Paris, and the screens are expected to show Paris. days holds Paris's days from
 * today on and gives the expected values, indexed the same way as the list rows and pager pages.
 * page finds a pager page's fragment by ViewPager2's tag, "f" plus the item id, and returns row 0
 * of its list. The tests open the pager from a night half, from a daily card's day id, and with no
 * extras. They check the page index, the isLight extra, the temperatures, the sun arc paint after
 * redraws, and the open page after the selected city changes.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.weather.R;
import com.fenvaro.weather.util.ActionStartUtil;
import com.fenvaro.weather.widget.view.SunriseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;

/**
 * The drawer's daily list and the daily pager that its day and night halves open, on the selected
 * city's days from the stand-in weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {

    /**
     * Paris's days from today on, used as expected values for both the list and the pager.
     */
    private List<DailyWeatherEntity> days;
    private CityWeatherManager london;

    @Before
    public void setUp() throws Exception {
        DetailCities.startServer();
        // London is used only when a test selects it explicitly.
        london = DetailCities.fetched("London", 8);
        CityWeatherManager paris = DetailCities.fetched("Paris", 8);
        days = WeatherUtils.filterTodayDaily(paris.getDailyWeatherList());
    }

    private static View page(DailyActivity activity, int position) {
        // ViewPager2 tags each page fragment "f" plus the adapter's item id, so looking up that
        // tag finds the fragment for a position.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("f" + ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter().getItemId(position)).getView()
                .findViewById(R.id.daily_recycler);
        // Row 0 of a page's daily_recycler holds that day's detail view.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void nightHalfOpensThatDayAndSwipingMovesToTheNextDay() throws Exception {
        // The drawer's daily entry.
        // The drawer's daily entry.
        ActionStartUtil.actionStartWithAd(RuntimeEnvironment.getApplication(), DailyListActivity.class);
        DailyListActivity list = DetailCities.openStarted(DailyListActivity.class);
        assertTrue(text(list.getWindow().getDecorView(), R.id.tv_title).endsWith("Paris"));
        RecyclerView rows = list.findViewById(R.id.recycler_daily);
        // Not VIP: six days.
        assertEquals(6, rows.getAdapter().getItemCount());
        // A 20000-pixel-tall layout makes sure row 2 is bound before it is read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        View row = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(WeatherUtils.formatTemperature(days.get(2).getMinTemperatureC()), text(row, R.id.tv_temp_night));

        // Tapping the night half of row 2 opens the pager with isLight false. The page still shows
        // both the day and night temperatures.
        row.findViewById(R.id.view_night).performClick();
        DailyActivity daily = DetailCities.openStarted(DailyActivity.class);
        assertFalse(daily.getIntent().getBooleanExtra("isLight", true));
        ViewPager2 pager = daily.findViewById(R.id.view_pager);
        // Row 2 opens page 2, so list rows and pager pages share indices.
        assertEquals(2, pager.getCurrentItem());
        View day = page(daily, 2);
        assertEquals(WeatherUtils.formatTemperature(days.get(2).getMaxTemperatureC()), text(day, R.id.tv_main_temp_day));
        assertEquals(WeatherUtils.formatTemperature(days.get(2).getMinTemperatureC()), text(day, R.id.tv_main_temp_night));

        // The page is switched without animation, and the looper is then idled so page 3's
        // fragment exists before page reads it.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WeatherUtils.formatTemperature(days.get(3).getMaxTemperatureC()), text(page(daily, 3), R.id.tv_main_temp_day));
    }

    @Test
    public void dailyCardOpensTheTappedDayOnItsDayHalf() throws Exception {
        // The daily card's day.
        ActionStartUtil.actionStartWithAd(RuntimeEnvironment.getApplication(), DailyActivity.class, days.get(4).getDailyWeatherId());
        DailyActivity daily = DetailCities.openStarted(DailyActivity.class);
        // The day id passed at launch selects page 4, and a card launch carries isLight true.
        assertEquals(4, ((ViewPager2) daily.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(daily.getIntent().getBooleanExtra("isLight", false));
        assertEquals(WeatherUtils.formatTemperature(days.get(4).getMaxTemperatureC()), text(page(daily, 4), R.id.tv_main_temp_day));
    }

    @Test
    public void theSunArcKeepsItsGreyColourAcrossRedraws() throws Exception {
        ActionStartUtil.actionStartWithAd(RuntimeEnvironment.getApplication(), DailyActivity.class, days.get(4).getDailyWeatherId());
        DailyActivity daily = DetailCities.openStarted(DailyActivity.class);
        SunriseView sun = page(daily, 4).findViewById(R.id.sun_view);
        // A 1080 by 420 bitmap-backed canvas lets the view draw without a window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 420, Bitmap.Config.ARGB_8888));
        sun.draw(canvas);
        // Drawing twice checks that the grey colour survives a second draw and not just the first.
        sun.draw(canvas);
        // The horizon line and dashed arc are drawn with arcPaint before the orange progress.
        assertEquals(daily.getColor(R.color.color_cccccc), sun.arcPaint.getColor());
    }

    @Test
    public void anotherSelectedCityShowsItsDaysOnTheOpenPage() throws Exception {
        // Launched with no day id, so the pager is expected on page 0 with Paris's first day.
        DailyActivity.actionStart(RuntimeEnvironment.getApplication());
        DailyActivity daily = DetailCities.openStarted(DailyActivity.class);
        assertEquals(WeatherUtils.formatTemperature(days.get(0).getMaxTemperatureC()), text(page(daily, 0), R.id.tv_main_temp_day));

        // Changing the shared selectedCity and idling the looper lets the open page rebind, after
        // which page 0 must show London's first day.
        CityViewModel.selectedCity.setValue(london);
        shadowOf(Looper.getMainLooper()).idle();
        DailyWeatherEntity londonDay = WeatherUtils.filterTodayDaily(london.getDailyWeatherList()).get(0);
        assertEquals(WeatherUtils.formatTemperature(londonDay.getMaxTemperatureC()), text(page(daily, 0), R.id.tv_main_temp_day));
    }
}
