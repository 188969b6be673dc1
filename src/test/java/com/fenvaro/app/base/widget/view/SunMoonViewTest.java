/*
 * Checks the progress and labels of the sun and moon arc view after setData. Each test builds a
 * daily entity whose rise and set times sit a chosen number of hours around the present, and
 * passes it with a UTC HH:mm formatter. It then reads the view's package-visible state: whether it
 * shows the day arc, the elapsed share of each arc, and the start and end labels. The labels are
 * compared against text made with the same formatter.
 */
package com.fenvaro.app.base.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SunMoonViewTest {
    private static final long HOUR = 60 * 60 * 1000L;

    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
    private final SunMoonView view = new SunMoonView(RuntimeEnvironment.getApplication(), null);

    {
        // Labels are compared as strings, so the formatter needs a fixed zone to give the same
        // text in every environment.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private DailyWeatherEntity day(long sunRise, long sunSet, long moonRise, long moonSet) {
        DailyWeatherEntity entity = new DailyWeatherEntity();
        // The forecast time is the present; the fallback window in the last test is measured from
        // it.
        entity.setUnixTimestamp(System.currentTimeMillis());
        entity.setSunRiseTimestamp(sunRise);
        entity.setSunSetTimestamp(sunSet);
        entity.setMoonRiseTimestamp(moonRise);
        entity.setMoonSetTimestamp(moonSet);
        return entity;
    }

    @Test
    public void sunArcShowsTheElapsedPartOfTheDay() {
        long now = System.currentTimeMillis();
        view.setData(day(now - 3 * HOUR, now + 9 * HOUR, now + 10 * HOUR, now + 20 * HOUR), format);

        assertTrue(view.isDaytime);
        // The test is 3 hours into a 12-hour day: 3 / 12 = 0.25.
        assertEquals(0.25f, view.dayProgress, 0.01f);
        assertEquals(0f, view.nightProgress, 0f);
        assertEquals(format.format(now - 3 * HOUR), view.startText);
        assertEquals(format.format(now + 9 * HOUR), view.endText);
    }

    @Test
    public void afterSunsetTheMoonArcTakesOver() {
        long now = System.currentTimeMillis();
        view.setData(day(now - 14 * HOUR, now - 2 * HOUR, now - 1 * HOUR, now + 3 * HOUR), format);

        assertFalse(view.isDaytime);
        assertEquals(1f, view.dayProgress, 0f);
        // Sunset has passed, so the day arc is full. The moon rose 1 hour ago and sets in 3, so 1
        // / 4 = 0.25 of the night arc is done.
        assertEquals(0.25f, view.nightProgress, 0.01f);
        assertEquals(format.format(now - HOUR), view.startText);

        // The card's sun tab forces the sun arc whatever the hour.
        view.setType(1);
        // setType(1) switches back to the day arc, and the start label becomes the sunrise from 14
        // hours ago.
        assertTrue(view.isDaytime);
        assertEquals(format.format(now - 14 * HOUR), view.startText);
    }

    @Test
    public void missingTimesFallBackToAWindowAroundTheForecast() {
        // All four times are zero, which the view treats as absent.
        DailyWeatherEntity entity = day(0, 0, 0, 0);
        view.setData(entity, format);

        // 7 hours before to 17 hours after the forecast time.
        assertEquals(7f / 24f, view.dayProgress, 0.01f);
        assertEquals(format.format(entity.getUnixTimestamp() - 7 * HOUR), view.startText);
    }
}
