/*
 * Cycles through an array of texts while the view is attached, fading each one out and the next
 * one in. When the view is attached, attached is set and showCurrentText runs: it shows
 * texts[index], starts the fade-in and posts cycleRunnable after duration ms. The runnable starts
 * the fade-out, and when that ends it advances index and calls showCurrentText again, which keeps
 * the loop going. Detaching ends the loop through stopCycle. The texts come from XML or from
 * either setTexts overload.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvaro.air.widget.MarqueeText;

import app.weather.ui.AnimationResIds;
import app.weather.ui.StyleableIds;

public class FadingTextView extends MarqueeText {

    /**
     * Checked when a fade-out finishes, so that a view which has been detached stops advancing and
     * scheduling new cycles.
     */
    public boolean attached;

    public final int defaultDuration = 3000;

    /**
     * The time in milliseconds from showing a text to starting its fade-out. It defaults to 3000.
     */
    public int duration;

    public CharSequence[] texts;

    /**
     * Position in texts of the entry currently shown. It always wraps back to 0 after the last
     * entry.
     */
    public int index = 0;

    public Animation inAnimation, outAnimation;

    public final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimation(outAnimation);

            // getAnimation() returns the outAnimation just started, so this listener fires when
            // the fade-out finishes.
            getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!attached)
                        return;
                    // Wraps around: with 3 texts, index 2 becomes 0, and otherwise index goes up
                    // by 1.
                    index = index == texts.length - 1 ? 0 : index + 1;
                    showCurrentText();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    };

    public FadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inAnimation = AnimationUtils.loadAnimation(context, AnimationResIds.fadeIn);
        outAnimation = AnimationUtils.loadAnimation(context, AnimationResIds.fadeOut);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.FadingTextView);
        duration = ta.getInteger(StyleableIds.FadingTextView_duration, defaultDuration);
        texts = ta.getTextArray(StyleableIds.FadingTextView_texts);
        ta.recycle();
    }

    public CharSequence[] getTextContents() {
        return texts;
    }

    public final void showCurrentText() {
        setText(texts[index]);
        startAnimation(inAnimation);
        // The delay counts from the start of the fade-in, so the fade-in time is part of duration.
        // duration is read here, so a new value takes effect on the next cycle.
        postDelayed(cycleRunnable, duration);
    }

    public final void stopCycle() {
        // Cancels any fade in progress and removes the pending runnable, so no new cycle starts
        // after detaching.
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        attached = false;
        removeCallbacks(cycleRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached must be true before showCurrentText runs, or the first fade-out would not
        // advance the text.
        attached = true;
        showCurrentText();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCycle();
    }

    public void setDuration(int duration) {
        // Values below 1 are rejected.
        if (duration < 1)
            throw new IllegalArgumentException("duration must more than 1");
        this.duration = duration;
    }

    public void setTexts(int textsStringArrayResId) {
        // If the resource yields null, texts stays unchanged. If it yields an empty array, the
        // call throws.
        String[] contents = getContext().getResources().getStringArray(textsStringArrayResId);
        if (contents != null) {
            if (contents.length < 1)
                throw new IllegalArgumentException("This TextView's contents' length must more than 1");
            texts = contents;
            // Resets index when the new array is shorter, so texts[index] stays in range: index 4
            // with 3 new texts becomes 0.
            if (index >= texts.length)
                index = 0;
        }
    }

    /**
     * A new array with a different length keeps index, except that an index past the new end is
     * reset to 0.
     */
    public void setTexts(String... textContent) {
        // An empty argument list throws. The array passed in is stored as it is.
        if (textContent.length < 1)
            throw new IllegalArgumentException("This TextView's contents' length must more than 1");
        texts = textContent;
        if (index >= texts.length)
            index = 0;
    }
}
