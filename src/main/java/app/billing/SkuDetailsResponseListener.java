/*
 * Callback receiving a BillingResult and a list of SKU details.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list);
}
