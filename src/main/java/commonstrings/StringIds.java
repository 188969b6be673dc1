/*
 * Re-exports two string resource ids from the com.fenvaro.weather R class under their own names.
 */
package commonstrings;

import com.fenvaro.weather.R;

/** Strings of the sun and moon pages. */
public final class StringIds {
    public static final int co_sun_moon_Onshore = R.string.co_sun_moon_Onshore;
    public static final int co_sun_moon_Maritime = R.string.co_sun_moon_Maritime;
}
