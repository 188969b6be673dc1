/*
 * Integer aliases for three view ids taken from the generated R class.
 */
package app.location;

public final class ViewIds {

    public static final int firstViewId = R.id.imgLPBack;
    public static final int secondViewId = R.id.llLPBack;
    public static final int thirdViewId = R.id.viewBorderLPGray1;


}
