/*
 * Plain mutable holder: all fields are public and there is no constructor, so the ints start at
 * zero and icon at null until filled in.
 */
package app.weather.ui.widget.trend.curve;

import android.graphics.drawable.Drawable;

/**
 * An icon placed on the curve chart: its grid cell (column, row) and the spot and vertical bounds
 * CurveViewHelper.getIconArea works out for it.
 */
public class IconArea {
    public int x;
    public int y;
    public int top;
    public int bottom;
    public int column;
    public int row;
    public Drawable icon;
}
