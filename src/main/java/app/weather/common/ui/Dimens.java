/*
 * Dimension resource ids, which have to be resolved to pixels through Resources.
 */
package app.weather.common.ui;

import com.fenvaro.weather.R;

/**
 * Sizes of the line charts' points.
 */
public final class Dimens {
    public static final int touchRadius = R.dimen.chart_touch_radius;
    public static final int chartPointRadius = R.dimen.chart_point_radius;
}
