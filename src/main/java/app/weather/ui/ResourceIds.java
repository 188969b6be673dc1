package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * Images of the sun and moon dialog.
 */
public final class ResourceIds {
    public static final int SUN_DRAWABLE = R.mipmap.ic_daily_sunrise;
    public static final int MOON_DRAWABLE = R.mipmap.ic_daily_moonrise;
    public static final int SUNRISE_ICON = R.mipmap.ic_sunrise_chart_sign;
    public static final int SUNSET_ICON = R.mipmap.ic_sunset_chart_sign;
    public static final int MOONRISE_ICON = R.mipmap.ic_moonrise_chart_sign;
    public static final int MOONSET_ICON = R.mipmap.ic_moonset_chart_sign;
}
