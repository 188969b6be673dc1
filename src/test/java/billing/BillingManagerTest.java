/*
 * Checks how BillingManager reports connection, queried purchases and purchase updates to its
 * PurchaseListener. Recorder keeps the last value each callback received. A test either keeps the
 * client the manager builds itself, which finds no store, or swaps in TestStore, whose key pair
 * signs the purchases it holds. The tests show purchases being dropped when no key is installed or
 * when the signed data was altered.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /** Records what BillingManager reports. */
    static final class Recorder implements BillingManager.PurchaseListener {
        boolean connected;
        /**
         * Stays -1 when onServiceConnectFailed was never called.
         */
        int failedCode = -1;
        /**
         * Null until onQueryPurchasesFinished runs, so assertNull proves no query result was
         * reported.
         */
        List<? extends Purchase> queried;
        /**
         * Starts as an empty list, so a later null can only come from the manager passing null.
         */
        List<? extends Purchase> finished = new ArrayList<>();

        @Override public void onServiceConnected() {
            connected = true;
        }

        @Override public void onServiceConnectFailed(int billingResponseCode) {
            failedCode = billingResponseCode;
        }

        @Override public void onServiceDisconnected() {
        }

        @Override public void onQueryPurchasesFinished(List<? extends Purchase> purchases) {
            queried = purchases;
        }

        @Override public void onPurchasesFinished(List<? extends Purchase> purchases) {
            finished = purchases;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAStoreNothingIsPurchased() {
        Recorder recorder = new Recorder();
        BillingManager manager = new BillingManager(context, recorder);
        manager.queryPurchasesWhenConnected();
        // The manager's own client finds no store, and the test runs the main looper before
        // reading the failure it reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.connected);
        assertEquals(3, recorder.failedCode); // BILLING_UNAVAILABLE
        assertNull(recorder.queried);
        // Queries made while disconnected are dropped.
        manager.queryPurchases();
        assertNull(recorder.queried);
    }

    @Test
    public void purchasedSubscriptionIsReported() throws Exception {
        TestStore.installKey(context);
        Recorder recorder = new Recorder();
        BillingManager manager = new BillingManager(context, recorder);
        // TestStore answers startConnection at once, so the query runs inside
        // queryPurchasesWhenConnected and no idle is needed.
        TestStore store = new TestStore(manager);
        // State 0 with SKU "annually_purchase", which TestStore returns for every non-INAPP query.
        store.owned.add(TestStore.signed("annually_purchase", 0));
        manager.queryPurchasesWhenConnected();
        assertTrue(recorder.connected);
        assertEquals(1, recorder.queried.size());
        assertEquals(Purchase.PurchaseState.PURCHASED, recorder.queried.get(0).getPurchaseState());
        assertEquals("annually_purchase", recorder.queried.get(0).getSkus().get(0));
    }

    @Test
    public void purchasesThatFailVerificationAreDropped() throws Exception {
        // No key in the manifest: even a signed purchase is not accepted.
        Recorder recorder = new Recorder();
        BillingManager manager = new BillingManager(context, recorder);
        TestStore store = new TestStore(manager);
        store.owned.add(TestStore.signed("monthly_purchase", 0));
        manager.queryPurchasesWhenConnected();
        // The list is empty rather than null, so the query ran and every purchase was dropped.
        assertTrue(recorder.queried.isEmpty());

        // With the key, a purchase whose data was changed after signing is dropped.
        TestStore.installKey(context);
        Purchase signed = TestStore.signed("monthly_purchase", 0);
        // Swaps in an edited copy of the signed JSON under the old signature, so only the
        // signature check can reject it.
        store.owned.set(0, new Purchase(signed.getOriginalJson().replace("monthly", "annually"), signed.getSignature()));
        store.owned.add(TestStore.signed("one_time_purchase", 0));
        manager.queryPurchases();
        assertEquals(1, recorder.queried.size());
        assertEquals("one_time_purchase", recorder.queried.get(0).getSkus().get(0));
    }

    @Test
    public void failedPurchaseUpdateReportsNull() throws Exception {
        TestStore.installKey(context);
        Recorder recorder = new Recorder();
        BillingManager manager = new BillingManager(context, recorder);
        List<Purchase> list = new ArrayList<>();
        list.add(TestStore.signed("monthly_purchase", 0));
        // Response code 1 comes with a validly signed purchase, so the result code alone leads to
        // null being reported.
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), list); // USER_CANCELED
        assertNull(recorder.finished);
    }
}
