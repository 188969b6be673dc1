/*
 * Gives other packages one name for the report list's main text colour resource.
 */
package res;

import forecast.weather.R;

/** Colours of the Japan information cards. */
public final class Colors {
    public static final int base_jp_report_list_main_text_color = R.color.base_jp_report_list_main_text_color;
}
