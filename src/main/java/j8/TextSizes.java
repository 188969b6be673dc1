/*
 * Mutable static sizes, so a change reaches only views bound afterwards.
 */
package j8;

/** Text sizes in sp shared by the trend charts; TrendActivity sets them from the font setting. */
public final class TextSizes {
    public static float primarySize = 12f;
    public static float secondarySize = 12f;
    public static float contentSize = 12f;
}
