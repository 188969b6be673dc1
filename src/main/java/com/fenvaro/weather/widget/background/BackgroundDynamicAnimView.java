/*
 * Drives a set of animated elements with a one-second linear ValueAnimator that repeats forever,
 * and draws the elements in list order on every frame. The update listener is given this view when
 * it is created. The animator starts when the view is attached to a window and ends when it is
 * detached. It pauses or resumes as the window's visibility changes. Callers fill the drawables
 * list, and the view only iterates it in onDraw.
 */
package com.fenvaro.weather.widget.background;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import backgroundanim.AnimatedElement;
import backgroundanim.DynamicAnimListener;

public class BackgroundDynamicAnimView extends View {

    public final ValueAnimator animator;
    public final ArrayList<AnimatedElement> drawables;
    public long elapsedTime;

    public BackgroundDynamicAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = ValueAnimator.ofFloat(0, 1);
        drawables = new ArrayList<>();
        // A plain View skips onDraw by default, and clearing this flag makes the element loop in
        // onDraw actually run.
        setWillNotDraw(false);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new DynamicAnimListener(this));

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard stops a re-attach from restarting an animation that is already running.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endlessly repeating animator while the view is off-screen; onAttachedToWindow
        // starts it again.
        animator.end();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (AnimatedElement drawable : drawables) {
            drawable.draw(canvas);
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Pausing keeps the animator's state, so a hidden window costs no frames and resumes
            // where it left off.
            animator.resume();
        } else {
            animator.pause();
        }
    }
}
