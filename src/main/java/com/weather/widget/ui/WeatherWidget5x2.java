/*
 * Widget provider that takes all of its behavior from BaseWidget5x2Styles.
 */
package com.weather.widget.ui;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;

public class WeatherWidget5x2 extends BaseWidget5x2Styles {
}
