/*
 * Repeats the purchase page's string ids under this class, each constant holding the same int as
 * its R field, so purchase code names its prices, plan labels and error text in one place.
 */
package lib.purchases.core;

import com.fenvaro.weather.R;

/** The purchase page's strings. */
public final class PurchasesStrings {
    /**
     * These are resource ids, not text; the strings themselves are read through a Context or
     * Resources.
     */
    public static final int purchases_annually_price = R.string.purchases_annually_price;
    public static final int purchases_change_plan = R.string.purchases_change_plan;
    public static final int purchases_current_plan = R.string.purchases_current_plan;
    public static final int purchases_full_price = R.string.purchases_full_price;
    public static final int purchases_monthly_price = R.string.purchases_monthly_price;
    public static final int purchases_one_time = R.string.purchases_one_time;
    public static final int purchases_per_month = R.string.purchases_per_month;
    public static final int purchases_per_quarter = R.string.purchases_per_quarter;
    public static final int purchases_per_year = R.string.purchases_per_year;
    public static final int purchases_quarterly_price = R.string.purchases_quarterly_price;
    public static final int purchases_query_failed = R.string.purchases_query_failed;
}
