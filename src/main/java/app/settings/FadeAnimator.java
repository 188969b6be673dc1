/*
 * Slides a view along Y over 400 ms: fadeOut moves it by the given offset and then hides it, while
 * fadeIn moves it back to 0 and leaves it visible. The animating flag is set when an animation
 * starts and cleared when it ends or is cancelled. While it is set, either call returns early;
 * reset clears it by hand.
 */
package app.settings;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class FadeAnimator {
    public boolean animating = false;

    /**
     * Static setter the anonymous listeners use to update the outer instance; returns the value it
     * stored.
     */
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
        ViewCompat.animate(view).translationY(value).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationCancel(View view) {
                setAnimating(FadeAnimator.this, false);
            }

            @Override
            public void onAnimationEnd(View view) {
                setAnimating(FadeAnimator.this, false);
                // INVISIBLE keeps the view's layout space while it sits off position.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(View view) {
                setAnimating(FadeAnimator.this, true);
                view.setVisibility(View.VISIBLE);
            }
        }).setDuration(400).start();
    }

    public void fadeIn(final View view, int value) {
        if (animating)
            return;
        ViewCompat.animate(view).translationY(0f).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationCancel(View view) {
                setAnimating(FadeAnimator.this, false);
            }

            @Override
            public void onAnimationEnd(View view) {
                setAnimating(FadeAnimator.this, false);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(View view) {
                setAnimating(FadeAnimator.this, true);
                view.setVisibility(View.VISIBLE);
            }
        }).setDuration(400).start();
    }

}
