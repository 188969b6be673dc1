/*
 * Exposes the purchase page's view ids from the generated R class. The ids follow one pattern for
 * each plan (monthly, quarterly and annually): a row, a selected mark, a plan name and a price.
 * Only the quarterly and annual plans also have a total. The remaining ids are the page's purchase
 * and trial buttons, background, back arrow, plan group, feature list with its row text, and the
 * titles.
 */
package resources;

import com.fenvaro.weather.R;

/** The purchase page's view ids. */
public final class PurchasesIds {
    public static final int btn_purchase = R.id.btn_purchase;
    public static final int btn_trial = R.id.btn_trial;
    public static final int iv_annually_selected = R.id.iv_annually_selected;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_background = R.id.iv_background;
    public static final int iv_monthly_selected = R.id.iv_monthly_selected;
    public static final int iv_quarterly_selected = R.id.iv_quarterly_selected;
    public static final int rg_plans = R.id.rg_plans;
    public static final int rl_plan_annually = R.id.rl_plan_annually;
    public static final int rl_plan_monthly = R.id.rl_plan_monthly;
    public static final int rl_plan_quarterly = R.id.rl_plan_quarterly;
    public static final int rv_features = R.id.rv_features;
    public static final int tv_annually_plan = R.id.tv_annually_plan;
    public static final int tv_annually_price = R.id.tv_annually_price;
    public static final int tv_annually_total = R.id.tv_annually_total;
    public static final int tv_feature = R.id.tv_feature;
    public static final int tv_features_title = R.id.tv_features_title;
    public static final int tv_monthly_plan = R.id.tv_monthly_plan;
    public static final int tv_monthly_price = R.id.tv_monthly_price;
    public static final int tv_quarterly_plan = R.id.tv_quarterly_plan;
    public static final int tv_quarterly_price = R.id.tv_quarterly_price;
    public static final int tv_quarterly_total = R.id.tv_quarterly_total;
    public static final int tv_title = R.id.tv_title;
}
