/*
 * Runnable that sets the owning handler's client to state 0 and drops its service reference. Only
 * after that does it pass SERVICE_DISCONNECTED to the handler's setup-result notification.
 */
package app.billing;

public final class DisconnectTask implements Runnable {
    public final BillingClientImpl.SetupHandler owner;

    public DisconnectTask(BillingClientImpl.SetupHandler setupHandler) {
        this.owner = setupHandler;
    }

    public final void run() {
        BillingClientImpl.setClientState(this.owner.client, 0);
        BillingClientImpl.setService(this.owner.client, null);
        BillingClientImpl.SetupHandler.notifySetupResult(this.owner, BillingResults.SERVICE_DISCONNECTED);
    }
}
