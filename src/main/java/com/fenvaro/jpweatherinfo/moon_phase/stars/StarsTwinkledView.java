/*
 * Draws a field of white dots that drift left across the view. The first draw at which the view is
 * over 10 px in both directions scatters 320 plain stars and 40 fading stars at random positions.
 * Every later draw moves each star and wraps it around the edges. Each star's step is its own
 * speed plus expandSpeed, which is set from outside; phase drives the fading stars' opacity, and
 * onDetachedFromWindow stops the animator.
 */
package com.fenvaro.jpweatherinfo.moon_phase.stars;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import starfield.Star;

import java.util.ArrayList;
import java.util.Random;

public class StarsTwinkledView extends View {
    public Paint starPaint = new Paint();
    public ArrayList stars;
    public ValueAnimator animator;
    public float phase = 1;
    public Random random = new Random();
    public float expandSpeed;
    public long lastFrameTime = 0;

    public StarsTwinkledView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        animator = ValueAnimator.ofFloat(0f, 1f);

        starPaint.setColor(Color.WHITE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator.end();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (stars == null) {
            if (stars == null) {
                int width = getWidth(), height = getHeight();
                // nextInt needs a positive bound, so a view that has not been laid out must be
                // skipped; returning leaves stars null, and a later draw tries again.
                if (width <= 10 || height <= 10) {
                    return;
                }
                stars = new ArrayList();
                Random random = new Random();
                for (int i = 0; i < 320; i++) {
                    int x = random.nextInt(width);
                    int y = random.nextInt(height);
                    // Plain stars get a stroke of 0 to 4; the 40 type-1 stars below get a stroke
                    // of 2 to 4.
                    int strokeWidth = random.nextInt(5);
                    Star star = new Star(x, y, 0, strokeWidth);
                    stars.add(star);
                }
                for (int i = 0; i < 40; i++) {
                    int x = random.nextInt(width);
                    int y = random.nextInt(height);
                    int strokeWidth = random.nextInt(3) + 2;
                    Star star = new Star(x, y, 1, strokeWidth);
                    stars.add(star);
                }
            }
        }

        if (stars == null) {
            return;
        }

        for (Star star : (ArrayList<Star>) stars) {
            starPaint.setStrokeWidth(star.strokeWidth);
            // A star that has left past the left edge comes back 0 to 19 px beyond the right edge
            // before it steps left. A star pushed beyond width + 10, which needs a negative step,
            // restarts anywhere from 10 px left of the edge to 14 px in.
            if (star.x < 0) {
                star.x = random.nextInt(20) + getWidth();
            }
            star.x -= star.speed + expandSpeed;
            if (star.x > getWidth() + 10) {
                star.x = random.nextInt(25) - 10;
            }
            if (star.type == 1) {
                // Opacity follows sin(pi * phase): a phase of 0.5 gives 255, while 0 or 1 gives 0.
                int alpha = (int) (Math.sin(Math.PI * phase) * 255.0);
                starPaint.setAlpha(alpha);
                canvas.drawCircle(star.x, star.y, star.radius, starPaint);
            } else {
                starPaint.setAlpha(255);
                canvas.drawCircle(star.x, star.y, star.radius, starPaint);
            }
        }
    }

    public void setExpandSpeed(float expandSpeed) {
        this.expandSpeed = expandSpeed;
    }
}
