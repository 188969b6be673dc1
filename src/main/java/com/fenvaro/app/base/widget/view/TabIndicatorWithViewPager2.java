/*
 * Animates a row or column of indicator child views when a ViewPager2 reports a new page through
 * pageChangeCallback. The constructors read layout attributes into sizes, animator resources and
 * background resources. applyDefaults then fills any unset value and inflates the eight animators.
 * On each page selection the previously selected child gets a background and a fade-out, the new
 * child gets a background and a fade-in, and selectedIndex records the page for the next call.
 * With firstTabSpecial set, child 0 uses its own backgrounds and the selected animator set.
 */
package com.fenvaro.app.base.widget.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.viewpager2.widget.ViewPager2;

import app.weather.ui.IconResources;
import app.weather.ui.StyleableIds;
import app.weather.ui.WeatherIconRes;

public class TabIndicatorWithViewPager2 extends LinearLayout {

    public ViewPager2 viewPager;

    /**
     * -1 means unset; applyDefaults replaces each negative size with 5 dp.
     */
    public int indicatorMargin = -1;
    public int indicatorWidth = -1;
    public int indicatorHeight = -1;
    public int unselectedResId = IconResources.ICON_ID;
    public int unselectedAnimatorResId = 0;
    public int selectedResId = IconResources.ICON_ID;
    public int selectedAnimatorResId = 0;
    public int backgroundResId = WeatherIconRes.INDICATOR_BACKGROUND;
    /**
     * Initialised from backgroundResId, which is declared above and so already holds its default.
     */
    public int unselectedBackgroundResId = backgroundResId;
    public int firstTabBackgroundResId = WeatherIconRes.INDICATOR_BACKGROUND;
    public int selectedBackgroundResId = firstTabBackgroundResId;
    public boolean firstTabSpecial;

    /**
     * Separate instances let an outgoing and an incoming indicator animate at the same time, each
     * with its own target. The NoDelay copies are the same animations with duration 0.
     */
    public Animator fadeOutAnimator;
    public Animator fadeInAnimator;
    public Animator fadeOutNoDelayAnimator;
    public Animator fadeInNoDelayAnimator;
    public Animator selectedFadeOutAnimator;
    public Animator selectedFadeInAnimator;
    public Animator selectedFadeOutNoDelayAnimator;
    public Animator selectedFadeInNoDelayAnimator;

    /**
     * -1 until the first page selection, so the first call only animates the new indicator in.
     */
    public int selectedIndex = -1;

    public TabIndicatorWithViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TabIndicatorWithViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Only onPageSelected acts; scroll progress and scroll state are ignored.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Without an adapter holding at least one item nothing changes, including
            // selectedIndex.
            if (viewPager.getAdapter() == null || !(viewPager.getAdapter().getItemCount() > 0)) {
                return;
            }

            // Running animators are ended first, so their current targets jump to final values
            // before the same animators are retargeted and restarted below.
            if (fadeOutAnimator.isRunning()) {
                fadeOutAnimator.end();
                fadeOutAnimator.cancel();
            }
            if (fadeInAnimator.isRunning()) {
                fadeInAnimator.end();
                fadeOutAnimator.cancel();
            }
            if (selectedFadeOutAnimator.isRunning()) {
                selectedFadeOutAnimator.end();
                selectedFadeOutAnimator.cancel();
            }
            if (selectedFadeInAnimator.isRunning()) {
                selectedFadeInAnimator.end();
                selectedFadeInAnimator.cancel();
            }
            // getChildAt returns null for an index with no child, so a page that has no matching
            // indicator is skipped rather than touched.
            if (selectedIndex >= 0) {
                View currentIndicator = getChildAt(selectedIndex);
                if (currentIndicator != null) {
                    if (selectedIndex == 0 && firstTabSpecial) {
                        currentIndicator.setBackgroundResource(selectedBackgroundResId);
                        selectedFadeOutAnimator.setTarget(currentIndicator);
                        selectedFadeOutAnimator.start();
                    } else {
                        currentIndicator.setBackgroundResource(unselectedBackgroundResId);
                        fadeOutAnimator.setTarget(currentIndicator);
                        fadeOutAnimator.start();
                    }
                }
            }

            View nextIndicator = getChildAt(position);
            if (nextIndicator != null) {
                // Page 0 with firstTabSpecial uses the first-tab background and the selected
                // fade-in; every other page uses the shared background and fade-in.
                if (position == 0 && firstTabSpecial) {
                    nextIndicator.setBackgroundResource(firstTabBackgroundResId);
                    selectedFadeInAnimator.setTarget(nextIndicator);
                    selectedFadeInAnimator.start();
                } else {
                    nextIndicator.setBackgroundResource(backgroundResId);
                    fadeInAnimator.setTarget(nextIndicator);
                    fadeInAnimator.start();
                }
            }
            selectedIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Must run before any page selection, because onPageSelected calls isRunning on the animators
     * created here.
     */
    public final void applyDefaults(Context context) {
        indicatorWidth = indicatorWidth < 0 ? dpToPx(5) : indicatorWidth;
        indicatorHeight = indicatorHeight < 0 ? dpToPx(5) : indicatorHeight;
        indicatorMargin = indicatorMargin < 0 ? dpToPx(5) : indicatorMargin;
        // A 0 resource id falls back to the default animator resource before inflation.
        unselectedResId = unselectedResId == 0 ? IconResources.ICON_ID : unselectedResId;
        fadeInAnimator = loadSimpleAnimator(context, unselectedResId);
        fadeInNoDelayAnimator = loadSimpleAnimator(context, unselectedResId);
        fadeInNoDelayAnimator.setDuration(0);
        // Fade-outs come from createAnimator, which plays the fade-in resource backwards when no
        // separate reverse resource was given.
        fadeOutAnimator = createAnimator(context, unselectedResId, unselectedAnimatorResId);
        fadeOutNoDelayAnimator = createAnimator(context, unselectedResId, unselectedAnimatorResId);
        fadeOutNoDelayAnimator.setDuration(0);
        selectedFadeInAnimator = loadSimpleAnimator(context, selectedResId);
        selectedFadeInNoDelayAnimator = loadSimpleAnimator(context, selectedResId);
        selectedFadeInNoDelayAnimator.setDuration(0);
        selectedFadeOutAnimator = createAnimator(context, selectedResId, selectedAnimatorResId);
        selectedFadeOutNoDelayAnimator = createAnimator(context, selectedResId, selectedAnimatorResId);
        selectedFadeOutNoDelayAnimator.setDuration(0);

        // Uses the same fallback chain as the field initialisers and readAttributes: unselected
        // falls back to the general background, and selected falls back to the first-tab
        // background.
        backgroundResId = backgroundResId == 0 ? WeatherIconRes.INDICATOR_BACKGROUND : backgroundResId;
        unselectedBackgroundResId = unselectedBackgroundResId == 0 ? backgroundResId : unselectedBackgroundResId;
        firstTabBackgroundResId = firstTabBackgroundResId == 0 ? WeatherIconRes.INDICATOR_BACKGROUND : firstTabBackgroundResId;
        selectedBackgroundResId = selectedBackgroundResId == 0 ? firstTabBackgroundResId : selectedBackgroundResId;
    }

    /**
     * With no scale resource (0), the content animator is inflated again and played backwards
     * through ReverseInterpolator. Otherwise the scale resource is inflated as it is.
     */
    public final Animator createAnimator( Context context, @AnimatorRes int contentAnimatorRes, @AnimatorRes int scaleAnimatorRes) {
        Animator outAnimator;
        if (scaleAnimatorRes == 0) {
            outAnimator = AnimatorInflater.loadAnimator(context, contentAnimatorRes);
            outAnimator.setInterpolator(new ReverseInterpolator());
        } else {
            outAnimator = AnimatorInflater.loadAnimator(context, scaleAnimatorRes);
        }

        return outAnimator;
    }

    /**
     * Maps input 0 to 1 and 1 to 0, so a fade-in animator plays as a fade-out; for example, 0.25
     * yields 0.75.
     */
    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return Math.abs(1.0f - input);
        }
    }

    public final Animator loadSimpleAnimator(Context context, @AnimatorRes int animatorResId) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 2.75 is 13.75,
     * plus 0.5 is 14.25, giving 14.
     */
    public final int dpToPx(float dps) {
        return (int) (dps * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Runs from both constructors after the field initialisers. With null attrs the initial values
     * are kept and only applyDefaults runs.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TAB_INDICATOR);
            indicatorWidth = typedArray.getDimensionPixelSize(StyleableIds.TAB_INDICATOR_WIDTH, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(StyleableIds.TAB_INDICATOR_HEIGHT, -1);
            indicatorMargin = typedArray.getDimensionPixelSize(StyleableIds.TAB_INDICATOR_MARGIN, -1);
            unselectedResId = typedArray.getResourceId(StyleableIds.TAB_INDICATOR_ANIMATOR, IconResources.ICON_ID);
            unselectedAnimatorResId = typedArray.getResourceId(StyleableIds.TAB_INDICATOR_ANIMATOR_REVERSE, 0);
            backgroundResId = typedArray.getResourceId(StyleableIds.TAB_INDICATOR_BACKGROUND, WeatherIconRes.INDICATOR_BACKGROUND);
            unselectedBackgroundResId = typedArray.getResourceId(StyleableIds.TAB_INDICATOR_UNSELECTED_BACKGROUND, backgroundResId);
            firstTabBackgroundResId = typedArray.getResourceId(StyleableIds.TAB_INDICATOR_FIRST_BACKGROUND, WeatherIconRes.INDICATOR_BACKGROUND);
            selectedBackgroundResId = typedArray.getResourceId(StyleableIds.TAB_INDICATOR_SELECTED_BACKGROUND, firstTabBackgroundResId);
            selectedResId = typedArray.getResourceId(StyleableIds.TAB_INDICATOR_SELECTED_ANIMATOR, IconResources.ICON_ID);
            selectedAnimatorResId = typedArray.getResourceId(StyleableIds.TAB_INDICATOR_SELECTED_ANIMATOR_REVERSE, 0);
            // Orientation value 1 selects vertical, and any other value, including a missing one,
            // selects horizontal. A missing gravity (-1) becomes centred.
            int orientation = typedArray.getInt(StyleableIds.TAB_INDICATOR_ORIENTATION, -1);
            setOrientation(orientation == 1 ? VERTICAL : HORIZONTAL);
            int indicatorGravity = typedArray.getInt(StyleableIds.TAB_INDICATOR_GRAVITY, -1);
            setGravity(indicatorGravity < 0 ? Gravity.CENTER : indicatorGravity);
            // Recycled once every value has been copied into fields.
            typedArray.recycle();
        }
        applyDefaults(getContext());
    }
}
