/*
 * Holds the string resource id of the Japanese city picker title.
 */
package resources;

import com.fenvaro.weather.R;

/** Strings of the Japanese city picker. */
public final class StringIds {
    public static final int lc_custom_japan_city_select_title = R.string.lc_custom_japan_city_select_title;
}
