/*
 * Checks the moon calculator's day-of-lunation count, its lunation length, its phase mapping and
 * the clamp on page times. at() turns an ISO instant into epoch milliseconds so expectations can
 * be written as readable instants, and each test builds its own calculator with the same
 * arguments.
 */
package com.fenvaro.jpweatherinfo.moon_phase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.ZonedDateTime;
import java.util.TimeZone;

/** The moon calendar: days of a lunation in the city's local days, its length and its phases. */
public class MoonCalculatorTest {

    private static long at(String iso) {
        // The string must carry a zone or an offset, because ZonedDateTime.parse rejects one
        // without.
        return ZonedDateTime.parse(iso).toInstant().toEpochMilli();
    }

    @Test
    public void moonDayCountsLocalDaysFromTheNewMoon() {
        MoonCalculator calendar = new MoonCalculator(12, null);
        TimeZone london = TimeZone.getTimeZone("Europe/London");
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        // New moon on 18 January 2026 at 19:52 UTC: already the 19th in Tokyo.
        assertEquals(30, calendar.dayOfLunation(at("2026-01-18T12:00:00Z"), london));
        // The same instant gives day 1 in both zones, while the local day before the new moon
        // counts as the last day, 30.
        assertEquals(1, calendar.dayOfLunation(at("2026-01-18T21:00:00Z"), london));
        assertEquals(1, calendar.dayOfLunation(at("2026-01-18T21:00:00Z"), tokyo));
        assertEquals(2, calendar.dayOfLunation(at("2026-01-19T12:00:00Z"), london));
        // Full moon on 3 January 2026, the 15th day of the lunation that began on 20 December.
        assertEquals(15, calendar.dayOfLunation(at("2026-01-03T12:00:00Z"), london));
        // The lunation that contains this instant is expected to last 29 whole days.
        assertEquals(29f, calendar.lunationLength(at("2026-01-03T12:00:00Z")), 0f);
    }

    @Test
    public void phasesByMoonAge() {
        MoonCalculator calendar = new MoonCalculator(12, null);
        // The arrays are paired: age ages[i] maps to phase phases[i]. Ages 1 and 30 both map to
        // phase 0.
        int[] ages = {1, 2, 8, 12, 15, 20, 23, 27, 30};
        int[] phases = {0, 1, 2, 3, 4, 5, 6, 7, 0};
        for (int i = 0; i < ages.length; i++) {
            assertEquals("age " + ages[i], phases[i], calendar.getPhase(ages[i]));
        }
        // The page shows no time past the end of 2048.
        assertEquals(MoonCalculator.MAX_TIME, MoonCalculator.pageTime(Long.MAX_VALUE, null));
    }
}
