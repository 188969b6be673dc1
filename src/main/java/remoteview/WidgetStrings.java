/*
 * Holds the string resource ids of the widget setup title and the updating notice.
 */
package remoteview;

import com.fenvaro.weather.R;

/**
 * Texts of the widget update service's notification.
 */
public final class WidgetStrings {
    public static final int Wech_widget_setup_title = R.string.wrv_widget_setup_title;
    public static final int Wech_updatingData = R.string.wrv_updating_data;
}
