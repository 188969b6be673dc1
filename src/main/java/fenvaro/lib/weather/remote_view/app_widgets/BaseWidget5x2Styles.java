package fenvaro.lib.weather.remote_view.app_widgets;

/**
 * Base of the 5x2 widget providers; app.widget.base.BaseWidget5x2Styles2 draws their widgets.
 */
public class BaseWidget5x2Styles extends BaseWidget {
}
