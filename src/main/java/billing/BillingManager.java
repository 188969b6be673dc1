/*
 * Wraps a Play Billing client for a single listener. It builds the client, connects on demand,
 * queries and launches purchases, and checks every reported purchase with verifyPurchase before
 * passing it on. Jobs go through runWhenConnected, which runs them at once while the connected
 * flag is set and otherwise connects first and runs them after a successful setup. Within this
 * class the flag is written only by the connection callbacks in startConnection. Results reach the
 * listener through a weak reference, so each notification is skipped once the listener has been
 * collected.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BillingManager implements PurchasesUpdatedListener
{
	public final static Companion companion = new Companion(null);

	public final static String TAG = BillingManager.class.getSimpleName();

	/**
	 * Supplies the application context for the billing client and the package manager used by
	 * verifyPurchase.
	 */
	public final Context context;

	/**
	 * Built once in the constructor with pending purchases enabled and this object as the
	 * purchase-update listener; every query and flow goes through it.
	 */
	public BillingClient billingClient;

	/**
	 * Held weakly so the manager does not keep the listener reachable; every call site reads it
	 * and skips a null.
	 */
	public WeakReference<PurchaseListener> listenerRef;

	/**
	 * Becomes true only when setup returns code 0, and false again on setup failure or disconnect;
	 * runWhenConnected and the query methods gate on it.
	 */
	public boolean connected;

	/**
	 * onPurchasesFinished gets null when the library reports a non-zero code, and otherwise a list
	 * of verified purchases that may be empty; onQueryPurchasesFinished always gets a list.
	 */
	public interface PurchaseListener
	{

		void onServiceConnected();

		void onServiceConnectFailed(int billingResponseCode);

		void onServiceDisconnected();

		void onQueryPurchasesFinished(List<? extends Purchase> purchases);

		void onPurchasesFinished(List<? extends Purchase> purchases);

		final class ListenerDispatcher
		{
			/**
			 * Forwards through ListenerDispatch, where the chain ends in an empty method body, so
			 * the listener itself is not called.
			 */
			public static void dispatchConnectError(PurchaseListener listener, int errorCode)
			{
				ListenerDispatch.notifyConnectError(listener, errorCode);
			}
		}
	}

	/**
	 * Holds no state; the marker constructor only delegates to the no-argument one.
	 */
	public static final class Companion
	{
		public Companion()
		{
		}

		public Companion(DefaultConstructorMarker defMarker)
		{
			this();
		}
	}

	/**
	 * Builds the client but does not connect; a connection starts only through startConnection,
	 * runWhenConnected or queryPurchasesWhenConnected.
	 */
	public BillingManager(Context context, PurchaseListener listener)
	{
		this.context = context;
		BillingClient build = BillingClient.newBuilder(this.context.getApplicationContext())
				.enablePendingPurchases()
				.setListener(this)
				.build();
		Intrinsics.checkNotNullExpressionValue(build, "BillingClient.newBuilder…er(this)\n        .build()");
		billingClient = build;
		listenerRef = new WeakReference<>(listener);
	}

	/**
	 * Launches the purchase flow; bits 4 and 8 of the mask replace the old SKU and token with empty strings.
	 */
	public static void launchPurchaseFlowWithDefaults(BillingManager manager, Activity activity, SkuDetails skuDetails, String oldSku, String oldSubscriptionToken, int mask, Object marker)
	{
		// Example: mask 12 sets both bits, so launchPurchaseFlow gets two empty strings and
		// launches a plain purchase; mask 4 alone blanks only the SKU, which still drops the
		// subscription update because both values must be non-empty.
		manager.launchPurchaseFlow(activity, skuDetails,
				(mask & 4) != 0 ? "" : oldSku,
				(mask & 8) != 0 ? "" : oldSubscriptionToken);
	}

	/**
	 * Queries SKU details; bits 1 and 2 of the mask use "subs" and the default subscription SKUs.
	 */
	public static void querySkuDetailsWithDefaults(BillingManager manager, String itemType, List skuList, SkuDetailsResponseListener listener, int mask, Object marker)
	{
		// Example: mask 3 queries type "subs" for the three default SKUs whatever itemType and
		// skuList were passed; mask 0 uses both arguments as given.
		manager.querySkuDetails((mask & 1) != 0 ? "subs" : itemType,
				(mask & 2) != 0 ? CollectionsKt.listOf(new String[]{"monthly_purchase", "quarterly_purchase", "annually_purchase"})
						: skuList, listener);
	}

	@Override public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
	{
		Intrinsics.checkNotNullParameter(billingResult, "billingResult");
		// Code 0 with a null list returns without notifying, and code 0 with a list reports only
		// the purchases that pass verifyPurchase. Any other code reports null, so the listener can
		// tell a failure from an empty result.
		if (billingResult.getResponseCode() == 0)
		{
			if (purchases == null)
			{
				return;
			}
			List<Purchase> list = new ArrayList<>();
			for (Purchase purchase : purchases)
			{
				// Unlike addVerifiedPurchases, which skips entries with a null JSON or signature,
				// these checks throw on such an entry.
				String originalJson = purchase.getOriginalJson();
				Intrinsics.checkNotNullExpressionValue(originalJson, "purchase.originalJson");
				String signature = purchase.getSignature();
				Intrinsics.checkNotNullExpressionValue(signature, "purchase.signature");
				if (verifyPurchase(originalJson, signature))
				{
					list.add(purchase);
				}
			}
			PurchaseListener purchaseListener = listenerRef.get();
			if (purchaseListener != null)
			{
				purchaseListener.onPurchasesFinished(list);
			}
		} else
		{
			PurchaseListener purchaseListener2 = listenerRef.get();
			if (purchaseListener2 != null)
			{
				purchaseListener2.onPurchasesFinished(null);
			}
		}
	}

	/**
	 * Checks if subscriptions are supported for current client.
	 *
	 * @return true subscription support status.
	 */
	public final boolean isSubscriptionSupported()
	{
		if (!connected)
		{
			return false;
		}
		// Any response code other than 0 counts as unsupported.
		BillingResult billingResult = billingClient.isFeatureSupported("subscriptions");
		Intrinsics.checkNotNullExpressionValue(billingResult, "mBillingClient.isFeature…eatureType.SUBSCRIPTIONS)");
		return billingResult.getResponseCode() == 0;
	}


	public final void destroy()
	{
		Log.d(TAG, "Destroying the manager.");
		// endConnection is called only on a ready client; the connected flag is not changed here.
		if (billingClient.isReady())
		{
			billingClient.endConnection();
		}
	}

	/**
	 * When connected, the job runs synchronously on the calling thread. Otherwise a new connection
	 * starts and the job runs from onBillingSetupFinished only if setup returns 0; a failed setup
	 * drops it and reports onServiceConnectFailed instead.
	 */
	public final void runWhenConnected(Runnable runnable)
	{
		if (connected)
		{
			runnable.run();
		} else
		{
			startConnection(runnable);
		}
	}

	/**
	 * Start a purchase flow.
	 *
	 * @param activity              An activity.
	 * @param skuDetails            Sku details.
	 * @param oldSku                old sku or empty string.
	 * @param oldSubscriptionToken  old sub token or empty string.
	 */
	public final void launchPurchaseFlow(final Activity activity, final SkuDetails skuDetails, final String oldSku, final String oldSubscriptionToken)
	{
		Intrinsics.checkNotNullParameter(activity, "activity");
		Intrinsics.checkNotNullParameter(skuDetails, "skuDetails");
		Intrinsics.checkNotNullParameter(oldSku, "oldSku");
		Intrinsics.checkNotNullParameter(oldSubscriptionToken, "oldSubscriptionToken");
		runWhenConnected(new Runnable()
		{
			@Override
			public final void run()
			{
				BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
				Intrinsics.checkNotNullExpressionValue(builder, "BillingFlowParams.newBui…setSkuDetails(skuDetails)");
				// A subscription replacement is requested only when both the old SKU and the token
				// are non-empty. Only the token goes into the params, together with proration mode
				// 1.
				boolean hasOldSubscription = !TextUtils.isEmpty(oldSku) && !TextUtils.isEmpty(oldSubscriptionToken);
				if (hasOldSubscription)
				{
					builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
							.setOldSkuPurchaseToken(oldSubscriptionToken).setReplaceSkusProrationMode(1).build());
				}
				// The returned result is not inspected; the outcome of the flow arrives later in
				// onPurchasesUpdated.
				billingClient.launchBillingFlow(activity, builder.build());
			}
		});
	}

	public final void queryPurchases()
	{
		// Returns with a warning instead of connecting; queryPurchasesWhenConnected connects
		// first. Past this guard, runWhenConnected finds the flag set and runs the query at once.
		if (!connected)
		{
			Log.w(TAG, "Service do not connect! Call startConnectService() first!");
			return;
		}
		runWhenConnected(new Runnable()
		{
			@Override
			public final void run()
			{
				List<Purchase> purchasesList = new ArrayList<>();
				// In-app purchases are queried first; a non-zero code or a null list adds nothing,
				// and the subscription query still runs.
				Purchase.PurchasesResult inappPurchaseResult = billingClient.queryPurchases("inapp");
				Intrinsics.checkNotNullExpressionValue(inappPurchaseResult, "mBillingClient.queryPurchases(SkuType.INAPP)");
				if (inappPurchaseResult.getResponseCode() == 0)
				{
					List<Purchase> purchases = inappPurchaseResult.getPurchasesList();
					if (purchases != null)
					{
						addVerifiedPurchases(purchasesList, purchases);
					}
				}
				// Subscriptions are queried only when the feature check passes; both kinds end up
				// in the same list.
				if (isSubscriptionSupported())
				{
					Purchase.PurchasesResult subsPurchaseResult = billingClient.queryPurchases("subs");
					Intrinsics.checkNotNullExpressionValue(subsPurchaseResult, "mBillingClient.queryPurchases(SkuType.SUBS)");
					if (subsPurchaseResult.getResponseCode() == 0)
					{
						List<Purchase> purchases = subsPurchaseResult.getPurchasesList();
						if (purchases != null)
						{
							addVerifiedPurchases(purchasesList, purchases);
						}
					}
				}
				// The list is empty when nothing passed verification or both queries failed.
				PurchaseListener listener = listenerRef.get();
				if (listener != null)
				{
					listener.onQueryPurchasesFinished(purchasesList);
				}
			}
		});
	}

	/**
	 * Appends to target, in input order, each purchase whose JSON and signature are non-null and
	 * pass verifyPurchase; others are dropped without notice.
	 */
	private void addVerifiedPurchases(List<Purchase> target, List<Purchase> purchases)
	{
		for (Purchase purchase : purchases)
		{
			String originalJson = purchase.getOriginalJson();
			String signature = purchase.getSignature();
			if (originalJson != null && signature != null && verifyPurchase(originalJson, signature))
			{
				target.add(purchase);
			}
		}
	}

	/**
	 * @param itemType - SKU type, such as "subs" or "inapp"
	 * @param skuList  - SKUs of the items to be returned
	 */
	public final void querySkuDetails(final String itemType, final List<String> skuList
			, final SkuDetailsResponseListener listener)
	{
		Intrinsics.checkNotNullParameter(itemType, "itemType");
		Intrinsics.checkNotNullParameter(skuList, "skuList");
		Intrinsics.checkNotNullParameter(listener, "listener");
		// While not connected the request is dropped and the listener is never called.
		if (!connected)
		{
			return;
		}
		runWhenConnected(new Runnable()
		{
			@Override
			public final void run()
			{
				SkuDetailsParams.Builder newBuilder = SkuDetailsParams.newBuilder();
				SkuDetailsParams params = newBuilder.setSkusList(skuList)
						.setType(itemType)
						.build();
				Intrinsics.checkNotNullExpressionValue(params, "SkuDetailsParams.newBuil…\n                .build()");
				// Results arrive asynchronously at the caller's listener, not at the
				// PurchaseListener.
				billingClient.querySkuDetailsAsync(params, listener);
			}
		});
	}

	/**
	 * Starts the connection, then queries the purchases.
	 */
	public final void queryPurchasesWhenConnected()
	{
		// Starts a new connection even when already connected; queryPurchases then runs from the
		// setup callback with connected set, and nothing is queried if setup fails.
		startConnection(new Runnable()
		{
			@Override
			public final void run()
			{
				queryPurchases();
			}
		});
	}

	/**
	 * Starts the billing connection.
	 *
	 * @param runnable the job to run once setup succeeds.
	 */
	public final void startConnection(final Runnable runnable)
	{
		billingClient.startConnection(new BillingClientStateListener()
		{
			/**
			 * Called to notify that setup is complete.
			 *
			 * @param billingResult The finalized BillingResult.
			 */
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				Intrinsics.checkNotNullParameter(billingResult, "billingResult");
				if (billingResult.getResponseCode() == 0)
				{
					// The flag is set before notifying, so the listener and the job both see the
					// manager as connected; onServiceConnected fires before the job runs.
					connected = true;
					PurchaseListener listener = listenerRef.get();
					if (listener != null)
					{
						listener.onServiceConnected();
					}
					runnable.run();
				} else
				{
					// The job is not run on failure; the listener receives the library's response
					// code.
					connected = false;
					PurchaseListener listener = listenerRef.get();
					if (listener != null)
					{
						listener.onServiceConnectFailed(billingResult.getResponseCode());
					}
				}
			}

			@Override
			public void onBillingServiceDisconnected()
			{
				// After a disconnect, the next runWhenConnected call starts a new connection.
				connected = false;
				PurchaseListener listener = listenerRef.get();
				if (listener != null)
				{
					listener.onServiceDisconnected();
				}
			}
		});
	}

	/**
	 * Verifies that the purchase was signed correctly for this developer's public key.
	 *
	 * @param signedData signedData
	 * @param signature  signature
	 * @return boolean
	 */
	public final boolean verifyPurchase(String signedData, String signature)
	{
		try
		{
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			// The key comes from manifest meta-data named after the package; for example, package
			// com.example.app reads com.example.app.BILLING_KEY.
			Bundle bundle = packageManager.getApplicationInfo(packageName, 128).metaData;
			String key = bundle.getString(context.getPackageName() + ".BILLING_KEY", "");
			return PurchaseVerifier.INSTANCE.verifyPurchase(key, signedData, signature);
		} catch (Exception e)
		{
			Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
			return false;
		}
	}

}
