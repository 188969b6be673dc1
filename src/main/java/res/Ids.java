/*
 * Collects view ids from the generated R class for the typhoon, report and volcano cards and
 * pages, so their code looks views up through one class. The ids cover roots, the web layout pair,
 * a list, text fields and three separate spinners.
 */
package res;

import forecast.weather.R;

/** View ids of the Japan information cards and pages. */
public final class Ids {
    public static final int div_detail_root = R.id.div_detail_root;
    public static final int div_typhoon_root = R.id.div_typhoon_root;
    public static final int div_weblayout_parent = R.id.div_weblayout_parent;
    public static final int div_weblayout_root = R.id.div_weblayout_root;
    public static final int iv_typhoon = R.id.iv_typhoon;
    public static final int loading_detail_progress = R.id.loading_detail_progress;
    public static final int loading_list_progress = R.id.loading_list_progress;
    public static final int loading_progress = R.id.loading_progress;
    public static final int rv_list = R.id.rv_list;
    public static final int tv_data_come_from = R.id.tv_data_come_from;
    public static final int tv_description = R.id.tv_description;
    public static final int tv_title = R.id.tv_title;
}
