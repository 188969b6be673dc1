package res;

import com.fenvaro.weather.R;

/**
 * Drawables of the wind compass.
 */
public final class ResourceIds {
    public static final int base_ic_wind_direction = R.drawable.wind_arrow;
}
