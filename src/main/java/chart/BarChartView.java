/*
 * Shared base for the chart views. A one-second ValueAnimator writes its 0-to-1 value into
 * animProgress and invalidates on every tick, so a subclass's onDraw reads the current fraction.
 * Subclasses call startAnimation to replay from zero.
 */
package chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the animated gauges and bars: animProgress runs from 0 to 1 over a second each time
 * startAnimation is called, and the subclasses draw their values scaled by it. Also measures
 * text for them.
 */
public class BarChartView extends View {
    /**
     * Starts at 1, so a chart drawn before any animation shows its full values.
     */
    public float animProgress = 1f;
    public boolean reverse;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            animProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startAnimation() {
        // Cancel, then start, so every call replays from 0.
        animator.cancel();
        animator.start();
    }

    /**
     * Advance width including spacing, unlike getTextWidth, which measures only the ink bounds.
     */
    public static float measureText(Paint paint, String text) {
        return paint.measureText(text);
    }

    /** Width of the text's ink bounds, in whole pixels. */
    public static int getTextWidth(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }
}
