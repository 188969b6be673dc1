/*
 * Runnable that, when run, reports the BillingResults.SERVICE_DISCONNECTED result with a null
 * details list to the listener given at construction.
 */
package app.billing;

public final class BillingNotifyTask implements Runnable {
    public final SkuDetailsResponseListener listener;

    public BillingNotifyTask(BillingClientImpl client, SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    public final void run() {
        this.listener.onSkuDetailsResponse(BillingResults.SERVICE_DISCONNECTED, null);
    }
}
