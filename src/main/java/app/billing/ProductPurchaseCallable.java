/*
 * Callable that calls S8 on the client's service, looked up at call time. It passes the constant
 * 3, the app's package name, the SKU details' d() value, the stored purchase token and null, and
 * returns S8's result unchanged.
 */
package app.billing;

import com.android.mixroot.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class ProductPurchaseCallable implements Callable {
    public final BillingClientImpl client;
    public final SkuDetails skuDetails;
    public final String purchaseToken;

    public ProductPurchaseCallable(BillingClientImpl billingClientImpl, SkuDetails skuDetails, String purchaseToken) {
        this.client = billingClientImpl;
        this.skuDetails = skuDetails;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public final Object call() throws Exception {
        return BillingClientImpl.getService(this.client).S8(3, BillingClientImpl.getContext(this.client).getPackageName(), this.skuDetails.d(), this.purchaseToken, null);
    }
}
