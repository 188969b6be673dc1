package net.fenvaro.android.xmlparser.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the ZLoading library's animated drawable (com.zyao89:zloading is not served): it
 * turns its builder's shape once a second while started.
 */
public class ZLoadingDrawable extends Drawable implements Animatable {
    private final StarBuilder mBuilder;
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

    public ZLoadingDrawable(StarBuilder builder) {
        mBuilder = builder;
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> invalidateSelf());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mBuilder.draw(canvas, bounds.exactCenterX(), bounds.exactCenterY(), (float) mAnimator.getAnimatedValue());
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mBuilder.size();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mBuilder.size();
    }

    @Override
    public void start() {
        mAnimator.start();
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    /**
     * Alpha and the color filter below are ignored here, while ZLoading's drawable passes both on
     * to its builder.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
