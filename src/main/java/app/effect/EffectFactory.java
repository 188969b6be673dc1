/*
 * Builds effects; create always returns a BitmapEffect at the given position, with the given
 * colour and listener.
 */
package app.effect;

import app.effect.sprite.BaseEffect;
import app.effect.sprite.BitmapEffect;

public final class EffectFactory {
    public static final EffectFactory INSTANCE = new EffectFactory();

    public static Effect create(EffectContext effectContext, int x, int y, int color, BaseEffect.Listener listener) {
        effectContext.getScale();
        return new BitmapEffect(effectContext, x, y, color, listener);
    }
}
