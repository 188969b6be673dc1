/*
 * Formats temperatures that arrive in Celsius for display, converting them to Fahrenheit whenever
 * ApiState.callback.isTempC() is false and rounding to whole degrees. The formatting methods
 * convert first, then read the same flag again to add "℃" or "℉", or a bare "°" when showUnit is
 * false.
 */
package app.theme.download;

import app.weather.widget.ApiState;

public class TemperatureFormat {
    public static double convertTemperature(double temp) {
        if (!ApiState.callback.isTempC()) {
            // Celsius to Fahrenheit; for example 20 becomes 1.8 * 20 + 32 = 68.
            temp = 1.8 * temp + 32;
        }
        return temp;
    }

    public static int roundedTemperature(double temp) {
        temp = convertTemperature(temp);
        // Math.round rounds halves upward, so 21.5 gives 22 and -0.5 gives 0.
        return (int) Math.round(temp);
    }

    public static String formatTemperatureRange(double min1, double max2, boolean showUnit) {
        // Each end is converted and rounded on its own; in Celsius mode, 10.4 and 20.6 with
        // showUnit give "10/21℃".
        int min = roundedTemperature(min1);
        int max = roundedTemperature(max2);
        boolean isTempC = ApiState.callback.isTempC();
        return min + "/" + max + (showUnit ? (isTempC ? "℃" : "℉") : "°");
    }

    public static String formatTemperature(double temp, boolean showUnit) {
        temp = convertTemperature(temp);
        int rounded = (int) Math.round(temp);
        boolean isTempC = ApiState.callback.isTempC();
        return rounded + (showUnit ? (isTempC ? "℃" : "℉") : "°");
    }
}
