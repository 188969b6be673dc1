package app.global;

import com.fenvaro.weather.R;

public final class LayoutRes {
    public static final int DETAIL_LAYOUT = R.layout.aqi_detail_dialog;
    public static final int POLLUTANT_LAYOUT = R.layout.aqi_pollutant_dialog;
}
