package app.global;

import com.fenvaro.weather.R;

public final class IdRes {
    public static final int TITLE = R.id.aqi_dialog_title;
    public static final int AQI_VALUE = R.id.aqi_dialog_aqi;
    public static final int VALUE_1 = R.id.aqi_dialog_value1;
    public static final int VALUE_2 = R.id.aqi_dialog_value2;
    public static final int POLLUTANT_SYMBOL = R.id.aqi_pollutant_symbol;
    public static final int POLLUTANT_VALUE = R.id.aqi_pollutant_value;
    public static final int POLLUTANT_NAME = R.id.aqi_pollutant_name;
    public static final int LEVEL_TEXT = R.id.aqi_level_text;
    public static final int LEVEL_LINE_VIEW = R.id.aqi_level_line;
}
