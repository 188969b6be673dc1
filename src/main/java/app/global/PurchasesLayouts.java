/*
 * Exposes a single drawable resource id as a compile-time constant.
 */
package app.global;

import com.fenvaro.weather.R;

public final class PurchasesLayouts {
    /** Default bubble of the level line. */
    public static final int bubble = R.drawable.aqi_bubble;
}
