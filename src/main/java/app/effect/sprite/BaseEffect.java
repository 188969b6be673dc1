/*
 * Base for effects. It stores position, colour and listener, takes duration from the context's
 * scale, and then asks the subclass for its paint through createPaint. progress drives the alpha
 * that subclasses apply when drawing.
 */
package app.effect.sprite;

import android.graphics.Paint;

import app.effect.Effect;
import app.effect.EffectContext;

/**
 * <ul>
 *     <li>某种特效的基类，只提供横向坐标和纵向坐标及画笔</li>
 * </ul>
 */
public abstract class BaseEffect implements Effect {
    public final double duration;
    public final app.effect.sprite.BaseEffect.Listener listener;
    public Paint paint;

    /**
     * Starts at 0, so getAlpha returns 0 until something sets progress.
     */
    public double progress;
    public int mode;

    public int x;
    public int y;
    public int color;

    public abstract Paint createPaint();

    public BaseEffect(EffectContext context, int initialX, int initialY, int color, Listener listener) {
        this.x = initialX;
        this.y = initialY;
        this.color = color;
        this.listener = listener;
        this.mode = 1;
        // duration must be assigned before createPaint, because subclasses such as BitmapEffect
        // size the stroke from getDuration().
        this.duration = context.getScale();
        // This calls the subclass override during super construction, so the subclass's own field
        // initialisers have not run yet.
        this.paint = createPaint();
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public double getProgress() {
        return this.progress;
    }

    public final int getAlpha() {
        // Clamps progress to alpha: above 1 gives 255, below 0 gives 0, and otherwise the value is
        // truncated progress×255. For example, 0.5 gives 127.
        return getProgress() > 1.0d ? 255 : getProgress() < 0.0d ? 0 : (int) (getProgress() * 255.0d);
    }

    public int getColor() {
        return this.color;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public double getDuration() {
        return this.duration;
    }

    public interface Listener {
    }
}
