/*
 * Checks the moon page activity end to end under Robolectric with native graphics, so the moon
 * view really draws into bitmaps. start() launches the activity with an intent carrying a time, a
 * zone name and fixed coordinates. It then advances the main looper 1.5 seconds so that queued
 * work finishes. The tests read the phase label, the rows of the info list, the lit share of the
 * drawn disc and the calendar overlay, including after clicks that change the page's time.
 */
package com.fenvaro.jpweatherinfo.moon_phase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import moonadapter.MoonDayAdapter;

/** The moon page for a city and a time: its phase, moon data, drawn shadow and calendar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoonPhaseActivityTest {

    /**
     * The test instants: the first falls on a full moon day, the second shortly after a new moon.
     */
    private static final long FULL_MOON = ZonedDateTime.parse("2026-01-03T12:00:00Z").toInstant().toEpochMilli();
    private static final long NEW_MOON = ZonedDateTime.parse("2026-01-18T22:00:00Z").toInstant().toEpochMilli();

    private static MoonPhaseActivity start(long time, String zone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoonPhaseActivity.class)
                .putExtra("key_time", time).putExtra("key_zone", zone)
                .putExtra("key_lat", 51.5072).putExtra("key_lon", -0.1276);
        MoonPhaseActivity activity = Robolectric.buildActivity(MoonPhaseActivity.class, intent).setup().get();
        // 1500 ms of virtual time; the same wait follows each click that reloads the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }

    /** The share of the moon's disc that is lit, read from the drawn picture. */
    private static float litShare(MoonPhaseActivity activity) {
        // The moon view must already be laid out, because a zero width or height would make
        // createBitmap throw.
        View moon = activity.binding.divMoon;
        Bitmap bitmap = Bitmap.createBitmap(moon.getWidth(), moon.getHeight(), Bitmap.Config.ARGB_8888);
        moon.draw(new Canvas(bitmap));
        int lit = 0, disc = 0;
        // Samples every second pixel in both directions, a quarter of all pixels, which is enough
        // for a share.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int pixel = bitmap.getPixel(x, y);
                // Transparent pixels lie outside the disc and are not counted.
                if (Color.alpha(pixel) == 0) continue;
                disc++;
                // A red channel above 128 counts as lit.
                if (Color.red(pixel) > 128) lit++;
            }
        }
        // An empty picture gives 0 rather than dividing by zero.
        return disc == 0 ? 0 : lit / (float) disc;
    }

    private static String row(MoonPhaseActivity activity, int position) {
        // Reads a row's value straight from the adapter's item list, so it works even if the row
        // is not bound on screen.
        return ((MoonDayAdapter) activity.binding.rvMoonInfo.getAdapter()).items.get(position).value;
    }

    @Test
    public void fullMoonShowsItsPhaseDataAndALitDisc() {
        MoonPhaseActivity activity = start(FULL_MOON, "Europe/London");
        assertEquals(activity.getString(R.string.co_moon_phase_full), activity.binding.tvMoonPhase.getText().toString());
        // Five info rows: the first is the moon day and the last is a percentage.
        assertEquals(5, activity.binding.rvMoonInfo.getAdapter().getItemCount());
        assertEquals("15 Day", row(activity, 0));
        // The percent sign is stripped before parsing, and at full moon the value must be at least
        // 95. The row text is the failure message.
        assertTrue(row(activity, 4), Integer.parseInt(row(activity, 4).replace("%", "")) >= 95);
        assertTrue(row(activity, 1), row(activity, 1).endsWith(" KM"));
        // The rise time is either HH:mm or the -:- shown when there is none.
        assertTrue(activity.binding.tvMoonRise.getText().toString().matches("\\d\\d:\\d\\d|-:-"));
        assertTrue(litShare(activity) > 0.8f);
        // Drawing the moon dates the page in the city's zone.
        assertTrue(activity.binding.tvDay.getText().toString().startsWith("2026-01-03\n12:00"));
    }

    @Test
    public void newMoonIsDarkAndNextFullMoonMovesTheMoon() {
        MoonPhaseActivity activity = start(NEW_MOON, "Europe/London");
        assertEquals(activity.getString(R.string.co_moon_phase_new), activity.binding.tvMoonPhase.getText().toString());
        assertEquals("1 Day", row(activity, 0));
        assertTrue(litShare(activity) < 0.2f);

        // The click moves the page to the next full moon, and the idle lets the page redraw.
        activity.binding.ivNextFullMoon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(activity.getString(R.string.co_moon_phase_full), activity.binding.tvMoonPhase.getText().toString());
        // 10 × 86400000 ms is ten days after the starting new moon.
        assertTrue(activity.binding.divMoon.getMoonLastTime() > NEW_MOON + 10 * 86400000L);
    }

    @Test
    public void aDayPickedInTheCalendarIsShown() {
        MoonPhaseActivity activity = start(FULL_MOON, "Europe/London");
        // Clicking the date opens the calendar overlay; 200 ms lets it appear.
        activity.binding.tvDay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View calendar = activity.binding.divCalendar.getRoot();
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals("2026", activity.binding.divCalendar.tvDateYear.getText().toString());
        // The first child of a ViewPager2 is its internal RecyclerView. The view for the current
        // page is itself a RecyclerView of day cells.
        RecyclerView month = (RecyclerView) ((RecyclerView) activity.binding.divCalendar.viewpageDateSelect.getChildAt(0))
                .getLayoutManager().findViewByPosition(activity.binding.divCalendar.viewpageDateSelect.getCurrentItem());
        // January 2026 starts on a Thursday: four blanks, then day 1; the new moon is late on the 18th.
        View day19 = month.getLayoutManager().findViewByPosition(4 + 18);
        String cell = ((android.widget.TextView) day19).getText().toString();
        // A cell shows the date and the moon day on two lines: day 19 is moon day 2.
        assertEquals("19\n2", cell);
        day19.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Picking a day closes the overlay and reloads the page for that day.
        assertEquals(View.GONE, calendar.getVisibility());
        assertNotEquals(activity.getString(R.string.co_moon_phase_full), activity.binding.tvMoonPhase.getText().toString());
        assertEquals("2 Day", row(activity, 0));
    }

    @Test
    public void calendarHeaderNamesTheWeekdaysInThePagesZone() {
        // The device's zone puts Sydney's present time of day on the day before.
        ZonedDateTime sydney = ZonedDateTime.now(ZoneId.of("Australia/Sydney"));
        TimeZone device = TimeZone.getDefault();
        // The offset is Sydney's offset minus its time of day minus one hour, so the device clock
        // always reads 23:00 on Sydney's previous day. For example, at 10:00 on +11:00 the device
        // offset is 11 − 10 − 1 = 0 hours.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(
                sydney.getOffset().getTotalSeconds() - sydney.toLocalTime().toSecondOfDay() - 3600)));
        // The try/finally restores the default zone so later tests are not affected.
        try {
            MoonPhaseActivity activity = start(ZonedDateTime.parse("2026-12-01T12:00:00+11:00").toInstant().toEpochMilli(), "Australia/Sydney");
            activity.binding.tvDay.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // 1 December 2026 is a Tuesday: two blanks, then day 1 under the third name.
            RecyclerView month = (RecyclerView) ((RecyclerView) activity.binding.divCalendar.viewpageDateSelect.getChildAt(0))
                    .getLayoutManager().findViewByPosition(activity.binding.divCalendar.viewpageDateSelect.getCurrentItem());
            // Day 1 at position 2 shows the month is laid out in the page's zone, not the
            // device's.
            assertTrue(((android.widget.TextView) month.getLayoutManager().findViewByPosition(2)).getText().toString().startsWith("1\n"));
            // The third weekday name in the header must match that column.
            assertEquals("Tue", ((android.widget.TextView) activity.binding.divCalendar.rvWeekList.getLayoutManager().findViewByPosition(2)).getText().toString());
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
