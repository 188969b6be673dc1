/*
 * Groups unrelated static UI helpers that keep no state of their own. The bitmap and screen-size
 * work is handed to DensityUtils, and the window-insets helper reports through a listener
 * interface that callers implement.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import java.util.Collection;

import app.weather.core.common.util.view.metrics.DensityUtils;

/**
 * Small shared helpers for collections and drawables.
 */
public class CollectionUtils {

    /**
     * Treats null as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns a tinted bitmap of the drawable, so the shared drawable state of the resource stays
     * untinted.
     */
    public static Bitmap tintDrawable(Drawable drawable, int color) {
        // wrap lets DrawableCompat apply the tint on every supported API level.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        // The bitmap takes the drawable's intrinsic size, at least 1 by 1 pixel.
        return DensityUtils.drawableToBitmap(wrapped);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to close the keyboard from, so nothing
        // happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Reports whether a navigation bar shows at the bottom of the activity's window, and its
     * height, each time the window insets change.
     */
    public static void setNavHeightListener(Activity activity, NavHeightListener listener) {
        // A view holds only one insets listener, so this replaces any listener already set on the
        // decor view.
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (view, insets) -> {
            // A bottom inset above zero counts as a visible navigation bar. An inset of 0 reports
            // false with height 0.
            int height = insets.getSystemWindowInsetBottom();
            listener.onNavHeight(height > 0, height);
            // Passes the insets on to the view's default handling, so setting this listener does
            // not stop it.
            return ViewCompat.onApplyWindowInsets(view, insets);
        });
    }

    /**
     * Reports whether some part of the view is inside the visible area of the screen.
     */
    public static boolean isVisibleOnScreen(Context context, View view) {
        // getLocalVisibleRect returns false when no part of the view is visible.
        return view.getLocalVisibleRect(new Rect());
    }

    public interface NavHeightListener {
        void onNavHeight(boolean showingNav, int height);
    }
}
