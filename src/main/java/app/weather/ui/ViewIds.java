/*
 * View id aliases for the dialogs: the loading message, the sun and moon view, four toggles and
 * the confirm text; a lookup finds a view only in a layout that declares that id.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * View ids of the weather dialogs.
 */
public final class ViewIds {
    public static final int LOADING_MESSAGE = R.id.tv_loading_message;
    public static final int SUN_MOON_VIEW = R.id.view_sun_moon;
    public static final int SWITCH_SUN = R.id.switch_sun;
    public static final int SWITCH_MOON = R.id.switch_moon;
    public static final int SWITCH_WIND = R.id.switch_wind;
    public static final int SWITCH_HUMIDITY = R.id.switch_humidity;
    public static final int CONFIRM = R.id.tv_confirm;
}
