/*
 * Holds a point's fixed label and value together with mutable drawing state: screen coordinates,
 * colour, visibility and an optional shadow. All of that state keeps its default until a setter
 * changes it.
 */
package app.weather.common.ui.widget.chart.data;

/**
 * One value of a chart series with its label. The chart places it: x and y are screen positions
 * that ChartView sets when it lays the series out.
 */
public class ChartPoint {
    private final String label;
    private final float value;
    private float x;
    private float y;
    /**
     * Opaque black by default, as an ARGB int.
     */
    private int color = 0xFF000000;
    private boolean visible = true;
    /**
     * The shadow fields all stay zero until setShadow sets them.
     */
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public ChartPoint(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Both coordinates change together. The label and value never change after construction.
     */
    public void setCoordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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
     * All four shadow values are replaced together, so none keeps an earlier setting.
     */
    public void setShadow(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
    }
}
