/*
 * Gathers the layout resource ids of the air-quality screen, its list items, map info window and
 * dialogs, so other code reaches them through one class.
 */
package app.global;

import com.fenvaro.weather.R;

public final class LayoutRes {
    public static final int DETAIL_LAYOUT = R.layout.aqi_detail_dialog;
    public static final int POLLUTANT_LAYOUT = R.layout.aqi_pollutant_dialog;
    public static final int aqiFragment = R.layout.aqi_fragment;
    public static final int aqiFeedItem = R.layout.aqi_feed_item;
    public static final int cityAqiItem = R.layout.aqi_city_item;
    public static final int dailyAqiItem = R.layout.aqi_daily_item;
    public static final int mapInfoWindow = R.layout.aqi_map_info_window;
    public static final int mapSettingsDialog = R.layout.aqi_map_settings_dialog;
    public static final int uvLevelDialog = R.layout.aqi_uv_level_dialog;
    public static final int webDialog = R.layout.aqi_web_dialog;
}
