package app.settings;

import android.view.View;

import c.i.t.a0;
import c.i.t.v;

/**
 * Ignores new fades while one is running; the flag is set at start and cleared on end or cancel.
 */
public class FadeAnimator {
    public boolean animating = false;

    public static boolean setAnimating(FadeAnimator animator, boolean animating) {
        animator.animating = animating;
        return animating;
    }

    public void reset() {
        animating = false;
    }

    public void fadeOut(final View view, int value) {
        if (animating)
            return;
        v.c(view).k(value).f(new a0() {
            @Override
            public void a(View view) {
                setAnimating(FadeAnimator.this, false);
            }

            @Override
            public void b(View view) {
                setAnimating(FadeAnimator.this, false);
                // The view is hidden only after the fade finishes, so it stays touchable until
                // then.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void c(View view) {
                setAnimating(FadeAnimator.this, true);
                view.setVisibility(View.VISIBLE);
            }
        }).d(400).j();
    }

    public void fadeIn(final View view, int value) {
        if (animating)
            return;
        v.c(view).k(0f).f(new a0() {
            @Override
            public void a(View view) {
                setAnimating(FadeAnimator.this, false);
            }

            @Override
            public void b(View view) {
                setAnimating(FadeAnimator.this, false);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void c(View view) {
                setAnimating(FadeAnimator.this, true);
                view.setVisibility(View.VISIBLE);
            }
        }).d(400).j();
    }

}
