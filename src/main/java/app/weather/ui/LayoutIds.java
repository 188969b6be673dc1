/*
 * Constant aliases of three dialog layout ids, each named like a theme constant in StyleIds.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * Layouts of the weather dialogs.
 */
public final class LayoutIds {
    public static final int LOADING_DIALOG = R.layout.dialog_loading;
    public static final int SUN_MOON_DIALOG = R.layout.dialog_sun_moon;
    public static final int SETTINGS_DIALOG = R.layout.dialog_settings;
}
