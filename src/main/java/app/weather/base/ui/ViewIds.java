/*
 * Exposes the rain effect container's view id as a constant.
 */
package app.weather.base.ui;

import com.fenvaro.weather.R;

/**
 * View ids of the weather effects.
 */
public final class ViewIds {
    public static final int rainContainer = R.id.rain_container;
}
