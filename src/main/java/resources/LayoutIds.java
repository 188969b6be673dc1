/*
 * Holds the layout resource id of the sun information activity for code outside the resource
 * package.
 */
package resources;

import com.fenvaro.weather.R;

/** Layouts of the sun and moon pages. */
public final class LayoutIds {
    public static final int base_cp_activity_library_sun_info = R.layout.base_cp_activity_library_sun_info;
}
