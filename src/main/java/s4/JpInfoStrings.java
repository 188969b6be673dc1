/*
 * Holds the string resource ids of the screen's four section titles: other information, reports,
 * typhoons, and volcanoes with earthquakes.
 */
package s4;

import forecast.weather.R;

/** Titles of the Japan information screen. */
public final class JpInfoStrings {
    public static final int weather_jp_other_info = R.string.weather_jp_other_info;
    public static final int weather_jp_report = R.string.weather_jp_report;
    public static final int weather_jp_typhoon = R.string.weather_jp_typhoon;
    public static final int weather_jp_volcano_earthquake = R.string.weather_jp_volcano_earthquake;
}
