/*
 * Works on epoch milliseconds. lastNewMoon finds the new moon at or before a time, localDay turns
 * instants into day numbers in a zone, and dayOfLunation and lunationLength take differences of
 * those day numbers. getPhase maps a moon age to an index into PHASE_NAMES, which phaseName turns
 * into a string id. Zones fall back from the argument to the instance's zone, then to the device
 * default.
 */
package com.fenvaro.jpweatherinfo.moon_phase;

import com.fenvaro.weather.R;

import org.shredzone.commons.suncalc.MoonPhase;

import java.util.Date;
import java.util.TimeZone;

/**
 * The app's moon calendar helper: the moon's day in its lunation (1 on the local day of the new
 * moon), the lunation's length in days, and the phase shown for a day. New moons come from the served commons-suncalc.
 */
public final class MoonCalculator {
    public static final long DAY = 86400000L;
    /** The last instant the moon page shows, 2048-12-31. */
    public static final long MAX_TIME = 2_492_985_600_000L;
    private static final int[] PHASE_NAMES = {R.string.co_moon_phase_new, R.string.co_moon_phase_waxing_crescent,
            R.string.co_moon_phase_first_quarter, R.string.co_moon_phase_waxing_gibbous, R.string.co_moon_phase_full,
            R.string.co_moon_phase_waning_gibbous, R.string.co_moon_phase_last_quarter, R.string.co_moon_phase_waning_crescent};

    public final int hour;
    public final TimeZone zone;

    public MoonCalculator(int hour, TimeZone zone) {
        this.hour = hour;
        this.zone = zone;
    }

    /** The instant the moon page works with: the time itself, kept within the page's range. */
    public static long pageTime(long time, TimeZone zone) {
        return Math.max(0L, Math.min(time, MAX_TIME));
    }

    /** The string of a phase index of getPhase. */
    public static int phaseName(int phase) {
        // phase must be 0 to 7, as getPhase returns; any other value throws.
        return PHASE_NAMES[phase];
    }

    private static long nextNewMoon(long time) {
        // The first new moon from the given instant on, as UTC epoch milliseconds.
        return MoonPhase.compute().on(new Date(time)).utc().phase(MoonPhase.Phase.NEW_MOON).execute().getTime().getTime();
    }

    /** The new moon at or before the time. */
    public static long lastNewMoon(long time) {
        // Searching from 30 days back, more than one lunation, finds a new moon at or before time,
        // and the second search from a day later catches one that has also passed. Time 5 days
        // after new moon N: the first search gives N and the next one is still ahead, so N. Time
        // 0.2 days after N: the first gives the new moon before N, the second gives N, which is
        // not after time, so N.
        long newMoon = nextNewMoon(time - 30 * DAY);
        long later = nextNewMoon(newMoon + DAY);
        return later <= time ? later : newMoon;
    }

    private long localDay(long time, TimeZone zone) {
        TimeZone z = zone != null ? zone : this.zone != null ? this.zone : TimeZone.getDefault();
        // Adds the zone's offset at that instant, then floor-divides by a day, so instants before
        // the epoch land on the earlier day number.
        return Math.floorDiv(time + z.getOffset(time), DAY);
    }

    /** The moon's day in its lunation, 1 to 30, counted in local days from the new moon. */
    public int dayOfLunation(long time, TimeZone zone) {
        // Counts local days, not hours: a new moon at 23:00 and a time at 01:00 the next local day
        // give 2.
        return (int) (localDay(time, zone) - localDay(lastNewMoon(time), zone)) + 1;
    }

    /** The length in days, 29 or 30, of the lunation the time falls in. */
    public float lunationLength(long time) {
        long newMoon = lastNewMoon(time);
        // Both ends use the instance's zone or the device default, whatever zone dayOfLunation was
        // given.
        return localDay(nextNewMoon(newMoon + DAY), null) - localDay(newMoon, null);
    }

    public int getMoonAge(long time, TimeZone zone) {
        return dayOfLunation(time, zone);
    }

    /** One of eight phases by moon age: new around day 1, first quarter about day 8, full day 15. */
    public int getPhase(int moonAge) {
        // Ranges: 1 and 30 new, 2–6, 7–9, 10–13, 14–16, 17–21, 22–24, and 25–29 the last, in
        // PHASE_NAMES order.
        if (moonAge <= 1 || moonAge >= 30) return 0;
        if (moonAge < 7) return 1;
        if (moonAge <= 9) return 2;
        if (moonAge < 14) return 3;
        if (moonAge <= 16) return 4;
        if (moonAge < 22) return 5;
        if (moonAge <= 24) return 6;
        return 7;
    }
}
