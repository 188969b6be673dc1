/*
 * Integer aliases for two layout resource ids taken from the generated R class.
 */
package app.location;

public final class LayoutIds {

    public static final int firstLayoutId = R.layout.layout_location_permission_easy_way;
    public static final int secondLayoutId = R.layout.layout_location_permission_normal_way;


}
