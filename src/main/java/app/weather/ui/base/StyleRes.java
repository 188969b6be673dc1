/*
 * Two style ids as constants: a dialog theme and a separate animation style.
 */
package app.weather.ui.base;

import com.fenvaro.weather.R;

/**
 * Styles of the chart views' dialogs.
 */
public final class StyleRes {
    public static final int uv_dialog_theme = R.style.uv_dialog_theme;
    public static final int dialog_animation = R.style.dialog_animation;
}
