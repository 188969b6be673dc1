/*
 * Callback receiving a BillingResult together with a list of purchases.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);
}
