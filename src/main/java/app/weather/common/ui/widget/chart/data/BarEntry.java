/*
 * Adds an optional gradient to a chart point. The colour and position arrays are stored as given,
 * and a null colour array means no gradient.
 */
package app.weather.common.ui.widget.chart.data;

/**
 * A bar of a bar series; it is painted in its colour or, when set, a gradient from the zero line
 * to its end.
 */
public class BarEntry extends ChartPoint {
    private int[] gradientColors;
    private float[] gradientPositions;

    public BarEntry(String label, float value) {
        super(label, value);
    }

    /**
     * Only the colour array is checked, so positions alone do not turn on a gradient.
     */
    public boolean hasGradientColor() {
        return gradientColors != null;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public void setGradientColor(int[] colors, float[] positions) {
        gradientColors = colors;
        gradientPositions = positions;
    }
}
