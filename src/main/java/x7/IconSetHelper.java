/*
 * Holds a list mode number that is fixed at construction.
 */
package x7;

/** The icon set of a list mode (the debug icon page asks for mode 3). */
public final class IconSetHelper {
    public final int mode;

    public IconSetHelper(int mode) {
        this.mode = mode;
    }
}
