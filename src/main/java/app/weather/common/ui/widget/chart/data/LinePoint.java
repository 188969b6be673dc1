/*
 * Adds dot styling to a chart point. Every value is a plain field with a default until a setter
 * changes it, and hasStroke tells the drawing code whether to outline the dot.
 */
package app.weather.common.ui.widget.chart.data;

import android.graphics.drawable.Drawable;

/**
 * A point of a line series: a dot of some radius, an outline when it is the selected point, and
 * an optional drawable centred on it.
 */
public class LinePoint extends ChartPoint {
    /**
     * Defaults: radius 6, a black stroke 3 wide, and a white highlight, as raw floats and ARGB
     * ints.
     */
    private float radius = 6f;
    private boolean stroke;
    private float strokeThickness = 3f;
    private int strokeColor = 0xFF000000;
    private int highlightColor = 0xFFFFFFFF;
    private Drawable drawable;

    public LinePoint(String label, float value) {
        super(label, value);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean hasStroke() {
        return stroke;
    }

    public float getStrokeThickness() {
        return strokeThickness;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Setting a stroke also turns it on, and once set, hasStroke stays true for this point.
     */
    public void setStroke(float thickness, int color) {
        stroke = true;
        strokeThickness = thickness;
        strokeColor = color;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * The drawable is kept as given, so points that share one instance also share its bounds and
     * state.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
