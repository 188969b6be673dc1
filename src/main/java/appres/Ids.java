/*
 * Re-exports two generated view ids as constants; their values are whatever R assigns.
 */
package appres;

import forecast.weather.R;

/** View ids of the country typhoon view. */
public final class Ids {
    public static final int div_typhoon_root = R.id.div_typhoon_root;
    public static final int loading_progress = R.id.loading_progress;
}
