/*
 * Re-exports two string resource ids from the forecast.weather R class under the same names.
 */
package commonres;

import forecast.weather.R;

/** Texts of the country typhoon view's retry bar. */
public final class Strings {
    public static final int co_try_again = R.string.co_try_again;
    public static final int fenvaro_fail_to_load = R.string.fenvaro_fail_to_load;
}
