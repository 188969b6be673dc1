/*
 * Gathers drawable ids from the app's generated R class into static constants that other classes
 * use, for weather effects, wind, location, UV info and the sun and moon card; the class holds no
 * state and is never instantiated through any shown code.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * Drawables of the view kit and the sun/moon card.
 */
public final class ResourceIds {
    public static final int flash1 = R.drawable.flash1;
    public static final int flash2 = R.drawable.flash2;
    public static final int flash3 = R.drawable.flash3;
    public static final int rainDrop = R.drawable.rain_drop;
    public static final int windArrow = R.drawable.wind_arrow;
    public static final int ic_location = R.drawable.ic_location;
    public static final int ic_uv_info = R.drawable.ic_uv_info;
    /**
     * Named after its use, not its resource: it points at effect_spark.
     */
    public static final int effectDrawable = R.drawable.effect_spark;
    public static final int SUN_DRAWABLE = R.drawable.ic_sun;
    public static final int MOON_DRAWABLE = R.drawable.ic_moon;
    public static final int SUNRISE_ICON = R.drawable.ic_sunrise;
    public static final int SUNSET_ICON = R.drawable.ic_sunset;
    public static final int MOONRISE_ICON = R.drawable.ic_moonrise;
    public static final int MOONSET_ICON = R.drawable.ic_moonset;
}
