/*
 * Turns pollutant readings into display resources (colors, icons, label strings and tint
 * resources) by checking each value against fixed upper bounds for a numeric standard from 0 to 7,
 * and it also holds unrelated UI helpers. getLevelThresholds gives the full scale for a standard,
 * and both dialog methods pass that scale with the reading to a LevelLineView, which an animator
 * then sweeps in. createLevelBitmap chooses a background through getLevelIconRes, converts it with
 * drawableToBitmap and draws the value text on top with the shared static textPaint. Other helpers
 * cover status bar styling, a language code for the device locale, dp/sp conversion and a network
 * check.
 */
package app.util2;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenvaro.air.widget.LevelLineView;

import app.global.AppHolder;
import app.global.AqiLevel;
import app.global.BgRes;
import app.global.ErrorIds;
import app.global.IconRes;
import app.global.IdRes;
import app.global.LayoutRes;
import app.global.StringRes;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
* AQI颜色映射 */
public class AqiColorMapper {
    /**
     * Single shared paint for all marker text drawn by createLevelBitmap, so any change to its
     * color or size affects every marker drawn after the change; it is set up once when the class
     * loads.
     */
    public static final Paint textPaint = new Paint();
    static {
        textPaint.setColor(Color.WHITE);
        // dpToPx reads the system display metrics and needs no Context, which is why it can run in
        // a static initializer; at a density of 3.0, 13dp gives a text size of 39px.
        textPaint.setTextSize(dpToPx(13));
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
    }

    /**
     * Returns the background color resource for a reading by checking, in order, the upper bound
     * of each band for the given standard; the first bound the reading does not exceed wins. For
     * example, with standard 0 a reading of 120 is above 100 and at most 150, so it gets
     * UNHEALTHY_SENSITIVE, and 251 and above gets HAZARDOUS.
     */
    public static int getLevelColor(int aqi, int standard) {
        // Any negative reading returns the INVALID color before the standard is checked.
        if (aqi < 0) return BgRes.INVALID;
        if (standard == 0) { // PM2.5
            if (aqi <= 50) return BgRes.GOOD;
            if (aqi <= 100) return BgRes.MODERATE;
            if (aqi <= 150) return BgRes.UNHEALTHY_SENSITIVE;
            if (aqi <= 200) return BgRes.UNHEALTHY;
            if (aqi <= 250) return BgRes.VERY_UNHEALTHY;
            return BgRes.HAZARDOUS;
        }
        else if (standard == 1) { // PM10
            if (aqi <= 50) return BgRes.GOOD;
            if (aqi <= 150) return BgRes.MODERATE;
            if (aqi <= 250) return BgRes.UNHEALTHY_SENSITIVE;
            if (aqi <= 350) return BgRes.UNHEALTHY;
            if (aqi <= 450) return BgRes.VERY_UNHEALTHY;
            return BgRes.HAZARDOUS;
        }
        else if (standard == 2) { // SO2
            if (aqi <= 150) return BgRes.GOOD;
            if (aqi <= 500) return BgRes.MODERATE;
            if (aqi <= 650) return BgRes.UNHEALTHY_SENSITIVE;
            if (aqi <= 800) return BgRes.UNHEALTHY;
            if (aqi <= 1600) return BgRes.VERY_UNHEALTHY;
            return BgRes.HAZARDOUS;
        }
        else if (standard == 3) { // NO2
            if (aqi <= 100) return BgRes.GOOD;
            if (aqi <= 200) return BgRes.MODERATE;
            if (aqi <= 700) return BgRes.UNHEALTHY_SENSITIVE;
            if (aqi <= 1200) return BgRes.UNHEALTHY;
            if (aqi <= 2340) return BgRes.VERY_UNHEALTHY;
            return BgRes.HAZARDOUS;
        }
        else if (standard == 4) { // O3
            if (aqi <= 160) return BgRes.GOOD;
            if (aqi <= 200) return BgRes.MODERATE;
            if (aqi <= 300) return BgRes.UNHEALTHY_SENSITIVE;
            if (aqi <= 400) return BgRes.UNHEALTHY;
            if (aqi <= 800) return BgRes.VERY_UNHEALTHY;
            return BgRes.HAZARDOUS;
        }
        else if (standard == 5) { // CO
            if (aqi <= 5) return BgRes.GOOD;
            if (aqi <= 10) return BgRes.MODERATE;
            if (aqi <= 35) return BgRes.UNHEALTHY_SENSITIVE;
            if (aqi <= 60) return BgRes.UNHEALTHY;
            if (aqi <= 90) return BgRes.VERY_UNHEALTHY;
            return BgRes.HAZARDOUS;
        }
        else if (standard == 6) {
            if (aqi <= 1) return BgRes.GOOD;
            if (aqi <= 3) return BgRes.MODERATE;
            if (aqi <= 5) return BgRes.UNHEALTHY_SENSITIVE;
            if (aqi <= 7) return BgRes.UNHEALTHY;
            if (aqi <= 9) return BgRes.VERY_UNHEALTHY;
            return BgRes.HAZARDOUS;
        }
        // Any standard without a branch above, including 7, lands here and gets the GOOD color
        // whatever the reading.
        return BgRes.GOOD;
    }
    /**
     * Uses the same band bounds as getLevelColor but returns a label string resource, and has no
     * negative check, so a negative reading gets the lowest label of its standard. Any unknown
     * standard gets TEXT_GOOD.
     */
    public static int getLevelTextRes(int aqi, int standard) {
        if (standard == 0) { // PM2.5
            if (aqi <= 50) return StringRes.TEXT_GOOD;
            if (aqi <= 100) return StringRes.TEXT_MODERATE;
            if (aqi <= 150) return StringRes.TEXT_UNHEALTHY_SENSITIVE;
            if (aqi <= 200) return StringRes.TEXT_UNHEALTHY;
            if (aqi <= 250) return StringRes.TEXT_VERY_UNHEALTHY;
            return StringRes.TEXT_HAZARDOUS;
        }
        else if (standard == 1) { // PM10
            if (aqi <= 50) return StringRes.TEXT_GOOD;
            if (aqi <= 150) return StringRes.TEXT_MODERATE;
            if (aqi <= 250) return StringRes.TEXT_UNHEALTHY_SENSITIVE;
            if (aqi <= 350) return StringRes.TEXT_UNHEALTHY;
            if (aqi <= 450) return StringRes.TEXT_VERY_UNHEALTHY;
            return StringRes.TEXT_HAZARDOUS;
        }
        else if (standard == 2) { // SO2
            if (aqi <= 150) return StringRes.TEXT_GOOD;
            if (aqi <= 500) return StringRes.TEXT_MODERATE;
            if (aqi <= 650) return StringRes.TEXT_UNHEALTHY_SENSITIVE;
            if (aqi <= 800) return StringRes.TEXT_UNHEALTHY;
            if (aqi <= 1600) return StringRes.TEXT_VERY_UNHEALTHY;
            return StringRes.TEXT_HAZARDOUS;
        }
        else if (standard == 3) { // NO2
            if (aqi <= 100) return StringRes.TEXT_GOOD;
            if (aqi <= 200) return StringRes.TEXT_MODERATE;
            if (aqi <= 700) return StringRes.TEXT_UNHEALTHY_SENSITIVE;
            if (aqi <= 1200) return StringRes.TEXT_UNHEALTHY;
            if (aqi <= 2340) return StringRes.TEXT_VERY_UNHEALTHY;
            return StringRes.TEXT_HAZARDOUS;
        }
        else if (standard == 4) { // O3
            if (aqi <= 160) return StringRes.TEXT_GOOD;
            if (aqi <= 200) return StringRes.TEXT_MODERATE;
            if (aqi <= 300) return StringRes.TEXT_UNHEALTHY_SENSITIVE;
            if (aqi <= 400) return StringRes.TEXT_UNHEALTHY;
            if (aqi <= 800) return StringRes.TEXT_VERY_UNHEALTHY;
            return StringRes.TEXT_HAZARDOUS;
        }
        else if (standard == 5) { // CO
            if (aqi <= 5) return StringRes.TEXT_GOOD;
            if (aqi <= 10) return StringRes.TEXT_MODERATE;
            if (aqi <= 35) return StringRes.TEXT_UNHEALTHY_SENSITIVE;
            if (aqi <= 60) return StringRes.TEXT_UNHEALTHY;
            if (aqi <= 90) return StringRes.TEXT_VERY_UNHEALTHY;
            return StringRes.TEXT_HAZARDOUS;
        }
        else if (standard == 6 || standard == 7) {
            // For standards 6 and 7 (UV) the text maps each integer to its own LEVEL string, from
            // 0 to 10, and anything above 10 gets LEVEL_ABOVE_10. This is finer than the six color
            // bands in getLevelColor.
            if (aqi <= 0) return StringRes.LEVEL_0;
            if (aqi <= 1) return StringRes.LEVEL_1;
            if (aqi <= 2) return StringRes.LEVEL_2;
            if (aqi <= 3) return StringRes.LEVEL_3;
            if (aqi <= 4) return StringRes.LEVEL_4;
            if (aqi <= 5) return StringRes.LEVEL_5;
            if (aqi <= 6) return StringRes.LEVEL_6;
            if (aqi <= 7) return StringRes.LEVEL_7;
            if (aqi <= 8) return StringRes.LEVEL_8;
            if (aqi <= 9) return StringRes.LEVEL_9;
            if (aqi <= 10) return StringRes.LEVEL_10;
            return StringRes.LEVEL_ABOVE_10;
        }
        return StringRes.TEXT_GOOD;
    }
    /**
     * Returns the drawable used as a marker or level icon; isMarker chooses between a
     * standard-aware path and a map marker path that ignores the standard.
     */
    public static int getLevelIconRes(int aqi, boolean isMarker, int standard) {
        // In the non-marker path the bounds match getLevelColor for standards 0 to 6, but a
        // negative reading is not handled separately and falls into the GOOD icon.
        if (!isMarker) {
            if (standard == 0) { // PM2.5
                if (aqi <= 50) return BgRes.ICON_GOOD;
                if (aqi <= 100) return BgRes.ICON_MODERATE;
                if (aqi <= 150) return BgRes.ICON_UNHEALTHY_SENSITIVE;
                if (aqi <= 200) return BgRes.ICON_UNHEALTHY;
                if (aqi <= 250) return BgRes.ICON_VERY_UNHEALTHY;
                return BgRes.ICON_HAZARDOUS;
            }
            else if (standard == 1) { // PM10
                if (aqi <= 50) return BgRes.ICON_GOOD;
                if (aqi <= 150) return BgRes.ICON_MODERATE;
                if (aqi <= 250) return BgRes.ICON_UNHEALTHY_SENSITIVE;
                if (aqi <= 350) return BgRes.ICON_UNHEALTHY;
                if (aqi <= 450) return BgRes.ICON_VERY_UNHEALTHY;
                return BgRes.ICON_HAZARDOUS;
            }
            else if (standard == 2) { // SO2
                if (aqi <= 150) return BgRes.ICON_GOOD;
                if (aqi <= 500) return BgRes.ICON_MODERATE;
                if (aqi <= 650) return BgRes.ICON_UNHEALTHY_SENSITIVE;
                if (aqi <= 800) return BgRes.ICON_UNHEALTHY;
                if (aqi <= 1600) return BgRes.ICON_VERY_UNHEALTHY;
                return BgRes.ICON_HAZARDOUS;
            }
            else if (standard == 3) { // NO2
                if (aqi <= 100) return BgRes.ICON_GOOD;
                if (aqi <= 200) return BgRes.ICON_MODERATE;
                if (aqi <= 700) return BgRes.ICON_UNHEALTHY_SENSITIVE;
                if (aqi <= 1200) return BgRes.ICON_UNHEALTHY;
                if (aqi <= 2340) return BgRes.ICON_VERY_UNHEALTHY;
                return BgRes.ICON_HAZARDOUS;
            }
            else if (standard == 4) { // O3
                if (aqi <= 160) return BgRes.ICON_GOOD;
                if (aqi <= 200) return BgRes.ICON_MODERATE;
                if (aqi <= 300) return BgRes.ICON_UNHEALTHY_SENSITIVE;
                if (aqi <= 400) return BgRes.ICON_UNHEALTHY;
                if (aqi <= 800) return BgRes.ICON_VERY_UNHEALTHY;
                return BgRes.ICON_HAZARDOUS;
            }
            else if (standard == 5) { // CO
                if (aqi <= 5) return BgRes.ICON_GOOD;
                if (aqi <= 10) return BgRes.ICON_MODERATE;
                if (aqi <= 35) return BgRes.ICON_UNHEALTHY_SENSITIVE;
                if (aqi <= 60) return BgRes.ICON_UNHEALTHY;
                if (aqi <= 90) return BgRes.ICON_VERY_UNHEALTHY;
                return BgRes.ICON_HAZARDOUS;
            }
            else if (standard == 6) {
                if (aqi <= 1) return BgRes.ICON_GOOD;
                if (aqi <= 3) return BgRes.ICON_MODERATE;
                if (aqi <= 5) return BgRes.ICON_UNHEALTHY_SENSITIVE;
                if (aqi <= 7) return BgRes.ICON_UNHEALTHY;
                if (aqi <= 9) return BgRes.ICON_VERY_UNHEALTHY;
                return BgRes.ICON_HAZARDOUS;
            }
            // A non-marker request with a standard outside 0 to 6 gets the GOOD icon.
            return BgRes.ICON_GOOD;
        }
        // Marker icons always use the standard-0 bounds (50, 100, 150, 200, 250), whatever the
        // standard argument is; marker style 0 selects the ALT_MARKER set and any other style
        // selects the regular icon set.
        if (AppSettings.getMapMarkerStyle() == 0) {
            if (aqi <= 50) return BgRes.ALT_MARKER_GOOD;
            if (aqi <= 100) return BgRes.ALT_MARKER_MODERATE;
            if (aqi <= 150) return BgRes.ALT_MARKER_UNHEALTHY_SENSITIVE;
            if (aqi <= 200) return BgRes.ALT_MARKER_UNHEALTHY;
            if (aqi <= 250) return BgRes.ALT_MARKER_VERY_UNHEALTHY;
            return BgRes.ALT_MARKER_HAZARDOUS;
        }
        if (aqi <= 50) return BgRes.ICON_GOOD;
        if (aqi <= 100) return BgRes.ICON_MODERATE;
        if (aqi <= 150) return BgRes.ICON_UNHEALTHY_SENSITIVE;
        if (aqi <= 200) return BgRes.ICON_UNHEALTHY;
        if (aqi <= 250) return BgRes.ICON_VERY_UNHEALTHY;
        return BgRes.ICON_HAZARDOUS;
    }
    /**
     * Maps a reading on the fixed standard-0 bounds to an AqiLevel color, with negative readings
     * returning INVALID; for example 75 gives MODERATE.
     */
    public static int getAqiColor(int aqi) {
        if (aqi < 0) return AqiLevel.INVALID;
        if (aqi <= 50) return AqiLevel.GOOD;
        if (aqi <= 100) return AqiLevel.MODERATE;
        if (aqi <= 150) return AqiLevel.UNHEALTHY_SENSITIVE;
        if (aqi <= 200) return AqiLevel.UNHEALTHY;
        if (aqi <= 250) return AqiLevel.VERY_UNHEALTHY;
        return AqiLevel.HAZARDOUS;
    }

    /**
     * Same fixed bounds as getAqiColor, but it returns an IconRes tint resource; a negative
     * reading gives IconRes.INVALID.
     */
    public static int getAqiTintRes(int aqi) {
        if (aqi < 0) return IconRes.INVALID;
        if (aqi <= 50) return IconRes.GOOD;
        if (aqi <= 100) return IconRes.MODERATE;
        if (aqi <= 150) return IconRes.UNHEALTHY_SENSITIVE;
        if (aqi <= 200) return IconRes.UNHEALTHY;
        if (aqi <= 250) return IconRes.VERY_UNHEALTHY;
        return IconRes.HAZARDOUS;
    }

    /**
     * Same fixed bounds again, returning a description string; there is no negative check, so -1
     * returns AQI_GOOD.
     */
    public static int getAqiIndexRes(int aqi) {
        if (aqi <= 50) return StringRes.AQI_GOOD;
        if (aqi <= 100) return StringRes.AQI_MODERATE;
        if (aqi <= 150) return StringRes.AQI_UNHEALTHY_SENSITIVE;
        if (aqi <= 200) return StringRes.AQI_UNHEALTHY;
        if (aqi <= 250) return StringRes.AQI_VERY_UNHEALTHY;
        return StringRes.AQI_HAZARDOUS;
    }
    /**
     * Sets system UI flags on the activity's decor view and paints both the status bar and the
     * navigation bar with the same color; a null activity makes it do nothing.
     */
    public static void applyStatusBarStyle(Activity activity, boolean lightStatusBar, int statusBarColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // When lightStatusBar is false, the content is laid out stable and fullscreen behind the
        // system bars, and the navigation bar still gets light styling.
        if (!lightStatusBar) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            // When lightStatusBar is true, LAYOUT_STABLE is left out and the extra flag 2 << 12
            // (8192) is ORed in; the other layout and navigation flags are the same as in the
            // other branch.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            | 2 << 12);
        }
        // The window must have FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the two color calls below to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(statusBarColor);
    }
    
    /**
     * Returns a new array on each call, so a caller may change it freely. For standards 0 to 5 it
     * holds 0, then the five band upper bounds used by getLevelColor, then a top value for the end
     * of the scale; for example PM10 gives 0, 50, 150, 250, 350, 450 and then 600.
     */
    public static int[] getLevelThresholds(int standard) {
        if (standard == 0) { // PM2.5
            return new int[]{0, 50, 100, 150, 200, 250, 300};
        }
        else if (standard == 1) { // PM10
            return new int[]{0, 50, 150, 250, 350, 450, 600};
        }
        else if (standard == 2) { // SO2
            return new int[]{0, 150, 500, 650, 800, 1600, 2620};
        }
        else if (standard == 3) { // NO2
            return new int[]{0, 100, 200, 700, 1200, 2340, 3840};
        }
        else if (standard == 4) { // O3
            return new int[]{0, 160, 200, 300, 400, 800, 1200};
        }
        else if (standard == 5) { // CO
            return new int[]{0, 5, 10, 35, 60, 90, 150};
        }
        else if (standard == 6) {
            return new int[]{0, 2, 4, 6, 8, 10, 12};
        }
        else if (standard == 7) {
            // Standard 7 has one entry fewer than the others and is drawn with setLevelDataForScreen
            // in showDetailDialog.
            return new int[]{0, 3, 6, 8, 11, 12};
        }
        // An unknown standard returns null, and both dialog methods check for this and return
        // before building any view.
        return null;
    }
    
    /**
     * Maps the current app locale to a short language code, checking the rules in order. With no
     * application it returns "en", with an empty language it returns "zh-Hans", and with an
     * unmatched language it returns an empty string.
     */
    public static String getLanguageCode() {
        if (AppHolder.application == null) return "en";
        Locale locale = AppHolder.application.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "zh-Hans";
        }
        // This check comes before the plain "zh" check so that Chinese with an HK or TW country,
        // for example zh_TW, returns "hk" and not "zh-Hans"; zh_CN skips it and returns "zh-Hans"
        // below.
        if (language.toLowerCase().contains("hk") || language.toLowerCase().contains("tw")
                || (language.toLowerCase().contains("zh")
                    && ("HK".equalsIgnoreCase(locale.getCountry()) || "TW".equalsIgnoreCase(locale.getCountry())))) {
            return "hk";
        }
        else if (language.toLowerCase().contains("zh")) {
            return "zh-Hans";
        }
        else if (language.toLowerCase().contains("ja")) {
            return "jp";
        }
        else if (language.toLowerCase().contains("fr")) {
            return "fr";
        }
        else if (language.toLowerCase().contains("es")) {
            return "es";
        }
        else if (language.toLowerCase().contains("ru")) {
            return "ru";
        }
        return "";
    }
    
    /**
     * The value is the width in pixels of the current display configuration, so it changes when
     * the device rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Multiplies by scaledDensity, which includes the user's font scale, and adds 0.5 without
     * truncating; for example 10sp at a scaledDensity of 2.0 returns 20.5.
     */
    public static float spToPx(Context context, float sp) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (sp * fontScale + 0.5f);
    }

    /**
     * Uses the system display metrics instead of a Context, so the result reflects the device
     * density and ignores any per-context override.
     */
    public static float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Returns dp multiplied by the system density; if reading the metrics throws, the input is
     * returned unchanged, which behaves like a density of 1.
     */
    public static float dpToPxFloat(float dp) {
        float density = 0;
        try {
            density = Resources.getSystem().getDisplayMetrics().density;
            return dp * density;
        }
        catch (Exception e) {
        }
        return dp;
    }

    /**
     * Returns true only when an active network exists and reports both isConnected and the
     * CONNECTED state; a missing service, a null context or any other exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null
                && networkInfo.isConnected()
                && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds a marker bitmap with the reading drawn as text over its level icon. The text "-"
     * stands for no data and draws "---" on the default marker; any other text must parse as an
     * int, or Integer.parseInt throws NumberFormatException.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Bitmap createLevelBitmap(Resources resources, String txt, boolean isMarker, int standard) {
        // The default marker bitmap is built first so that the "-" case has a background; for a
        // numeric value it is replaced by the level icon below.
        Bitmap preBitmap = drawableToBitmap(resources.getDrawable(AppSettings.getMapMarkerStyle() == 0
            ? BgRes.DEFAULT_ALT_MARKER : BgRes.DEFAULT_MARKER));
        int aqi = -1;
        if (!"-".equals(txt)) {
            aqi = Integer.parseInt(txt);
            Drawable drawable = resources.getDrawable(getLevelIconRes(aqi, isMarker, standard));
            preBitmap = AqiColorMapper.drawableToBitmap(drawable);
        }

        // A new ARGB_8888 canvas of the same size is used because the converted drawable may be
        // RGB_565, which cannot hold transparent text edges.
        Bitmap bitmap = Bitmap.createBitmap(preBitmap.getWidth(), preBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Turns on bitmap filtering for everything drawn on this canvas, so the scaled background
        // is smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));

        canvas.drawBitmap(preBitmap, 0, 0, textPaint);

        Rect bounds = new Rect();

        if ("-".equals(txt)) {
            textPaint.getTextBounds("---", 0, 3, bounds);
            // The x offset divides the free width by 2.1 instead of 2, which moves the text
            // slightly left of center; for example a 100px marker with 30px of text gives 70 / 2.1
            // ≈ 33.3 instead of 35. The y offset sits the baseline 14dp below the text height.
            canvas.drawText("---", (preBitmap.getWidth() - bounds.width()) / 2.1f, bounds.height() + AqiColorMapper.dpToPx(14), textPaint);
        }
        else {
            textPaint.getTextBounds(txt, 0, txt.length(), bounds);
            // Numbers use a divisor of 2.2 and a 6dp baseline offset; a 100px icon with 30px of
            // text starts at 70 / 2.2 ≈ 31.8.
            canvas.drawText(txt, (preBitmap.getWidth() - bounds.width()) / 2.2f, bounds.height() + AqiColorMapper.dpToPx(6), textPaint);
        }

        return bitmap;
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap; a drawable without an intrinsic
     * size reports -1, which Bitmap.createBitmap rejects with an exception.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables use RGB_565, which needs half the memory of ARGB_8888; all others keep
        // an alpha channel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Shows a dialog for one reading at a time label, with three numeric values and a level line
     * that animates in. The level argument is a standard index and selects the scale, the
     * pollutant header and the label.
     */
    public static void showDetailDialog(WeakReference<Context> mContext, int level, double aqi,
                                        double value1, double value2, String time) {
        int[] thresholds = getLevelThresholds(level);
        // Returning here, before any view is inflated, is what makes an unsupported level show no
        // dialog.
        if (thresholds == null) return;

        View dialogView = LayoutInflater.from(mContext.get()).inflate(LayoutRes.DETAIL_LAYOUT,
            null, false);
        TextView title = dialogView.findViewById(IdRes.TITLE);
        title.setText(time);

        TextView aqiTxt = dialogView.findViewById(IdRes.AQI_VALUE);
        // All three values are cast to int, which truncates toward zero, so 35.9 is shown as "35".
        aqiTxt.setText(String.valueOf((int)aqi));
        TextView value1Txt = dialogView.findViewById(IdRes.VALUE_1);
        value1Txt.setText(String.valueOf((int)value1));
        TextView value2Txt = dialogView.findViewById(IdRes.VALUE_2);
        value2Txt.setText(String.valueOf((int)value2));

        // The dialog theme comes from ErrorIds.networkErrorRes, and the window animation set below
        // comes from ErrorIds.timeoutErrorRes.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext.get(), ErrorIds.networkErrorRes);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        Dialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        // Draws the dialog window behind a transparent status bar; these window calls only run on
        // Lollipop and above with a non-null window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window != null) {
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setWindowAnimations(ErrorIds.timeoutErrorRes);
        }
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the dialog to 85% of the display width; on a 1080px display that is 918px, and the
        // same width is passed to the level line as its scale.
        lp.width = (int) (display.getWidth() * 0.85);
        window.setAttributes(lp);

        TextView pollutantSymbol = dialogView.findViewById(IdRes.POLLUTANT_SYMBOL);
        TextView pollutantValue = dialogView.findViewById(IdRes.POLLUTANT_VALUE);
        TextView pollutantName = dialogView.findViewById(IdRes.POLLUTANT_NAME);
        // Splits the pollutant name into a symbol and a suffix text view, for example "SO" and
        // "2"; levels 6 and 7 show a single string resource and leave the other two views empty.
        if (level == 0) {
            pollutantSymbol.setText("PM");
            pollutantValue.setText("2.5");
            pollutantName.setText(mContext.get().getString(StringRes.PM25_NAME));
        }
        else if (level == 1) {
            pollutantSymbol.setText("PM");
            pollutantValue.setText("10");
            pollutantName.setText(mContext.get().getString(StringRes.PM10_NAME));
        }
        else if (level == 2) {
            pollutantSymbol.setText("SO");
            pollutantValue.setText("2");
            pollutantName.setText(mContext.get().getString(StringRes.SO2_NAME));
        }
        else if (level == 3) {
            pollutantSymbol.setText("NO");
            pollutantValue.setText("2");
            pollutantName.setText(mContext.get().getString(StringRes.NO2_NAME));
        }
        else if (level == 4) {
            pollutantSymbol.setText("O");
            pollutantValue.setText("3");
            pollutantName.setText(mContext.get().getString(StringRes.O3_NAME));
        }
        else if (level == 5) {
            pollutantSymbol.setText("CO");
            pollutantValue.setText("");
            pollutantName.setText(mContext.get().getString(StringRes.CO_NAME));
        }
        else if (level == 6) {
            pollutantSymbol.setText(mContext.get().getString(StringRes.POLLUTANT_6));
            pollutantValue.setText("");
            pollutantName.setText("");
        }
        else if (level == 7) {
            pollutantSymbol.setText(mContext.get().getString(StringRes.POLLUTANT_7));
            pollutantValue.setText("");
            pollutantName.setText("");
        }

        TextView levelStateTxt = dialogView.findViewById(IdRes.LEVEL_TEXT);
        // The label uses the same truncated reading as the level line, so 150.7 is treated as 150
        // and stays in the standard-0 UNHEALTHY_SENSITIVE band.
        levelStateTxt.setText(getLevelTextRes(((int)aqi), level));

        final LevelLineView levelLineView = dialogView.findViewById(IdRes.LEVEL_LINE_VIEW);
        // The scale width must be set before the level data so the view knows its drawing width
        // when it lays out the thresholds.
        levelLineView.setScaleWidth(lp.width);
        if (level == 7) {
            levelLineView.setLevelDataForScreen(level, (int)aqi, thresholds);
        }
        else {
            levelLineView.setLevelData(level, (int)aqi, thresholds);
        }
        // Animates from 0 to 1 over 2 seconds, and each frame passes the fraction to setOffset so
        // the level line is revealed step by step.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(2000L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                levelLineView.setOffset(value);
            }
        });
        valueAnimator.start();
        dialog.show();
        // Touch-outside cancel is set after show and adds to the setCancelable(true) given to the
        // builder.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows a smaller dialog with only the pollutant header, the level label and the animated
     * level line, with no title or extra values. It uses the same null check on the scale, theme,
     * window setup and 85% width as showDetailDialog.
     */
    public static void showPollutantDialog(WeakReference<Context> mContext, int level, double aqi) {
        int[] thresholds = AqiColorMapper.getLevelThresholds(level);
        if (thresholds == null) return;

        View dialogView = LayoutInflater.from(mContext.get()).inflate(LayoutRes.POLLUTANT_LAYOUT,
            null, false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext.get(),
            ErrorIds.networkErrorRes);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        Dialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window != null) {
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setWindowAnimations(ErrorIds.timeoutErrorRes);
        }
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.85);
        window.setAttributes(lp);

        TextView pollutantSymbol = dialogView.findViewById(IdRes.POLLUTANT_SYMBOL);
        TextView pollutantValue = dialogView.findViewById(IdRes.POLLUTANT_VALUE);
        TextView pollutantName = dialogView.findViewById(IdRes.POLLUTANT_NAME);
        if (level == 0) {
            pollutantSymbol.setText("PM");
            pollutantValue.setText("2.5");
            pollutantName.setText(mContext.get().getString(StringRes.PM25_NAME));
        }
        else if (level == 1) {
            pollutantSymbol.setText("PM");
            pollutantValue.setText("10");
            pollutantName.setText(mContext.get().getString(StringRes.PM10_NAME));
        }
        else if (level == 2) {
            pollutantSymbol.setText("SO");
            pollutantValue.setText("2");
            pollutantName.setText(mContext.get().getString(StringRes.SO2_NAME));
        }
        else if (level == 3) {
            pollutantSymbol.setText("NO");
            pollutantValue.setText("2");
            pollutantName.setText(mContext.get().getString(StringRes.NO2_NAME));
        }
        else if (level == 4) {
            pollutantSymbol.setText("O");
            pollutantValue.setText("3");
            pollutantName.setText(mContext.get().getString(StringRes.O3_NAME));
        }
        else if (level == 5) {
            pollutantSymbol.setText("CO");
            pollutantValue.setText("");
            pollutantName.setText(mContext.get().getString(StringRes.CO_NAME));
        }
        else if (level == 6) {
            pollutantSymbol.setText(mContext.get().getString(StringRes.POLLUTANT_6));
            pollutantValue.setText("");
            pollutantName.setText("");
        }

        TextView levelStateTxt = dialogView.findViewById(IdRes.LEVEL_TEXT);
        levelStateTxt.setText(AqiColorMapper.getLevelTextRes(((int)aqi), level));

        final LevelLineView levelLineView = dialogView.findViewById(IdRes.LEVEL_LINE_VIEW);
        levelLineView.setScaleWidth(lp.width);
        // Here every level, including 7, is passed to setLevelData, and the reveal animation lasts
        // 800 ms instead of 2 seconds.
        levelLineView.setLevelData(level, (int)aqi, thresholds);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                levelLineView.setOffset(value);
            }
        });
        valueAnimator.start();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }
}
