/*
 * Static helpers that take a PurchaseListener. Each has an empty body except notifyConnectError,
 * which forwards to notifyServiceConnectFailed and so also does nothing.
 */
package billing;

import java.util.List;

/**
 * Default no-op implementations of the BillingManager.PurchaseListener callbacks.
 */
public final class ListenerDispatch
{

	public static void notifyPurchasesFinished(BillingManager.PurchaseListener listener, List purchases)
	{
	}

	public static void notifyServiceConnected(BillingManager.PurchaseListener listener)
	{
	}

	public static void notifyServiceConnectFailed(BillingManager.PurchaseListener listener, int billingResultCode)
	{
	}

	public static void notifyServiceDisconnected(BillingManager.PurchaseListener listener)
	{
	}

	public static void notifyConnectError(BillingManager.PurchaseListener listener, int errorCode)
	{
		notifyServiceConnectFailed(listener, errorCode);
	}

}
