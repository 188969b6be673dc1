/*
 * Holds one star's place and derives its size and drift from the stroke width.
 */
package starfield;

/**
 * One star of the moon page's sky: type 0 drifts slowly and stays lit, type 1 twinkles in place.
 */
public class Star {
    public float x;
    public float y;
    public final int type;
    public final int strokeWidth;
    public final float radius;
    public final float speed;

    public Star(float x, float y, int type, int strokeWidth) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.strokeWidth = strokeWidth;
        // Half the width plus 0.5, so a width of 3 gives a radius of 2.0.
        this.radius = strokeWidth / 2f + 0.5f;
        // Only type 0 moves: a width of 3 gives 0.1 + 0.3 = 0.4, and any other type gets 0.
        this.speed = type == 0 ? 0.1f + strokeWidth * 0.1f : 0f;
    }
}
