/*
 * Runnable that builds a BillingResult from the query outcome, with b() as the response code and
 * c() as the debug message. It passes that result and the a() list to the originating callable's
 * listener.
 */
package app.billing;

import com.android.mixroot.billingclient.api.SkuDetails;

public final class SkuDetailsResultTask implements Runnable {
    public final SkuDetailsFetchCallable callable;
    public final SkuDetails.a details;

    public SkuDetailsResultTask(SkuDetailsFetchCallable skuDetailsFetchCallable, SkuDetails.a details) {
        this.callable = skuDetailsFetchCallable;
        this.details = details;
    }

    public final void run() {
        this.callable.listener.onSkuDetailsResponse(BillingResult.newBuilder().setResponseCode(this.details.b()).setDebugMessage(this.details.c()).build(), this.details.a());
    }
}
