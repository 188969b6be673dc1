/*
 * Records a theme-selection event through the shared callback, then saves the chosen theme's name
 * under "theme" in the private "NotificationWeather" preferences, written asynchronously by apply.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import app.weather.widget.ApiState;
import app.weather.widget.WidgetTheme;

public class ThemePicker {

    public static void selectTheme(WidgetTheme widgetTheme) {
        ApiState.callback.onRecordEvent("NotificationWeatherTheme","ThemeSelect",widgetTheme.name);
        SharedPreferences sp = ApiState.app.getSharedPreferences("NotificationWeather", Context.MODE_PRIVATE);
        sp.edit().putString("theme",widgetTheme.name).apply();
    }
}
