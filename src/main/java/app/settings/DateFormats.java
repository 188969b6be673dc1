/*
 * Builds date and time formatters from the 24-hour and date-format settings in AppSettings. Each
 * method builds a new SimpleDateFormat per call, so callers never share one instance.
 */
package app.settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {

    public static SimpleDateFormat getWeekdayFormat() {
        return new SimpleDateFormat("E", Locale.getDefault());
    }

    public static SimpleDateFormat getHourFormat() {
        // Locale.US keeps the AM/PM marker in English; 13:05 prints as "13:05" or "1 PM".
        String format = AppSettings.is24HourFormat() ? "HH:mm" : "h a";
        return new SimpleDateFormat(format, Locale.US);
    }

    public static SimpleDateFormat getClockTimeFormat() {
        String format = AppSettings.is24HourFormat() ? "HH:mm" : "h:mm a";
        return new SimpleDateFormat(format, Locale.US);
    }

    public static String formatCurrentDate() {
        return new SimpleDateFormat(AppSettings.getDateFormat(), Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    public static SimpleDateFormat getDateTimeFormat() {
        boolean is24HourFormat = AppSettings.is24HourFormat();
        String dateFormat = AppSettings.getDateFormat();
        // Two spaces separate date and time, e.g. "yyyy-MM-dd  HH:mm".
        return new SimpleDateFormat(dateFormat + (is24HourFormat ? "  HH:mm" : "  h a"), Locale.getDefault());
    }

    public static SimpleDateFormat getDateFormatNoYear() {
        // Removes the year with its separator, e.g. "yyyy-MM-dd" becomes "MM-dd" and "dd/MM/yyyy"
        // becomes "dd/MM".
        String dateFormat = AppSettings.getDateFormat().replace("yyyy/", "")
                .replace("/yyyy", "")
                .replace("yyyy-", "");

        return new SimpleDateFormat(dateFormat, Locale.getDefault());
    }

    public static String format2(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }
}
