/*
 * Holds one colour resource id as a constant for the dialog code.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * Colours of the weather dialogs.
 */
public final class ColorIds {
    public static final int SUN_MOON_LINE = R.color.sun_moon_line;
}
