/*
 * Holds colour resource ids for the air-quality levels under three parallel naming schemes, plus a
 * few chart colours. Several names point at the same resource, so editing one colour file changes
 * every alias of it.
 */
package app.global;

import com.fenvaro.weather.R;

/**
 * Colour resources of the air-quality levels, lightest band first.
 */
public final class AqiLevel {
    public static final int INVALID = R.color.aqi_invalid;
    public static final int GOOD = R.color.aqi_good;
    public static final int MODERATE = R.color.aqi_moderate;
    public static final int UNHEALTHY_SENSITIVE = R.color.aqi_sensitive;
    public static final int UNHEALTHY = R.color.aqi_unhealthy;
    public static final int VERY_UNHEALTHY = R.color.aqi_very_unhealthy;
    public static final int HAZARDOUS = R.color.aqi_hazardous;

    /**
     * EXCELLENT, LIGHT, HEAVY and SEVERE reuse the colours of GOOD, UNHEALTHY_SENSITIVE,
     * VERY_UNHEALTHY and HAZARDOUS.
     */
    public static final int EXCELLENT = R.color.aqi_good;
    public static final int LIGHT = R.color.aqi_sensitive;
    public static final int HEAVY = R.color.aqi_very_unhealthy;
    public static final int SEVERE = R.color.aqi_hazardous;

    /**
     * level1 to level6 follow the same order as GOOD to HAZARDOUS and point at the same six
     * colours.
     */
    public static final int level1 = R.color.aqi_good;
    public static final int level2 = R.color.aqi_moderate;
    public static final int level3 = R.color.aqi_sensitive;
    public static final int level4 = R.color.aqi_unhealthy;
    public static final int level5 = R.color.aqi_very_unhealthy;
    public static final int level6 = R.color.aqi_hazardous;

    public static final int labelText = R.color.aqi_label_text;
    /**
     * defaultColor and defaultLineColor are the same resource.
     */
    public static final int defaultColor = R.color.aqi_default_line;
    public static final int defaultLineColor = R.color.aqi_default_line;
    public static final int defaultRingColor = R.color.aqi_default_ring;
    /**
     * The switch track reuses the good-level colour.
     */
    public static final int switchTrackColor = R.color.aqi_good;
}
