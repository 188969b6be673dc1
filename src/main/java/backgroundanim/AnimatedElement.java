/*
 * Single-method contract for a background layer, called with the canvas it paints onto.
 */
package backgroundanim;

import android.graphics.Canvas;

/**
 * One animated layer of the weather background (rain, snow, stars); it draws its current frame.
 */
public interface AnimatedElement {
    void draw(Canvas canvas);
}
