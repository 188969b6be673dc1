/*
 * Re-exports the layout_mars_custom_view layout id as a constant in this package.
 */
package marsui;

import forecast.weather.R;

/** Layouts of the Mars weather view. */
public final class Layouts {
    public static final int layout_mars_custom_view = R.layout.layout_mars_custom_view;
}
