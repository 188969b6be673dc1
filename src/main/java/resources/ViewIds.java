/*
 * Exposes view ids from the generated R class in three groups: the sun page's times, titles and
 * path view; the title bar's parts; and the map view.
 */
package resources;

import com.fenvaro.weather.R;

/** View ids of the sun page and of the map pages. */
public final class ViewIds {
    public static final int div_ad_layout = R.id.div_ad_layout;
    public static final int include_info_layout = R.id.include_info_layout;
    public static final int sunMovePathView = R.id.sunMovePathView;
    public static final int tv_blue_time = R.id.tv_blue_time;
    public static final int tv_Civil_time = R.id.tv_Civil_time;
    public static final int tv_cur_time = R.id.tv_cur_time;
    public static final int tv_gold_time = R.id.tv_gold_time;
    public static final int tv_sunrise_time = R.id.tv_sunrise_time;
    public static final int tv_sunrise_title = R.id.tv_sunrise_title;
    public static final int tv_sunset_time = R.id.tv_sunset_time;
    public static final int tv_sunset_title = R.id.tv_sunset_title;
    public static final int tv_twilight_time = R.id.tv_twilight_time;
    public static final int view_horizonal_bg = R.id.view_horizonal_bg;
    /**
     * These title bar constants are separate from the ones in PurchasesIds, but both classes read
     * R.id.iv_back and R.id.tv_title from the same R class, so both give the same resource ids.
     */
    public static final int iv_back = R.id.iv_back;
    public static final int iv_caledar_select = R.id.iv_caledar_select;
    public static final int title_bar = R.id.title_bar;
    public static final int tv_title = R.id.tv_title;
    public static final int base_google_map_GmsMapView = R.id.base_google_map_GmsMapView;
}
