/*
 * Runnable that delivers a stored BillingResult to the handler's current setup listener, if one is
 * set.
 */
package app.billing;

public final class ResultDeliveryTask implements Runnable {
    public final BillingClientImpl.SetupHandler owner;
    public final BillingResult result;

    public ResultDeliveryTask(BillingClientImpl.SetupHandler setupHandler, BillingResult result) {
        this.owner = setupHandler;
        this.result = result;
    }

    public final void run() {
        // The null check and the call both run under the handler's lock, so code synchronized on
        // that lock cannot clear the listener between them. The listener runs while the lock is
        // held.
        synchronized (BillingClientImpl.SetupHandler.getLock(this.owner)) {
            if (BillingClientImpl.SetupHandler.getListener(this.owner) != null) {
                BillingClientImpl.SetupHandler.getListener(this.owner).onBillingSetupFinished(this.result);
            }
        }
    }
}
