/*
 * Holds three fixed integer constants named as string resource ids.
 */
package app.global;

public final class StringIds {

    public static final int titleRes = 2131755008;
    public static final int subtitleRes = 2131755009;
    public static final int hintRes = 2131755010;
}
