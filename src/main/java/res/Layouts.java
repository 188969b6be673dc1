/*
 * Exposes layout resource ids from the generated R class as card and page pairs for three topics:
 * typhoon, weather release and volcano.
 */
package res;

import forecast.weather.R;

/** Layouts of the Japan information cards and pages. */
public final class Layouts {
    public static final int base_cp_typhoon_card = R.layout.base_cp_typhoon_card;
    public static final int base_cp_typhoon_page = R.layout.base_cp_typhoon_page;
    public static final int base_cp_weather_release_card = R.layout.base_cp_weather_release_card;
    public static final int base_cp_weather_release_page = R.layout.base_cp_weather_release_page;
    public static final int base_cp_weather_volcano_card = R.layout.base_cp_weather_volcano_card;
    public static final int base_cp_weather_volcano_page = R.layout.base_cp_weather_volcano_page;
}
