/*
 * Gives the purchase code the layout id under its own name.
 */
package lib.purchases.core;

import com.fenvaro.weather.R;

/** The purchase page's layout. */
public final class PurchasesLayouts {
    public static final int activity_purchases = R.layout.activity_purchases;
}
