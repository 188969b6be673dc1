/*
 * Lets BillingClientImpl.queryPurchasesInternal run on an executor. call forwards the stored
 * client and SKU type and returns the result untyped.
 */
package app.billing;

import java.util.concurrent.Callable;

public final class InternalQueryCallable implements Callable {
    public final BillingClientImpl client;
    public final String skuType;

    public InternalQueryCallable(BillingClientImpl billingClientImpl, String skuType) {
        this.client = billingClientImpl;
        this.skuType = skuType;
    }

    @Override
    public final Object call() throws Exception {
        return BillingClientImpl.queryPurchasesInternal(this.client, this.skuType);
    }
}
