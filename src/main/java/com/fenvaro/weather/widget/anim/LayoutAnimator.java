/*
 * Builds height animations: ofHeight returns an animator that steps an int from startHeight to
 * endHeight, and on every frame its listener writes the value into the view's layout params height
 * and sets them back so the view is laid out again.
 */
package com.fenvaro.weather.widget.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class LayoutAnimator {
    public static Animator ofHeight (View view, int startHeight, int endHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        // Duration is read from the shared ExpandableViewHoldersUtil field each time an animator
        // is built.
        valueAnimator.setDuration(ExpandableViewHoldersUtil.animalDuration);
        valueAnimator.addUpdateListener(new LayoutHeightUpdateListener(view));
        return valueAnimator;
    }

    public static class LayoutHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final View mView;
        private LayoutHeightUpdateListener(View view) {
            mView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            ViewGroup.LayoutParams lp = mView.getLayoutParams();
            final int layoutValue = (int) valueAnimator.getAnimatedValue();
            lp.height = layoutValue;
            // Reassigning the params is what requests a new layout; changing lp.height alone would
            // not resize the view.
            mView.setLayoutParams(lp);
        }
    }
}
