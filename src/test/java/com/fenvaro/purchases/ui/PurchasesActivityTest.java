/*
 * Tests the purchase screens under Robolectric. open() starts PurchasesActivity the way an app
 * does, from a host activity and a fixed PurchasesConfig, and hands back the built activity once
 * the main looper has drained. Tests read its price, plan and feature views and click plan rows
 * and the buy button. When a TestStore is bound to the activity's mBillingManager, it supplies the
 * SKUs on offer, the subscriptions already owned and the purchase a buy returns;
 * queryPurchasesWhenConnected makes the activity read them. Without it, a buy attempt leaves the
 * result cancelled.
 */
package com.fenvaro.purchases.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import billing.TestStore;
import lib.weather.billing.config.PurchasesConfig;

@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {

    /**
     * Goes through startPurchasesActivity and replays the recorded Intent, so the config reaches
     * the activity through the real launch extras and the request code is checked as well.
     */
    private PurchasesActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first three prices appear as the monthly, quarterly and yearly prices; the product
        // id annually_purchase picks the selected plan, and the two free items become the feature
        // rows.
        PurchasesConfig config = new PurchasesConfig.Builder()
                .setTitle("Weather Premium")
                .setProductId("annually_purchase")
                .setFirstPrice(0.99f)
                .setSecondPrice(1.99f)
                .setThirdPrice(4.99f)
                .setFourthPrice(6.99f)
                .setFeatures("Premium features")
                .setFreeItems(new ArrayList<>(Arrays.asList("Remove all ads", "3 days free trial")))
                .setLifetimeEnabled(false)
                .build();
        PurchasesActivity.startPurchasesActivity(host, config);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PurchasesActivity.REQUEST_CODE_BILLING, started.requestCode);
        PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class, started.intent).setup().get();
        // Draining the main looper lets the work the activity posts during setup, such as filling
        // its views, finish before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads a TextView's text by id; the id must belong to a TextView, or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithItsPlans() {
        PurchasesActivity activity = open();
        assertEquals("Weather Premium", text(activity, R.id.tv_title));
        assertEquals("$0.99 / month", text(activity, R.id.tv_monthly_price));
        assertEquals("$1.99 / quarter", text(activity, R.id.tv_quarterly_price));
        assertEquals("$4.99 / year", text(activity, R.id.tv_annually_price));
        // The total, $7.96, is 4 × 1.99, four quarters at the second price.
        assertEquals("$7.96", text(activity, R.id.tv_annually_total));
        // The configured plan is selected; without a lifetime offer the one-time button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_annually_selected).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_monthly_selected).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_purchase).getVisibility());
        assertEquals("Premium features", text(activity, R.id.tv_features_title));
        RecyclerView features = activity.findViewById(R.id.rv_features);
        // Two free items give two rows, and the first row is already laid out, so its text can be
        // read.
        assertEquals(2, features.getAdapter().getItemCount());
        assertEquals("Remove all ads", ((TextView) features.getChildAt(0).findViewById(R.id.tv_feature)).getText().toString());
    }

    @Test
    public void theMembershipScreenOpensThePurchasePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The membership screen is started with a plain startActivity, so it is read with
        // getNextStartedActivity rather than the for-result variant.
        VIPActivity.startVIPActivity(host, new PurchasesConfig.Builder().setTitle("Weather Premium")
                .setProductId("monthly_purchase").build());
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Weather Premium", text(vip, R.id.tv_vip_title));
        vip.findViewById(R.id.btn_vip_plans).performClick();
        // The plans button starts PurchasesActivity for a result and passes the configured product
        // id in the "purchases_plan" extra.
        Intent page = shadowOf(vip).getNextStartedActivityForResult().intent;
        assertEquals(PurchasesActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("monthly_purchase", page.getStringExtra("purchases_plan"));
    }

    @Test
    public void aPurchaseAttemptLeavesTheUserUnpaid() {
        PurchasesActivity activity = open();
        activity.findViewById(R.id.rl_plan_quarterly).performClick();
        // No TestStore is bound here, so the buy button completes no purchase.
        activity.findViewById(R.id.btn_trial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is also an activity's result code before any setResult, so this shows
        // that nothing set a success result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aChosenPlanBoughtFromTheTestStoreIsReturned() throws Exception {
        PurchasesActivity activity = open();
        TestStore.installKey(activity);
        // The store is bound to the activity's billing manager; catalog lists the SKUs offered and
        // bought is the purchase the next buy returns.
        TestStore store = new TestStore(activity.mBillingManager);
        // 1990000 is $1.99 in millionths of the currency unit, matching the formatted price beside
        // it.
        store.catalog.add(TestStore.sku("quarterly_purchase", "subs", "$1.99", 1990000));
        store.bought = TestStore.signed("quarterly_purchase", 0);

        activity.findViewById(R.id.rl_plan_quarterly).performClick();
        // Clicking a plan row moves the selection mark from the configured annual plan to the
        // quarterly plan.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_quarterly_selected).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_annually_selected).getVisibility());
        // The query runs after the store is filled, so the activity sees the catalog before the
        // buy button is clicked.
        activity.mBillingManager.queryPurchasesWhenConnected();
        activity.findViewById(R.id.btn_trial).performClick();

        // A completed purchase closes the page with RESULT_OK, the purchased flag and the SKU that
        // was bought.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra(PurchasesActivity.EXTRA_IS_PURCHASED, false));
        assertEquals("quarterly_purchase", result.getStringExtra(PurchasesActivity.EXTRA_PURCHASE_SKU));
    }

    @Test
    public void aSubscriberChangesPlan() throws Exception {
        PurchasesActivity activity = open();
        TestStore.installKey(activity);
        TestStore store = new TestStore(activity.mBillingManager);
        // The user already owns the annual subscription, and the catalog offers monthly at $2.49,
        // not the configured $0.99.
        store.owned.add(TestStore.signed("annually_purchase", 0));
        store.catalog.add(TestStore.sku("monthly_purchase", "subs", "$2.49", 2490000));
        activity.mBillingManager.queryPurchasesWhenConnected();

        // The store's prices replace the configured ones; the current plan can't be chosen again.
        assertEquals("$2.49 / month", text(activity, R.id.tv_monthly_price));
        assertEquals("Change plan", text(activity, R.id.btn_trial));
        assertEquals("Current plan", text(activity, R.id.tv_annually_price));
        assertFalse(activity.findViewById(R.id.rl_plan_annually).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_monthly_selected).getVisibility());
        assertEquals("monthly_purchase", activity.mSubscribeSku);

        // The store returns a monthly purchase for the change, and the result carries that SKU.
        store.bought = TestStore.signed("monthly_purchase", 0);
        activity.findViewById(R.id.btn_trial).performClick();
        assertEquals("monthly_purchase", shadowOf(activity).getResultIntent().getStringExtra(PurchasesActivity.EXTRA_PURCHASE_SKU));
    }
}
