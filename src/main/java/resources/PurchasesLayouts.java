/*
 * Two alternative row layouts for the purchase page's feature list.
 */
package resources;

import com.fenvaro.weather.R;

/** The purchase page's feature rows. */
public final class PurchasesLayouts {
    public static final int item_feature = R.layout.item_feature;
    public static final int item_feature_alt = R.layout.item_feature_alt;
}
