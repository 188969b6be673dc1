/*
 * Replaces BillingManager's billing client with an in-memory store whose answers come from fields
 * the test fills: owned for purchase queries, catalog for SKU details and bought for a purchase
 * flow. Every answer is given synchronously with response code 0 on the caller's thread, so tests
 * need no looper idling. Calls the tests don't use do nothing and never call their listener. All
 * purchases are signed with one RSA key pair made when the class loads.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Base64;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * Test seam: a store that the test itself fills. It signs purchases with its own key pair, and
 * {@link #installKey} puts the public key where BillingManager reads it (the manifest meta-data),
 * only for the test's own run.
 */
public final class TestStore extends BillingClient {

    /**
     * Generated once per class load, so every purchase signed in a run verifies against the same
     * public key that installKey writes.
     */
    private static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            // A failure here aborts class loading, so tests using the store fail instead of
            // running without a key.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The shared success result, with code 0, returned for every answer this store gives.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    private final BillingManager manager;
    /** What the user owns; queryPurchases answers with it. */
    public final List<Purchase> owned = new ArrayList<>();
    /** What a purchase flow buys; null leaves the flow without an answer. */
    public Purchase bought;

    /** Swaps the manager's client for this store. */
    public TestStore(BillingManager manager) {
        this.manager = manager;
        // Assigns the package-level field directly. It must run before the manager connects or
        // queries for this store to answer them.
        manager.billingClient = this;
    }

    public static void installKey(Context context) {
        // The manifest gives the package a meta-data bundle (Play services' version); the key goes
        // into the package manager's own record, which BillingManager reads.
        ApplicationInfo info = org.robolectric.Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // getInternalMutablePackageInfo hands back the shadow's own record, so the added entry is
        // seen by later lookups. A package without meta-data gets a new Bundle first.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        // Stores the public key's encoded bytes as Base64 without line breaks, under the package
        // name plus ".BILLING_KEY". A second call overwrites the same entry.
        info.metaData.putString(context.getPackageName() + ".BILLING_KEY",
                Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    /** A purchase of the SKU signed with this store's key; state 4 is a pending payment. */
    public static Purchase signed(String sku, int purchaseState) throws Exception {
        // The signature covers exactly these UTF-8 bytes, so any later edit to the JSON fails
        // verification. orderId and purchaseTime are fixed, and the token is "token-" plus the
        // SKU, e.g. "token-monthly_purchase".
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.fenvaro.weather\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1,\"purchaseState\":" + purchaseState + ",\"purchaseToken\":\"token-" + sku + "\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KEYS.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    /**
     * Builds details JSON for the catalog. The currency is always USD, and price and micros are
     * taken as given, so they need not agree.
     */
    public static SkuDetails sku(String sku, String type, String price, long micros) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\"}");
    }

    public final List<SkuDetails> catalog = new ArrayList<>();

    @Override public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(OK);
    }

    @Override public boolean isReady() {
        return true;
    }

    @Override public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override public BillingResult isFeatureSupported(String feature) {
        return OK;
    }

    /**
     * Splits owned by SKU. A purchase whose SKUs include "one_time_purchase" is returned only for
     * INAPP queries, and every other purchase only for other types, e.g. "annually_purchase" for
     * SUBS.
     */
    @Override public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            boolean inapp = purchase.getSkus().contains("one_time_purchase");
            if (inapp == SkuType.INAPP.equals(skuType)) {
                list.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(OK, list);
    }

    @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        // Returns only the catalog entries whose SKU was requested, in catalog order; requested
        // SKUs missing from the catalog are skipped.
        for (SkuDetails details : catalog) {
            if (params.getSkusList().contains(details.getSku())) {
                list.add(details);
            }
        }
        listener.onSkuDetailsResponse(OK, list);
    }

    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // With bought set, the manager's update arrives before launchBillingFlow returns. Without
        // it the flow gets no update, and OK is returned either way.
        if (bought != null) {
            List<Purchase> list = new ArrayList<>();
            list.add(bought);
            manager.onPurchasesUpdated(OK, list);
        }
        return OK;
    }

    @Override public void endConnection() {
    }

    @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    }

    @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
    }

    @Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
    }

    @Override public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
    }

    @Override public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
    }
}
