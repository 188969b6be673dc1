/*
 * Holds one resource id, fixed at compile time as an int.
 */
package app.weather.ui;

public final class LayoutResources {
    // Resource id
    public static final int LAYOUT_ID = 2130969622;
}
