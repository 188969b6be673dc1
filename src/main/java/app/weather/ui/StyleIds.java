/*
 * Constant aliases of dialog style ids: three themes named like the LayoutIds constants, plus one
 * window animation style.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * Themes and window animations of the weather dialogs.
 */
public final class StyleIds {
    public static final int LOADING_DIALOG = R.style.AppTheme_LoadingDialog;
    public static final int SUN_MOON_DIALOG = R.style.AppTheme_SunMoonDialog;
    public static final int SETTINGS_DIALOG = R.style.Setting_Dialog;
    public static final int DIALOG_ANIMATION = R.style.AppTheme_DialogAnimation;
}
