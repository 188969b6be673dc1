/*
 * A plain holder of public, mutable int fields that are zero until set; it does no smoothing
 * itself.
 */
package scroll;

/**
 * Running state of the header's drag smoothing: the averaged step, the offsets that ease a drag
 * in either direction, and the smoothed step handed on to the nested scroll parent.
 */
public class ScrollSlopManager {
    public int averageDy;
    public int positiveOffset;
    public int negativeOffset;
    public int smoothedDy;
}
