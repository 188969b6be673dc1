/*
 * Runs the SKU details query on the calling executor thread. It then hands the outcome to a
 * SkuDetailsResultTask through BillingClientImpl.runOnUiThread, which passes it on to the stored
 * listener.
 */
package app.billing;

import com.android.mixroot.billingclient.api.SkuDetails;

import java.util.List;
import java.util.concurrent.Callable;

public final class SkuDetailsFetchCallable implements Callable {
    public final BillingClientImpl client;
    public final String skuType;
    public final List skuList;
    public final String extraParams;
    public final SkuDetailsResponseListener listener;

    public SkuDetailsFetchCallable(BillingClientImpl billingClientImpl, String skuType, List skuList, String extraParams, SkuDetailsResponseListener listener) {
        this.client = billingClientImpl;
        this.skuType = skuType;
        this.skuList = skuList;
        this.extraParams = extraParams;
        this.listener = listener;
    }

    @Override
    public final Object call() throws Exception {
        SkuDetails.a details = this.client.querySkuDetailsInternal(this.skuType, this.skuList, this.extraParams);
        BillingClientImpl.runOnUiThread(this.client, new SkuDetailsResultTask(this, details));
        // The result reaches the caller only through the listener. The Future for this task always
        // yields null.
        return null;
    }
}
