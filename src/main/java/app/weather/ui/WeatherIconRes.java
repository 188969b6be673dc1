/*
 * Drawable id aliases grouped as weather pictures, UV level icons and small backgrounds, so code
 * picks pictures by these names.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * Drawables named by the weather code mappings (colour drawables, one per sky state).
 */
public class WeatherIconRes {
    /**
     * Cloudy, overcast, rain, snow and default come as day and night pairs; haze has only one id,
     * with no day or night variant.
     */
    public static final int cloudyDay = R.drawable.weather_cloudy_day;
    public static final int cloudyNight = R.drawable.weather_cloudy_night;
    public static final int overcastDay = R.drawable.weather_overcast_day;
    public static final int overcastNight = R.drawable.weather_overcast_night;
    public static final int haze = R.drawable.weather_haze;
    public static final int rainDay = R.drawable.weather_rain_day;
    public static final int rainNight = R.drawable.weather_rain_night;
    public static final int snowDay = R.drawable.weather_snow_day;
    public static final int snowNight = R.drawable.weather_snow_night;
    public static final int defaultDay = R.drawable.weather_default_day;
    public static final int defaultNight = R.drawable.weather_default_night;
    /**
     * Not weather pictures: an indicator dot background, a UV bubble, and humidity and left and
     * right tip backgrounds.
     */
    public static final int INDICATOR_BACKGROUND = R.drawable.drawable_indicator_white_circle;
    public static final int uvLevelBubble = R.drawable.uv_level_bubble;
    public static final int bg_humidity = R.drawable.bg_humidity;
    public static final int bg_tip_left = R.drawable.bg_tip_left;
    public static final int bg_tip_right = R.drawable.bg_tip_right;
    /**
     * UV icons run low, moderate, high, very high, extreme, with ic_uv_none as a separate entry
     * outside that scale.
     */
    public static final int ic_uv_low = R.drawable.ic_uv_low;
    public static final int ic_uv_moderate = R.drawable.ic_uv_moderate;
    public static final int ic_uv_high = R.drawable.ic_uv_high;
    public static final int ic_uv_very_high = R.drawable.ic_uv_very_high;
    public static final int ic_uv_extreme = R.drawable.ic_uv_extreme;
    public static final int ic_uv_none = R.drawable.ic_uv_none;
}
