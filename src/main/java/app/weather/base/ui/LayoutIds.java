/*
 * Exposes the rain effect's layout resource id as a constant.
 */
package app.weather.base.ui;

import com.fenvaro.weather.R;

/**
 * Layouts of the weather effects.
 */
public final class LayoutIds {
    public static final int rainLayout = R.layout.layout_rain;
}
