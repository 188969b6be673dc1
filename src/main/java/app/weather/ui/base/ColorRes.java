/*
 * Holds a single colour id as a constant for chart code to read.
 */
package app.weather.ui.base;

import com.fenvaro.weather.R;

/**
 * Colours of the chart views.
 */
public final class ColorRes {
    public static final int humidity_text = R.color.humidity_text;
}
