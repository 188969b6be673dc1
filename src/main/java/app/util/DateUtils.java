/*
 * Compares two epoch-millisecond timestamps by calendar fields in a given time zone. The within-N
 * checks first bound the raw difference and fall back to the same-day or same-hour check only
 * inside the boundary window.
 */
package app.util;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtils {

    public static boolean isSameDay(long t1, long t2, TimeZone zone) {
        Calendar c1 = Calendar.getInstance(zone);
        c1.setTimeInMillis(t1);
        Calendar c2 = Calendar.getInstance(zone);
        c2.setTimeInMillis(t2);

        return isSameDayOfYear(c1, c2);
    }

    public static boolean isSameDayOfYear(Calendar c1, Calendar c2) {
        // Day of year repeats every year, so the year must match as well.
        return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    public static boolean isSameHour(long t1, long t2, TimeZone zone) {
        Calendar c1 = Calendar.getInstance(zone);
        c1.setTimeInMillis(t1);
        Calendar c2 = Calendar.getInstance(zone);
        c2.setTimeInMillis(t2);

        return isSameHourOfDay(c1, c2);
    }

    public static boolean isSameHourOfDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY) && isSameDayOfYear(c1, c2);
    }

    public static boolean isWithinDays(long first, long second, TimeZone zone, int days) {
        if (first <= second) {
            long tmp = first;
            first = second;
            second = tmp;
        }

        long diff = first - second;
        // With days = 2 the bounds are 24 h and 48 h. Under 24 h returns true and over 48 h
        // returns false. In between, the earlier time must fall on the calendar day 24 h before
        // the later one: a later time at 10:00 and an earlier one at 11:00 two calendar days
        // before are 47 h apart, so the result is false.
        long minDiff = (days - 1) * 24L * 3600 * 1000;
        long maxDiff = days * 24L * 3600 * 1000;

        if (diff < minDiff) {
            return true;
        } else if (diff > maxDiff) {
            return false;
        } else {
            return isSameDay(second, first - minDiff, zone);
        }
    }

    public static boolean isWithinHours(long first, long second, TimeZone zone, int hours) {
        if (first <= second) {
            long tmp = first;
            first = second;
            second = tmp;
        }

        long diff = first - second;
        // Same scheme in hours: with hours = 2, under 1 h is true and over 2 h is false. In
        // between, the earlier time must lie in the clock hour one hour before the later one.
        long minDiff = (hours - 1) * 3600 * 1000;
        long maxDiff = hours * 3600 * 1000;

        if (diff < minDiff) {
            return true;
        } else if (diff > maxDiff) {
            return false;
        } else {
            return isSameHour(second, first - minDiff, zone);
        }
    }


}
