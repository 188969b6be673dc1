/*
 * The hour is fixed at creation; x and y start at 0 and are assigned later.
 */
package sunpath;

/** A point of the sun's daily arc: its local hour, and its place once the view is measured. */
public class SunPoint {
    public final float hour;
    public float x;
    public float y;

    public SunPoint(float hour) {
        this.hour = hour;
    }
}
