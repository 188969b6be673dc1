/*
 * Re-exports one generated colour resource id as a constant, so other packages can reach it here.
 */
package appres;

import forecast.weather.R;

/** Colour of the country typhoon view's spinner. */
public final class Colors {
    public static final int base_jp_detail_loading_color = R.color.base_jp_detail_loading_color;
}
