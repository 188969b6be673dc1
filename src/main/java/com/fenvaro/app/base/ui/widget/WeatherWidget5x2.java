/*
 * Concrete subclass with no members of its own, so all its behavior comes from
 * BaseWidget5x2Styles.
 */
package com.fenvaro.app.base.ui.widget;

import fenvaro.app.weather.remote_view.app_widgets.BaseWidget5x2Styles;

public class WeatherWidget5x2 extends BaseWidget5x2Styles {
}
