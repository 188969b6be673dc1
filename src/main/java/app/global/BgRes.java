/*
 * Collects drawable resource ids for the air-quality levels in three families: backgrounds,
 * markers and alternate markers. Each family runs from good to hazardous and has its own fallback.
 */
package app.global;

import com.fenvaro.weather.R;

/**
 * Drawables of the air-quality levels: value backgrounds, level icons and map markers.
 */
public final class BgRes {
    public static final int INVALID = R.drawable.aqi_bg_invalid;
    public static final int GOOD = R.drawable.aqi_bg_good;
    public static final int MODERATE = R.drawable.aqi_bg_moderate;
    public static final int UNHEALTHY_SENSITIVE = R.drawable.aqi_bg_sensitive;
    public static final int UNHEALTHY = R.drawable.aqi_bg_unhealthy;
    public static final int VERY_UNHEALTHY = R.drawable.aqi_bg_very_unhealthy;
    public static final int HAZARDOUS = R.drawable.aqi_bg_hazardous;
    /**
     * defaultBg reuses the invalid background instead of a separate drawable.
     */
    public static final int defaultBg = R.drawable.aqi_bg_invalid;

    /**
     * The ICON_ ids are the same marker drawables that IconRes exposes under its level names.
     */
    public static final int ICON_GOOD = R.drawable.aqi_marker_good;
    public static final int ICON_MODERATE = R.drawable.aqi_marker_moderate;
    public static final int ICON_UNHEALTHY_SENSITIVE = R.drawable.aqi_marker_sensitive;
    public static final int ICON_UNHEALTHY = R.drawable.aqi_marker_unhealthy;
    public static final int ICON_VERY_UNHEALTHY = R.drawable.aqi_marker_very_unhealthy;
    public static final int ICON_HAZARDOUS = R.drawable.aqi_marker_hazardous;
    /**
     * DEFAULT_MARKER is also the drawable IconRes uses for INVALID.
     */
    public static final int DEFAULT_MARKER = R.drawable.aqi_marker_default;

    /**
     * A second marker set that matches the ICON_ ids level for level and has its own default.
     */
    public static final int ALT_MARKER_GOOD = R.drawable.aqi_alt_marker_good;
    public static final int ALT_MARKER_MODERATE = R.drawable.aqi_alt_marker_moderate;
    public static final int ALT_MARKER_UNHEALTHY_SENSITIVE = R.drawable.aqi_alt_marker_sensitive;
    public static final int ALT_MARKER_UNHEALTHY = R.drawable.aqi_alt_marker_unhealthy;
    public static final int ALT_MARKER_VERY_UNHEALTHY = R.drawable.aqi_alt_marker_very_unhealthy;
    public static final int ALT_MARKER_HAZARDOUS = R.drawable.aqi_alt_marker_hazardous;
    public static final int DEFAULT_ALT_MARKER = R.drawable.aqi_alt_marker_default;
}
