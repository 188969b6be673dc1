/*
 * Two shared PageHelper instances, created once with the class; the private constructor stops any
 * other instances.
 */
package pagehelper;

/** The weather library's map pages: the earthquake page and the alert page. */
public final class EarthPageHelper {
    public static final PageHelper earthQuakePage = new PageHelper();
    public static final PageHelper alertEarthPage = new PageHelper();

    private EarthPageHelper() {
    }
}
