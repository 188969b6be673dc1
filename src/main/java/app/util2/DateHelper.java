/*
 * Builds SimpleDateFormat objects in the device's default locale and parses date text into epoch
 * milliseconds.
 */
package app.util2;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {

    /**
     * Each call returns a new formatter, so callers never share one; SimpleDateFormat is not
     * thread-safe.
     */
    public static SimpleDateFormat createFormat(String format) {
        return new SimpleDateFormat(format, Locale.getDefault());
    }

    public static SimpleDateFormat createWeekdayFormat() {
        return new SimpleDateFormat("E", Locale.getDefault());
    }

    /**
     * Applies the named zone only when it is non-empty, and otherwise uses the device's default
     * zone; a parse failure is logged and yields 0.
     */
    public static long parseTime(String source, String timeZone, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

        try {
            if (!TextUtils.isEmpty(timeZone)) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            }

            Date parsed = sdf.parse(source);

            if (parsed != null) {
                return parsed.getTime();
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }

        return 0L;
    }
}
