/*
 * Common drawing contract: an effect paints onto the given canvas and returns that canvas.
 */
package app.effect;

import android.graphics.Canvas;

public interface Effect {
    Canvas draw(Canvas canvas);
}
