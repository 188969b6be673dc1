/*
 * Resource ids for the air-quality level icons, taken from the same marker drawables as the ICON_
 * set in BgRes.
 */
package app.global;

import com.fenvaro.weather.R;

/**
 * Level icons of the air-quality index and the return icon of the air-quality screen.
 */
public final class IconRes {
    /**
     * An invalid level shows the default marker, not an icon of its own.
     */
    public static final int INVALID = R.drawable.aqi_marker_default;
    public static final int GOOD = R.drawable.aqi_marker_good;
    public static final int MODERATE = R.drawable.aqi_marker_moderate;
    public static final int UNHEALTHY_SENSITIVE = R.drawable.aqi_marker_sensitive;
    public static final int UNHEALTHY = R.drawable.aqi_marker_unhealthy;
    public static final int VERY_UNHEALTHY = R.drawable.aqi_marker_very_unhealthy;
    public static final int HAZARDOUS = R.drawable.aqi_marker_hazardous;
    /**
     * A mipmap resource, unlike the level drawables.
     */
    public static final int returnIcon = R.mipmap.air_btn_white_return;
}
