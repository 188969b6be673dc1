/*
 * Holds two string resource ids as constants, read by name from other code.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * Strings named by the settings helpers.
 */
public class TextResources {
    public static final int noData = R.string.no_data;
    public static final int hour_now = R.string.hour_now;
}
