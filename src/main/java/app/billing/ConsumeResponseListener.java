/*
 * Single-method callback that receives the BillingResult of a consume request.
 */
package app.billing;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult);
}
