/*
 * Integer aliases for two string resource ids from the generated R class.
 */
package app.location;

public final class StringIds {

    public static final int firstStringId = R.string.USING_GPS;
    public static final int secondStringId = R.string.USING_NETWORK;


}
