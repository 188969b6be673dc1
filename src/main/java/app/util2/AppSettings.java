/*
 * Reads and writes four display settings in shared preferences through PrefsHelper. Every accessor
 * picks its Context the same way: it uses AppHolder.application when no weak reference has been
 * set, and otherwise whatever the reference still holds. When nothing is stored yet, the two
 * boolean settings default to true and the two int styles default to 0.
 */
package app.util2;

import android.content.Context;

import app.global.AppHolder;

import java.lang.ref.WeakReference;

public class AppSettings {
    /**
     * Once set, this reference is used instead of AppHolder.application even after its referent is
     * cleared; setContext(null) brings the fallback back.
     */
    public static WeakReference<Context> contextRef = null;

    public static void setContext(WeakReference<Context> context) {
        contextRef = context;
    }

    public static void setTipsAirLevel(boolean visible) {
        Context appContext = contextRef == null ? AppHolder.application : contextRef.get();

        PrefsHelper.putBoolean(appContext, "tips_air_level", visible);
    }

    public static void setShowPieChart(boolean visible) {
        Context appContext = contextRef == null ? AppHolder.application : contextRef.get();

        PrefsHelper.putBoolean(appContext, "show_pie_chart", visible);
    }

    public static void setMapMarkerStyle(int style) {
        Context appContext = contextRef == null ? AppHolder.application : contextRef.get();

        PrefsHelper.putInt(appContext, "map_marker_style", style);
    }

    public static void setAirMapStyle(int style) {
        Context appContext = contextRef == null ? AppHolder.application : contextRef.get();

        PrefsHelper.putInt(appContext, "air_map_style", style);
    }

    public static int getAirMapStyle() {
        Context appContext = contextRef == null ? AppHolder.application : contextRef.get();

        return PrefsHelper.getInt(appContext, "air_map_style", 0);
    }

    public static int getMapMarkerStyle() {
        Context appContext = contextRef == null ? AppHolder.application : contextRef.get();

        return PrefsHelper.getInt(appContext, "map_marker_style", 0);
    }

    public static boolean isTipsAirLevel() {
        Context appContext = contextRef == null ? AppHolder.application : contextRef.get();

        // If the referenced Context has been collected, get() yields null and PrefsHelper returns
        // false here, not the true default.
        return PrefsHelper.getBoolean(appContext, "tips_air_level", true);
    }

    public static boolean isShowPieChart() {
        Context appContext = contextRef == null ? AppHolder.application : contextRef.get();

        return PrefsHelper.getBoolean(appContext, "show_pie_chart", true);
    }
}
