/*
 * Gives widget code one constant for the refresh icon drawable resource.
 */
package remoteview;

import com.fenvaro.weather.R;

/**
 * Icons of the widget update service's notification.
 */
public final class WidgetDrawables {
    public static final int wrv_func_refresh = R.drawable.wrv_func_refresh;
}
