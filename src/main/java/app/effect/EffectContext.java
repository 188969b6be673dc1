/*
 * Lets an effect get its resources and size without depending on a concrete view class.
 */
package app.effect;

import android.content.Context;

/**
 * What an effect needs from the view that hosts it: a context for its resources and the scale
 * that sizes its stroke and bitmap.
 */
public interface EffectContext {
    double getScale();

    Context getContext();
}
