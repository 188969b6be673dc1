/*
 * Converts dp and sp to pixels, reads screen sizes from the display metrics, and draws drawables
 * into bitmaps. Every method is static and keeps no state.
 */
package app.weather.core.common.util.view.metrics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Screen metrics and dp/sp conversions shared by the views and charts.
 */
public class DensityUtils {

    /**
     * Uses the system resources, not an app context, so app-level configuration overrides do not
     * apply. For example, 10dp at density 2.0 gives 20px.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dipToPxFloat(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(Context context, float sp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 14sp at scaledDensity 3.0 gives 42.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy, so changes to the result show in the
        // drawable.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return drawableToBitmap(drawable);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, so each side is raised to at least 1
        // pixel. The drawable's bounds are overwritten.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
