/*
 * Holds a single layout id, the UV index dialog, as a constant.
 */
package app.weather.ui.base;

import com.fenvaro.weather.R;

/**
 * Layouts of the chart views.
 */
public final class LayoutRes {
    public static final int dialog_uv_index = R.layout.dialog_uv_index;
}
