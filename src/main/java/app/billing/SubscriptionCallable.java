/*
 * Callable that calls a4 on the client's service. It passes the constant 5, the app's package
 * name, a fixed-size one-element list holding the stored old SKU, the SKU details' d() value, the
 * string "subs" and null.
 */
package app.billing;

import com.android.mixroot.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class SubscriptionCallable implements Callable {
    public final BillingClientImpl client;
    public final PurchasesStrings sku;
    public final SkuDetails skuDetails;

    public SubscriptionCallable(BillingClientImpl client, PurchasesStrings sku, SkuDetails skuDetails) {
        this.client = client;
        this.sku = sku;
        this.skuDetails = skuDetails;
    }

    @Override
    public final Object call() throws Exception {
        return BillingClientImpl.getService(this.client).a4(5, BillingClientImpl.getContext(this.client).getPackageName(), Arrays.asList(new String[]{this.sku.getOldSku()}), this.skuDetails.d(), "subs", null);
    }
}
