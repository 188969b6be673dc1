/*
 * Holds one fixed integer constant named as a layout resource id.
 */
package app.ids;

public final class LayoutIds {

    public static final int mainLayout = 2131492944;
}
