/*
 * Re-exports the aqi_label string resource id under a short constant name.
 */
package lib.weather.ui.base;

import com.fenvaro.weather.R;

/**
 * Strings of the gauge views.
 */
public final class StringIds {
    public static final int aqiLabel = R.string.aqi_label;
}
