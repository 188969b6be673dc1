/*
 * Callbacks for a finished billing setup and for a lost service connection.
 */
package app.billing;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
