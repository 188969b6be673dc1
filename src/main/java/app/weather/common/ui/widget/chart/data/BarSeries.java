package app.weather.common.ui.widget.chart.data;

/**
 * A series of BarEntry, one bar per category; several series make groups or stacks.
 */
public class BarSeries extends ChartSeries {
}
