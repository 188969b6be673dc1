/*
 * Each layout owns one helper. attach stores the view, registers a single observer with
 * ColorObserverHub and paints once; later colour and visibility changes call applyColor again. The
 * gradient comes from the two static tables indexed by the hub's currentColorType, and the four
 * radii become the GradientDrawable's corner array.
 */
package colorlayout;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Paints a layout's background in the current weather's gradient, with its corner radii, and
 * repaints it when the weather colour changes while the layout is shown.
 */
public class ColorLayoutHelper {
    /** Sunny, clear night, cloudy day, cloudy night, rainy day, rainy night. */
    private static final int[] START_COLORS = {0xFF3A8DDE, 0xFF1B2A4E, 0xFF6D8BA8, 0xFF2E3A4D, 0xFF4F6475, 0xFF1F2933};
    /**
     * Index-parallel with START_COLORS; both tables need six entries to cover colour types 0 to 5.
     */
    private static final int[] END_COLORS = {0xFF7CC3F5, 0xFF34467A, 0xFF9DB3C6, 0xFF4A5668, 0xFF7C8E9C, 0xFF3A4654};

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public boolean colorEnabled = true;
    public View view;
    public int visibility = View.VISIBLE;
    public ColorObserverHub.Observer observer;

    private static int colorIndex() {
        // Clamps -1 to 0, so the static getters return the first pair before any weather is known.
        return Math.max(ColorObserverHub.currentColorType, 0);
    }

    public static int getStartColor() {
        return START_COLORS[colorIndex()];
    }

    public static int getEndColor() {
        return END_COLORS[colorIndex()];
    }

    /** The start colour as #AARRGGBB text. */
    public static String getThemeColor() {
        // The %08X format keeps all eight hex digits including alpha; 0xFF3A8DDE becomes
        // #FF3A8DDE.
        return String.format("#%08X", getStartColor());
    }

    public void attach(View view) {
        this.view = view;
        // The observer is created once and reused, so a repeated attach cannot register a
        // duplicate.
        if (observer == null) {
            observer = colorType -> applyColor();
        }
        if (!ColorObserverHub.observers.contains(observer)) {
            ColorObserverHub.observers.add(observer);
        }
        applyColor();
    }

    public void onVisibilityChanged(int visibility) {
        this.visibility = visibility;
        applyColor();
    }

    private void applyColor() {
        // Painting is skipped while hidden; onVisibilityChanged repaints once the layout is
        // visible again, which catches up on changes missed while it was hidden.
        if (view == null || !colorEnabled || visibility != View.VISIBLE || ColorObserverHub.currentColorType == -1) {
            return;
        }
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{getStartColor(), getEndColor()});
        // setCornerRadii takes an x and y radius per corner, clockwise from top-left, so each
        // radius appears twice and bottom-right comes before bottom-left.
        background.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        view.setBackground(background);
    }
}
