package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * View ids of the weather dialogs.
 */
public final class ViewIds {
    public static final int LOADING_MESSAGE = R.id.tv_loading_message;
    public static final int SUN_MOON_VIEW = R.id.view_sun_moon;
}
