/*
 * Slides a view vertically over 400 ms to hide or show it, and keeps a running flag so that a new
 * request is ignored while an animation is in progress. hide moves the view to translation trans
 * and makes it INVISIBLE at the end. show returns it to translation 0 and leaves it VISIBLE.
 * Cancelling an animation clears the flag, and reset clears it by hand.
 */
package app.util2;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class VisibilityAnimator {
    /**
     * Set by onAnimationStart and cleared on end or cancel; while it is true, both hide and show
     * return at once.
     */
    public boolean running = false;

    public void hide(View view, int trans) {
        if (running) {
            return;
        }

        // translationY sets an absolute offset, so hiding twice with the same trans leaves the
        // view at that offset and does not move it further.
        ViewCompat.animate(view).translationY((float) trans).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationCancel(View view) {
                running = false;
            }

            @Override
            public void onAnimationEnd(View view) {
                running = false;
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(View view) {
                running = true;
                view.setVisibility(View.VISIBLE);
            }
        }).setDuration(400).start();
    }

    public void show(View view, int trans) {
        if (running) {
            return;
        }

        ViewCompat.animate(view).translationY(0.0f).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationCancel(View view) {
                running = false;
            }

            @Override
            public void onAnimationEnd(View view) {
                running = false;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(View view) {
                running = true;
                view.setVisibility(View.VISIBLE);
            }
        }).setDuration(400).start();
    }

    public void reset() {
        running = false;
    }
}
