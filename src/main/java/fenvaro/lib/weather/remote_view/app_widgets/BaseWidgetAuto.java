package fenvaro.lib.weather.remote_view.app_widgets;

/**
 * Base of the auto-size widget providers; app.widget.base.BaseWidgetAuto2 draws their widgets.
 */
public class BaseWidgetAuto extends BaseWidget {
}
