/*
 * Shows a subscription and one-time purchase page. Plan prices come first from launch extras and
 * then from the billing store, and the bought SKU is returned to the caller. Launcher packs a
 * PurchasesConfig into intent extras and starts the activity for a result. onCreate reads those
 * extras, binds the views and creates a BillingManager wired to billingListener. On connection the
 * listener loads store prices, and the purchase query locks the currently owned plan. Radio
 * changes keep mSubscribeSku in step with the highlighted row, and both buttons query SKU details
 * before launching a purchase flow; a successful purchase finishes the page with RESULT_OK.
 */
package com.fenvaro.purchases.ui;

import static android.os.Build.VERSION.SDK_INT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fenvaro.purchases.ui.view.PurchasesRadioLayout;
import com.fenvaro.purchases.ui.view.PurchasesRadioLayoutGroup;

import resources.PurchasesIds;
import lib.purchases.core.PurchasesLayouts;
import lib.purchases.core.PurchasesStrings;
import billing.BillingManager;
import billing.ListenerDispatch;
import lib.weather.billing.config.PurchasesConfig;
import features.FeatureAdapter;
import lib.purchases.core.util.RomUtils;
import lib.purchases.core.util.StatusBarCompat;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Purchases page, opened by passing a {@link PurchasesConfig} object.
 * It is started with the {@link Activity#startActivityForResult(Intent, int)} method,
 * using the request code {@link #REQUEST_CODE_BILLING}.
 */
public final class PurchasesActivity extends AppCompatActivity
    implements View.OnClickListener, PurchasesRadioLayoutGroup.OnCheckedChangeListener {

  // create intent and launch purchases page
  public static final void startPurchasesActivity(Activity activity, PurchasesConfig config) {
    // Delegates to the shared Launcher instance, so the caller receives the outcome in
    // onActivityResult under REQUEST_CODE_BILLING.
    Companion.launch(activity, config);
  }

  /**
   * Result extra keys: a successful purchase puts the first SKU of the purchased item under
   * EXTRA_PURCHASE_SKU and true under EXTRA_IS_PURCHASED.
   */
  public static final String EXTRA_IS_PURCHASED = "is_purchased";
  public static final String EXTRA_PURCHASE_SKU = "purchase_sku";

  // The request code for purchases
  public static final int REQUEST_CODE_BILLING = 272;

  // Set once a purchase flow has been requested
  public boolean purchaseRequested;

  /**
   * Created in onCreate and released in onDestroy; every price lookup and purchase flow in this
   * class goes through it.
   */
  public BillingManager mBillingManager;
  /**
   * Name, price and checkmark views for each of the three plans. Price text starts from the launch
   * extras and is replaced by store prices, and the owned plan's price view shows the current-plan
   * label instead.
   */
  public AppCompatTextView mMonthlyPlan;
  public AppCompatTextView mMonthlyPrice;
  public AppCompatImageView mMonthlySelected;
  public AppCompatTextView mQuarterlyPlan;
  public AppCompatTextView mQuarterlyPrice;
  /**
   * Struck-through totals: the quarterly total is three monthly prices and the annual total is
   * four quarterly prices, shown next to each plan's own price.
   */
  public AppCompatTextView mQuarterlyTotalPrice;
  public AppCompatImageView mQuarterlySelected;
  public AppCompatTextView mAnnuallyPlan;
  public AppCompatTextView mAnnuallyPrice;
  public AppCompatTextView mAnnuallyTotalPrice;
  public AppCompatImageView mAnnuallySelected;
  public AppCompatButton mTrialButton;
  public AppCompatButton mPurchaseButton;
  public PurchasesRadioLayout mMonthlyLayout;
  public PurchasesRadioLayout mQuarterlyLayout;
  public PurchasesRadioLayout mAnnuallyLayout;
  public AppCompatTextView mTitleTextView;

  // The sku selected for subscription
  public String mSubscribeSku;
  /**
   * Last purchased entry found by onQueryPurchasesFinished; when non-null, the trial button
   * launches a plan change that replaces it instead of starting a new subscription.
   */
  public Purchase mPurchase;

  /**
   * Receives billing events: connection changes are forwarded to the dispatch helpers, and a
   * successful connection triggers both price loads.
   */
  public final BillingManager.PurchaseListener billingListener =
      new BillingManager.PurchaseListener() {

        @Override
        public void onServiceConnectFailed(int responseCode) {
          BillingManager.PurchaseListener.ListenerDispatcher.dispatchConnectError(this, responseCode);
        }

        @Override
        public void onServiceConnected() {
          ListenerDispatch.notifyServiceConnected(this);
          // Prices are loaded only after the service connects, since both queries go through
          // mBillingManager.
          loadPlanPrices();
          loadOneTimePrice();
        }

        @Override
        public void onServiceDisconnected() {
          ListenerDispatch.notifyServiceDisconnected(this);
        }

        @Override
        public void onPurchasesFinished(List<? extends Purchase> purchases) {
          // A null list does nothing and leaves the page open.
          if (purchases != null) {
            for (Purchase p : purchases) {
              // State 1 is the Play Billing purchased state, so pending or unspecified purchases
              // never close the page.
              if (p.getPurchaseState() == 1) {
                Intent intent = new Intent();
                // Only the first SKU of the purchase is reported back; for example, a monthly
                // subscription returns monthly_purchase together with is_purchased set to true.
                intent.putExtra(EXTRA_PURCHASE_SKU, p.getSkus().get(0));
                intent.putExtra(EXTRA_IS_PURCHASED, true);
                setResult(RESULT_OK, intent);
                finish();
              }
            }
          }
        }

        @Override
        public void onQueryPurchasesFinished(List<? extends Purchase> purchases) {
          // Every purchased entry overwrites mPurchase, so when several are purchased the last one
          // in the list is kept.
          for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == 1) {
              mPurchase = purchase;
            }
          }

          if (mPurchase != null) {
            String sku = mPurchase.getSkus().get(0);
            // A one-time purchase leaves the plan list untouched, so all three plans stay
            // selectable and the one-time button stays visible.
            if (Objects.equals(sku, "one_time_purchase")) {
              return;
            }

            // An owned subscription hides the one-time button and relabels both the trial button
            // and the title for a plan change.
            mPurchaseButton.setVisibility(View.GONE);
            mTrialButton.setText(PurchasesStrings.purchases_change_plan);
            mTitleTextView.setText(PurchasesStrings.purchases_change_plan);
            // The owned plan is disabled and labelled as current, and a different plan is
            // pre-checked so the change button has a target: quarterly and annual owners move to
            // monthly, everyone else to quarterly.
            switch (sku) {
              case "quarterly_purchase":
                mQuarterlyLayout.setEnabled(false);
                mQuarterlyPlan.setSelected(false);
                mQuarterlyPrice.setSelected(false);
                mQuarterlyPrice.setText(PurchasesStrings.purchases_current_plan);
                mQuarterlySelected.setVisibility(View.GONE);
                mMonthlyLayout.setChecked(true);
                mMonthlySelected.setVisibility(View.VISIBLE);
                break;
              case "annually_purchase":
                mAnnuallyLayout.setEnabled(false);
                mAnnuallyPlan.setSelected(false);
                mAnnuallyPrice.setSelected(false);
                mAnnuallyPrice.setText(PurchasesStrings.purchases_current_plan);
                mAnnuallySelected.setVisibility(View.GONE);
                mMonthlyLayout.setChecked(true);
                mMonthlySelected.setVisibility(View.VISIBLE);
                break;
              // Also reached for monthly_purchase and for any SKU not listed above.
              default:
                mMonthlyLayout.setEnabled(false);
                mMonthlyPlan.setSelected(false);
                mMonthlyPrice.setSelected(false);
                mMonthlyPrice.setText(PurchasesStrings.purchases_current_plan);
                mMonthlySelected.setVisibility(View.GONE);
                mQuarterlyLayout.setChecked(true);
                mQuarterlySelected.setVisibility(View.VISIBLE);
                break;
            }
          }
        }
      };

  /**
   * Looks up the in-app one_time_purchase SKU and rewrites the purchase button with its store
   * price.
   */
  public final void loadOneTimePrice() {
    mBillingManager.querySkuDetails(
        "inapp",
        CollectionsKt.arrayListOf(new String[] {"one_time_purchase"}),
        (billingResult, skuDetails) -> {
          // Response code 0 is the Play Billing OK code; on any other result the button keeps the
          // text set in onCreate.
          if (billingResult.getResponseCode() == 0
              && skuDetails != null) {
            for (SkuDetails info : skuDetails) {
              if (TextUtils.equals(info.getSku(), "one_time_purchase")) {
                // The micros value is cast to float and then divided by 1000 twice; for example,
                // 4990000 micros becomes 4.99 for the purchases_full_price format.
                mPurchaseButton.setText(
                    String.format(
                        getString(PurchasesStrings.purchases_full_price),
                        (float) info.getPriceAmountMicros() / 1000 / 1000)); // one time price
              }
            }
          }
        });
  }

  /**
   * Fetches subscription prices through the defaulted query and writes them into the plan rows and
   * the struck-through totals.
   */
  public final void loadPlanPrices() {
    // bit mask 3 marks the first two arguments as defaulted
    BillingManager.querySkuDetailsWithDefaults(
        mBillingManager,
        null,
        null,
        (billingResult, skuDetails) -> {
          if (billingResult.getResponseCode() == 0
              && skuDetails != null) {
            for (SkuDetails info : skuDetails) {
              // Each SKU also feeds the total of the next longer plan; SKUs outside these three
              // cases are skipped.
              switch (info.getSku()) {
                case "annually_purchase":
                  mAnnuallyPrice.setText(
                      info.getPrice()
                          + getString(
                              PurchasesStrings.purchases_per_year)); // annually price
                  break;
                case "quarterly_purchase":
                  mQuarterlyPrice.setText(
                      info.getPrice()
                          + getString(
                              PurchasesStrings.purchases_per_quarter)); // quarterly price
                  // Casting to float before multiplying keeps the fraction: 2990000 micros times 4
                  // is 11960000, which divides down to 11.96 and is shown as $11.96 under the
                  // annual plan.
                  mAnnuallyTotalPrice.setText(
                      String.format(
                          Locale.US,
                          "$%.2f",
                          (float) info.getPriceAmountMicros() * 4 / 1000 / 1000)); // four quarters
                  break;
                case "monthly_purchase":
                  mMonthlyPrice.setText(
                      info.getPrice()
                          + getString(
                              PurchasesStrings.purchases_per_month)); // monthly price
                  // Same rule for three months: 1990000 micros times 3 gives 5.97, shown as $5.97
                  // under the quarterly plan.
                  mQuarterlyTotalPrice.setText(
                      String.format(
                          Locale.US,
                          "$%.2f",
                          (float) info.getPriceAmountMicros() * 3 / 1000 / 1000)); // three months
                  break;
              }
            }
          }
        },
        3,
        null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(PurchasesLayouts.activity_purchases);

    // Lays the content out behind the system bars. From Lollipop on, the bars get drawn
    // backgrounds; KitKat falls back to translucent bar flags.
    if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      View decorView = window.getDecorView();
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      if (SDK_INT >= Build.VERSION_CODES.M) {
        // This call replaces all visibility flags, so the light status bar flag below must be ORed
        // in after it, not before.
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The light status bar is on when the extra is missing; it asks for dark status bar icons
        // so they stay readable over a light page.
        if (getIntent().getBooleanExtra("purchases_is_light_status_bar", true)) {
          if (RomUtils.supportsDarkStatusBarText()) {
            StatusBarCompat.StatusBarCompatImpl.setLightStatusBar(getWindow(), true);
          } else if (RomUtils.supportsDarkStatusBarIcons()) {
            StatusBarCompat.StatusBarCompatImpl.setLightStatusBar(getWindow(), true);
          }
          decorView.setSystemUiVisibility(
              decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // An alpha of 33 out of 255 gives a faint black scrim behind the navigation buttons, while
        // the status bar stays fully transparent.
        getWindow().setNavigationBarColor(Color.argb(33, 0, 0, 0));
      } else {
        // Below Marshmallow, where light status bars are unavailable, both bars get the scrim and
        // the layout also extends under the navigation bar.
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(33, 0, 0, 0));
        window.setNavigationBarColor(Color.argb(33, 0, 0, 0));
      }
    } else if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow()
          .addFlags(
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                  | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    mBillingManager = new BillingManager(this, billingListener);
    // Query results arrive in billingListener.onQueryPurchasesFinished, which may disable the
    // owned plan and relabel the buttons.
    mBillingManager.queryPurchasesWhenConnected();

    ImageView backgroundImageView = (AppCompatImageView) findViewById(PurchasesIds.iv_background);

    ImageView backButton = (AppCompatImageView) findViewById(PurchasesIds.iv_back);
    mTrialButton = (AppCompatButton) findViewById(PurchasesIds.btn_trial);
    mPurchaseButton = (AppCompatButton) findViewById(PurchasesIds.btn_purchase);

    PurchasesRadioLayoutGroup radioLayoutGroup =
        (PurchasesRadioLayoutGroup) findViewById(PurchasesIds.rg_plans);
    mMonthlyLayout = (PurchasesRadioLayout) findViewById(PurchasesIds.rl_plan_monthly);
    mQuarterlyLayout = (PurchasesRadioLayout) findViewById(PurchasesIds.rl_plan_quarterly);
    mAnnuallyLayout = (PurchasesRadioLayout) findViewById(PurchasesIds.rl_plan_annually);

    mTitleTextView = (AppCompatTextView) findViewById(PurchasesIds.tv_title);
    TextView featuresTextView = (AppCompatTextView) findViewById(PurchasesIds.tv_features_title);
    RecyclerView recyclerView = (RecyclerView) findViewById(PurchasesIds.rv_features);

    mMonthlyPlan = (AppCompatTextView) findViewById(PurchasesIds.tv_monthly_plan);
    mMonthlyPrice = (AppCompatTextView) findViewById(PurchasesIds.tv_monthly_price);
    mMonthlySelected = (AppCompatImageView) findViewById(PurchasesIds.iv_monthly_selected);

    mQuarterlyPlan = (AppCompatTextView) findViewById(PurchasesIds.tv_quarterly_plan);
    mQuarterlyPrice = (AppCompatTextView) findViewById(PurchasesIds.tv_quarterly_price);
    mQuarterlySelected = (AppCompatImageView) findViewById(PurchasesIds.iv_quarterly_selected);

    mAnnuallyPlan = (AppCompatTextView) findViewById(PurchasesIds.tv_annually_plan);
    mAnnuallyPrice = (AppCompatTextView) findViewById(PurchasesIds.tv_annually_price);
    mAnnuallySelected = (AppCompatImageView) findViewById(PurchasesIds.iv_annually_selected);

    mQuarterlyTotalPrice = (AppCompatTextView) findViewById(PurchasesIds.tv_quarterly_total);
    mAnnuallyTotalPrice = (AppCompatTextView) findViewById(PurchasesIds.tv_annually_total);

    // Every extra read here uses a key written by Launcher.createIntent; a price of -1 means the
    // caller supplied none.
    final String title = getIntent().getStringExtra("purchases_title");

    mSubscribeSku =
        getIntent().getStringExtra("purchases_plan");
    final float monthlyPrice = getIntent().getFloatExtra("purchases_monthly_price", -1);
    final float quarterlyPrice = getIntent().getFloatExtra("purchases_quarterly_price", -1);
    final float annuallyPrice = getIntent().getFloatExtra("purchases_annually_price", -1);
    final float onetimePrice = getIntent().getFloatExtra("purchases_onetime_price", -1);
    final String featuresTitle = getIntent().getStringExtra("purchases_features_title");
    final ArrayList<String> features = getIntent().getStringArrayListExtra("purchases_features");
    final boolean isOnlySubscribe = getIntent().getBooleanExtra("purchases_is_only_subscribe", false);
    final boolean isBgVisible = getIntent().getBooleanExtra("purchases_is_bg_visible", true);

    backgroundImageView.setVisibility(isBgVisible ? View.VISIBLE : View.GONE);
    mTitleTextView.setText(title);

    // Only positive prices replace the layout text, and the same value seeds the next plan's
    // total; for example, a monthly price of 2.99 gives a quarterly total of $8.97. Store prices
    // overwrite these once the service connects.
    if (monthlyPrice > 0) {
      mMonthlyPrice.setText(
          String.format(getString(PurchasesStrings.purchases_monthly_price), monthlyPrice));
      mQuarterlyTotalPrice.setText(
          String.format(Locale.US, "$%.2f", monthlyPrice * 3));
    }
    if (quarterlyPrice > 0) {
      mQuarterlyPrice.setText(
          String.format(
              getString(PurchasesStrings.purchases_quarterly_price),
              quarterlyPrice));
      mAnnuallyTotalPrice.setText(
          String.format(Locale.US, "$%.2f", quarterlyPrice * 4));
    }
    if (annuallyPrice > 0) {
      mAnnuallyPrice.setText(
          String.format(
              getString(PurchasesStrings.purchases_annually_price),
              annuallyPrice));
    }

    // Without a positive one-time price, the button shows the generic one-time label;
    // isOnlySubscribe hides the button altogether.
    mPurchaseButton.setText(
        onetimePrice > 0
            ? String.format(getString(PurchasesStrings.purchases_full_price), onetimePrice)
            : getString(PurchasesStrings.purchases_one_time));
    mPurchaseButton.setVisibility(isOnlySubscribe ? View.GONE : View.VISIBLE);

    // Adds strike-through to the existing paint flags rather than replacing them, and
    // anti-aliasing keeps the crossed text smooth.
    mQuarterlyTotalPrice.getPaint().setFlags(mQuarterlyTotalPrice.getPaintFlags()
        | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    mAnnuallyTotalPrice.getPaint().setFlags(mAnnuallyTotalPrice.getPaintFlags()
        | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    featuresTextView.setText(featuresTitle);
    // The initial plan comes from the purchases_plan extra; any value other than
    // quarterly_purchase or annually_purchase, including monthly_purchase, preselects the monthly
    // row.
    switch (mSubscribeSku) {
      case "quarterly_purchase":
        mQuarterlySelected.setVisibility(View.VISIBLE);
        mQuarterlyLayout.setChecked(true);
        mQuarterlyPlan.setSelected(true);
        mQuarterlyPrice.setSelected(true);
        break;

      case "annually_purchase":
        mAnnuallySelected.setVisibility(View.VISIBLE);
        mAnnuallyLayout.setChecked(true);
        mAnnuallyPlan.setSelected(true);
        mAnnuallyPrice.setSelected(true);
        break;

      default:
        mMonthlySelected.setVisibility(View.VISIBLE);
        mMonthlyLayout.setChecked(true);
        mMonthlyPlan.setSelected(true);
        mMonthlyPrice.setSelected(true);
        break;
    }

    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    // Feature rows come straight from the purchases_features list through FeatureAdapter.
    recyclerView.setAdapter(new FeatureAdapter(features));

    backButton.setOnClickListener(this);
    mTrialButton.setOnClickListener(this);
    mPurchaseButton.setOnClickListener(this);

    // Registered after the initial setChecked calls, so the preselection above is applied directly
    // rather than through onCheckedChanged.
    radioLayoutGroup.setOnCheckedChangeListener(this);
  }

  @Override
  public void onClick(View v) {
    // Back goes through onBackPressed without setting a result, so the caller sees
    // RESULT_CANCELED.
    if (v.getId() == PurchasesIds.iv_back) {
      onBackPressed();
    } else if (v.getId() == PurchasesIds.btn_trial) {
      purchaseRequested = true;
      // Queries details for the selected subscription SKU, so mSubscribeSku must match the checked
      // row at click time.
      ArrayList<String> skus = CollectionsKt.arrayListOf(new String[] {mSubscribeSku});
      mBillingManager.querySkuDetails(
          "subs",
          skus,
          (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == 0
                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
              if (mPurchase != null) { // upgrade or downgrade subscription
                // Passes the owned SKU and its purchase token so the new plan replaces the current
                // one, using the first returned details entry.
                mBillingManager.launchPurchaseFlow(
                    PurchasesActivity.this,
                    skuDetailsList.get(0),
                    mPurchase.getSkus().get(0),
                    mPurchase.getPurchaseToken());
              } else {
                // bit mask 12 marks the last two arguments as defaulted
                BillingManager.launchPurchaseFlowWithDefaults(
                    mBillingManager, PurchasesActivity.this, skuDetailsList.get(0), null, null, 12, null);
              }
            } else {
              // An error code or an empty result shows a toast and leaves the page open for
              // another try.
              Toast.makeText(PurchasesActivity.this, PurchasesStrings.purchases_query_failed, Toast.LENGTH_SHORT).show();
            }
          });
    } else if (v.getId() == PurchasesIds.btn_purchase) {
      purchaseRequested = true;
      List<String> skuList = new ArrayList<>();
      skuList.add("one_time_purchase");
      // The one-time button always asks for the in-app one_time_purchase SKU, whichever plan row
      // is checked.
      mBillingManager.querySkuDetails(
          "inapp",
          skuList,
          (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == 0
                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
              BillingManager.launchPurchaseFlowWithDefaults(
                  mBillingManager, PurchasesActivity.this, skuDetailsList.get(0), null, null, 12, null);
            } else {
              Toast.makeText(PurchasesActivity.this, PurchasesStrings.purchases_query_failed, Toast.LENGTH_SHORT).show();
            }
          });
    }
  }

  @Override
  public void onCheckedChanged(PurchasesRadioLayoutGroup group, int checkedId) {
    // Keeps exactly one row highlighted and sets mSubscribeSku to its SKU. For example, checking
    // the annual row clears the monthly and quarterly highlights and sets annually_purchase for
    // the next trial click. An unmatched id changes nothing.
    if (checkedId == PurchasesIds.rl_plan_monthly) {
      mMonthlyPlan.setSelected(true);
      mMonthlyPrice.setSelected(true);
      mMonthlySelected.setVisibility(View.VISIBLE);

      mQuarterlyPlan.setSelected(false);
      mQuarterlyPrice.setSelected(false);
      mQuarterlySelected.setVisibility(View.GONE);

      mAnnuallyPlan.setSelected(false);
      mAnnuallyPrice.setSelected(false);
      mAnnuallySelected.setVisibility(View.GONE);

      mSubscribeSku = "monthly_purchase";
    } else if (checkedId == PurchasesIds.rl_plan_quarterly) {
      mMonthlyPlan.setSelected(false);
      mMonthlyPrice.setSelected(false);
      mMonthlySelected.setVisibility(View.GONE);

      mQuarterlyPlan.setSelected(true);
      mQuarterlyPrice.setSelected(true);
      mQuarterlySelected.setVisibility(View.VISIBLE);

      mAnnuallyPlan.setSelected(false);
      mAnnuallyPrice.setSelected(false);
      mAnnuallySelected.setVisibility(View.GONE);

      mSubscribeSku = "quarterly_purchase";
    } else if (checkedId == PurchasesIds.rl_plan_annually) {
      mMonthlyPlan.setSelected(false);
      mMonthlyPrice.setSelected(false);
      mMonthlySelected.setVisibility(View.GONE);

      mQuarterlyPlan.setSelected(false);
      mQuarterlyPrice.setSelected(false);
      mQuarterlySelected.setVisibility(View.GONE);

      mAnnuallyPlan.setSelected(true);
      mAnnuallyPrice.setSelected(true);
      mAnnuallySelected.setVisibility(View.VISIBLE);

      mSubscribeSku = "annually_purchase";
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the billing manager that onCreate created, after the superclass teardown.
    mBillingManager.destroy();
  }

  /**
   * Shared launcher instance used by startPurchasesActivity.
   */
  public static final Launcher Companion = new Launcher();

  public static final class Launcher {

    public Launcher() {
    }

    public final void launch(Activity activity, PurchasesConfig config) {
      // Starting for a result with REQUEST_CODE_BILLING lets the caller read EXTRA_IS_PURCHASED
      // and EXTRA_PURCHASE_SKU when the page closes.
      activity.startActivityForResult(createIntent(activity, config), REQUEST_CODE_BILLING);
    }

    /**
     * Copies every PurchasesConfig field into an extra that onCreate reads back. Renaming a key on
     * only one side silently falls back to the read defaults, such as -1 for prices or true for
     * the background.
     */
    public final Intent createIntent(Context context, PurchasesConfig config) {
      Intent intent = new Intent(context, PurchasesActivity.class);
      intent.putExtra("purchases_title", config.getTitle());
      intent.putExtra("purchases_plan", config.getPlan());
      intent.putExtra("purchases_monthly_price", config.getMonthlyPrice());
      intent.putExtra("purchases_quarterly_price", config.getQuarterlyPrice());
      intent.putExtra("purchases_annually_price", config.getAnnuallyPrice());
      intent.putExtra("purchases_onetime_price", config.getOnetimePrice());
      intent.putExtra("purchases_features_title", config.getFeaturesTitle());
      intent.putExtra("purchases_is_bg_visible", config.isBgVisible());
      intent.putExtra("purchases_is_only_subscribe", config.isOnlySubscribe());
      intent.putExtra("purchases_is_light_status_bar", config.isLightStatusBar());
      intent.putStringArrayListExtra("purchases_features", config.getFeatures());
      return intent;
    }
  }

}
