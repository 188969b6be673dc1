/*
 * Holds a single resource id as a compile-time int constant.
 */
package app.weather.ui;

public final class IconResources {
    // Resource id
    public static final int ICON_ID = 2130837506;
}
