/*
 * Re-exports the ids of the Mars weather view's root, banner, loading bar, background and daily
 * list as constants in this package.
 */
package marsui;

import forecast.weather.R;

/** View ids of the Mars weather view. */
public final class ViewIds {
    public static final int activity_root = R.id.activity_root;
    public static final int layout_banner = R.id.layout_banner;
    public static final int loading_pb = R.id.loading_pb;
    public static final int mars_background = R.id.mars_background;
    public static final int rv_mars_daily = R.id.rv_mars_daily;
}
