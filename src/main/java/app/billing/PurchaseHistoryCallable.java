/*
 * Callable that calls n7 on the client's service. It passes the constant 7, the app's package
 * name, the stored SKU type and the value from BillingClientImpl.getExtraParams().
 */
package app.billing;

import java.util.concurrent.Callable;

public final class PurchaseHistoryCallable implements Callable {
    public final BillingClientImpl client;
    public final String skuType;

    public PurchaseHistoryCallable(BillingClientImpl client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }


    @Override
    public final Object call() throws Exception {
        return BillingClientImpl.getService(this.client).n7(7, BillingClientImpl.getContext(this.client).getPackageName(), this.skuType, BillingClientImpl.getExtraParams());
    }
}
