/*
 * Captures the arguments for one service call. When executed, it calls X9 on the client's service
 * with the stored code, the app's package name, the SKU details' d() value, the old SKU, null and
 * the extra bundle.
 */
package app.billing;

import android.os.Bundle;

import com.android.mixroot.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class LaunchPurchaseFlowCallable implements Callable {
    public final BillingClientImpl client;
    public final int responseCode;
    public final SkuDetails skuDetails;
    public final String oldSku;
    public final PurchasesStrings purchasesStrings;
    public final Bundle extraParams;

    public LaunchPurchaseFlowCallable(BillingClientImpl billingClientImpl, int responseCode, SkuDetails skuDetails, String oldSku, PurchasesStrings purchasesStrings, Bundle extraParams) {
        this.client = billingClientImpl;
        this.responseCode = responseCode;
        this.skuDetails = skuDetails;
        this.oldSku = oldSku;
        this.purchasesStrings = purchasesStrings;
        this.extraParams = extraParams;
    }

    @Override
    public final Object call() throws Exception {
        // The service and context are looked up when the task runs, not when it is built. The call
        // therefore uses whatever service the client holds at that moment.
        return BillingClientImpl.getService(this.client).X9(this.responseCode, BillingClientImpl.getContext(this.client).getPackageName(), this.skuDetails.d(), this.oldSku, null, this.extraParams);
    }
}
