/*
 * String resource ids for the air-quality screen: level texts, level descriptions, an eleven-step
 * scale, pollutant names and screen captions. Many ids point at shared strings, so editing one
 * string resource can change several constants at once.
 */
package app.global;

import com.fenvaro.weather.R;

public final class StringRes {
    public static final int TEXT_GOOD = R.string.aqi_text_good;
    public static final int TEXT_MODERATE = R.string.aqi_text_moderate;
    public static final int TEXT_UNHEALTHY_SENSITIVE = R.string.aqi_text_sensitive;
    public static final int TEXT_UNHEALTHY = R.string.aqi_text_unhealthy;
    public static final int TEXT_VERY_UNHEALTHY = R.string.aqi_text_very_unhealthy;
    public static final int TEXT_HAZARDOUS = R.string.aqi_text_hazardous;

    /**
     * The AQI_ ids follow the TEXT_ ids level for level but point at separate strings.
     */
    public static final int AQI_GOOD = R.string.aqi_desc_good;
    public static final int AQI_MODERATE = R.string.aqi_desc_moderate;
    public static final int AQI_UNHEALTHY_SENSITIVE = R.string.aqi_desc_sensitive;
    public static final int AQI_UNHEALTHY = R.string.aqi_desc_unhealthy;
    public static final int AQI_VERY_UNHEALTHY = R.string.aqi_desc_very_unhealthy;
    public static final int AQI_HAZARDOUS = R.string.aqi_desc_hazardous;

    /**
     * LEVEL_0 to LEVEL_10 map a whole-number index onto five labels. 0–2 give low, 3–5 moderate,
     * 6–7 high and 8–10 very high; anything above 10 uses LEVEL_ABOVE_10, extreme. For example,
     * index 7 shares the high label with index 6.
     */
    public static final int LEVEL_0 = R.string.aqi_level_low;
    public static final int LEVEL_1 = R.string.aqi_level_low;
    public static final int LEVEL_2 = R.string.aqi_level_low;
    public static final int LEVEL_3 = R.string.aqi_level_moderate;
    public static final int LEVEL_4 = R.string.aqi_level_moderate;
    public static final int LEVEL_5 = R.string.aqi_level_moderate;
    public static final int LEVEL_6 = R.string.aqi_level_high;
    public static final int LEVEL_7 = R.string.aqi_level_high;
    public static final int LEVEL_8 = R.string.aqi_level_very_high;
    public static final int LEVEL_9 = R.string.aqi_level_very_high;
    public static final int LEVEL_10 = R.string.aqi_level_very_high;
    public static final int LEVEL_ABOVE_10 = R.string.aqi_level_extreme;

    public static final int PM25_NAME = R.string.aqi_pm25_name;
    public static final int PM10_NAME = R.string.aqi_pm10_name;
    public static final int SO2_NAME = R.string.aqi_so2_name;
    public static final int NO2_NAME = R.string.aqi_no2_name;
    public static final int O3_NAME = R.string.aqi_o3_name;
    public static final int CO_NAME = R.string.aqi_co_name;
    /**
     * POLLUTANT_6 and POLLUTANT_7 continue the numbering after the six pollutant names and point
     * at the index string and the UV string.
     */
    public static final int POLLUTANT_6 = R.string.aqi_pollutant_index;
    public static final int POLLUTANT_7 = R.string.aqi_pollutant_uv;

    public static final int airQualityTitle = R.string.aqi_title;
    public static final int citiesTitle = R.string.aqi_cities_title;
    /**
     * Labels for the map style choices, one per style.
     */
    public static final int mapStyleAuto = R.string.aqi_map_style_auto;
    public static final int mapStyleLight = R.string.aqi_map_style_light;
    public static final int mapStyleDark = R.string.aqi_map_style_dark;
    public static final int mapStyleExtra = R.string.aqi_map_style_extra;
    /**
     * Captions for a failed load, missing data and the update time.
     */
    public static final int networkError = R.string.aqi_network_error;
    public static final int noData = R.string.aqi_no_data;
    public static final int updatedAt = R.string.aqi_updated_at;
}
