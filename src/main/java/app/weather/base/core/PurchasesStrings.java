/*
 * Seven UV colours indexed 0 to 6, then the two chart line colours: the first is tied to the max
 * resource and the second to the min resource.
 */
package app.weather.base.core;

import com.fenvaro.weather.R;

/**
 * Colours of the UV scale and of the two-line temperature chart.
 */
public final class PurchasesStrings {
    public static final int uvLevel0 = R.color.uv_level_0;
    public static final int uvLevel1 = R.color.uv_level_1;
    public static final int uvLevel2 = R.color.uv_level_2;
    public static final int uvLevel3 = R.color.uv_level_3;
    public static final int uvLevel4 = R.color.uv_level_4;
    public static final int uvLevel5 = R.color.uv_level_5;
    public static final int uvLevel6 = R.color.uv_level_6;
    public static final int bezierFirstLine = R.color.max_bezier_chart_line;
    public static final int bezierSecondLine = R.color.min_bezier_chart_line;
}
