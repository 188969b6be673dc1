/*
 * Tests the current-weather screen and the health screen it leads to, for London fetched from the
 * local weather server. The first part checks the title, the header's temperature and phrase for
 * the first upcoming hour, and the 24 rows of the hourly list. It then sets the system clock to
 * 18:05 London time before tapping the health button, so HealthActivity chooses its day's life
 * indices by that clock. Those indices must match London's own indices dated that day. Tapping one
 * row opens a detail panel that back must close without finishing the screen.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.util.ActionStartUtil;
import com.fenvaro.weather.ui.parts.health.HealthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.stream.Collectors;

import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import ixsanix.app.weather.base.entities.LifeIndexEntity;

/**
 * The current-weather screen that the drawer's "today" entry and the current card open, and the
 * health screen behind it, which fetches the selected city's life indices from the stand-in
 * weather server. The health screen is instrumented so that its clock is the test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenvaro.weather.ui.parts.health")
public class CurrentActivityTest {

    /**
     * London's fetched lists supply the expected values for both screens.
     */
    private CityWeatherManager london;

    @Before
    public void setUp() throws Exception {
        DetailCities.startServer();
        london = DetailCities.fetched("London", 4);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHourInProgressAndOpensTheDaysLifeIndices() throws Exception {
        // Only hours from now on are kept, so index 0 is the hour whose temperature and phrase the
        // header must show.
        List<HourlyWeatherEntity> hours = WeatherUtils.filterUpcomingHourly(london.getHourlyWeatherList());
        // The drawer's "today" entry and the current card.
        // The drawer's "today" entry and the current card.
        ActionStartUtil.actionStartWithAd(RuntimeEnvironment.getApplication(), CurrentActivity.class);
        CurrentActivity current = DetailCities.openStarted(CurrentActivity.class);
        View root = current.getWindow().getDecorView();
        assertEquals("Current weather · London", text(root, R.id.toolbar_title));
        assertEquals(WeatherUtils.formatTemperature(hours.get(0).getTemperatureC()), text(root, R.id.tv_main_temp));
        assertEquals(hours.get(0).getIconPhraseLocalized(), text(root, R.id.tv_main_describe));
        assertEquals(24, ((RecyclerView) current.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // 18:05 in London, when the day has already turned at UTC+8: the indices are still today's.
        ZonedDateTime evening = ZonedDateTime.now(ZoneId.of("Europe/London")).withHour(18).withMinute(5);
        // The clock is set before the tap so the health screen, whose package is instrumented by
        // @Config, reads this instant when deciding which day is today.
        SystemClock.setCurrentTimeMillis(evening.toInstant().toEpochMilli());
        current.findViewById(R.id.layout_health_btn).performClick();
        HealthActivity health = DetailCities.openStarted(HealthActivity.class);
        RecyclerView rows = health.findViewById(R.id.recycler_health);
        // Allows up to 60000 ms for the indices to be fetched, the list shown and its adapter
        // filled.
        DetailCities.idleUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null
                && rows.getAdapter().getItemCount() > 0, 60000);
        // LocalDate.toString gives yyyy-MM-dd, so this keeps the indices whose local date text
        // starts with London's date.
        List<LifeIndexEntity> today = london.getLifeIndexList().stream()
                .filter(index -> index.getLocalDateText().startsWith(evening.toLocalDate().toString())).collect(Collectors.toList());
        // Comparing the toString forms checks both the content and the order of the screen's list.
        assertEquals(today.toString(), health.todayList.toString());
        assertEquals(today.size(), rows.getAdapter().getItemCount());
        assertEquals(View.GONE, health.findViewById(R.id.progressBar).getVisibility());

        // Laying the list out binds row 1 so it can be tapped.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 10000);
        // Row 1 is tapped, so the panel must show the name and text of index 1 of today's list.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        View panel = health.findViewById(R.id.view_health_detail);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(today.get(1).getNameTextLocalized(), text(panel, R.id.tv_life_name));
        assertEquals(today.get(1).getTextLocalized(), text(panel, R.id.tv_life_text));
        // Back closes the panel first.
        health.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        // The screen must still be open after back, because back only closed the panel.
        assertTrue(!health.isFinishing());
    }
}
