/*
 * Re-exports one generated layout resource id as a constant for inflating that view.
 */
package appres;

import forecast.weather.R;

/** Layout of the country typhoon view. */
public final class Layouts {
    public static final int base_cp_other_country_typhoon_layout = R.layout.base_cp_other_country_typhoon_layout;
}
