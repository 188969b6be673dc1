/*
 * Adds line styling to a series. Each feature is a plain field, and whether dashes, fill and
 * gradient are on is read from whether they have been set, not from separate flags. Shadow and
 * guide-line settings work the same way.
 */
package app.weather.common.ui.widget.chart.data;

/**
 * A line through LinePoints: its colour, thickness, dashes, smoothing, the fill below it and the
 * vertical guide under each point.
 */
public class LineSeries extends ChartSeries {
    /**
     * Opaque black, 4 units thick by default.
     */
    private int color = 0xFF000000;
    private float thickness = 4f;
    private float[] dashIntervals;
    private float dashPhase;
    private boolean smooth;
    private int fillColor;
    private boolean fill;
    private int[] gradientColors;
    private float[] gradientPositions;
    private boolean verticalLines;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    /**
     * Dashing is on whenever the intervals are non-null, so passing null to setDashed turns it
     * off.
     */
    public boolean isDashed() {
        return dashIntervals != null;
    }

    public float[] getDashIntervals() {
        return dashIntervals;
    }

    public float getDashPhase() {
        return dashPhase;
    }

    /**
     * The array is kept by reference, so later changes to it show in the series.
     */
    public void setDashed(float[] intervals, float phase) {
        dashIntervals = intervals;
        dashPhase = phase;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    /**
     * A solid fill turns on once setFill runs and cannot be turned off. The gradient fill is
     * tracked separately.
     */
    public boolean hasFill() {
        return fill;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFill(int color) {
        fill = true;
        fillColor = color;
    }

    /**
     * Depends only on the colour array, so null colours turn the gradient off.
     */
    public boolean hasGradientFill() {
        return gradientColors != null;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public void setGradientFill(int[] colors, float[] positions) {
        gradientColors = colors;
        gradientPositions = positions;
    }

    /**
     * Vertical guide lines are off by default.
     */
    public boolean hasVerticalLines() {
        return verticalLines;
    }

    public void setVerticalLines(boolean verticalLines) {
        this.verticalLines = verticalLines;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * The shadow values stay zero until set and are replaced together.
     */
    public void setShadow(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
    }
}
