/*
 * Shows one small indicator view per ViewPager page in a LinearLayout and animates the selected
 * one. setupViewPager must be called first. It builds the indicators with zero-duration animators,
 * so each starts in its final selected or unselected state, then attaches a page-change listener.
 * On each selection the listener returns the last indicator to its unselected drawable with an in
 * animator and gives the new one its selected drawable with an out animator. When isLocated is
 * true, page 0 uses a separate navigation set of drawables and animators. The few Animator objects
 * are shared and retargeted onto whichever indicator needs them.
 */
package com.fenvaro.weather.widget.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fenvaro.weather.R;

public class TabIndicator extends LinearLayout
{

    /**
     * indicator margin.
     */
    private int indicatorMargin = -1;

    /**
     * In dp; checkIndicatorConfig uses it for width, height and margin whenever they are still -1.
     */
    private static final int DEFAULT_INDICATOR_WIDTH = 5;

    /**
     * indicator width.
     */
    private int indicatorWidth = -1;

    /**
     * indicator height.
     */
    private int indicatorHeight = -1;

    /**
     * animator resId.
     */
    private int animatorResId = R.animator.animator_indicator_scale_with_alpha;

    /**
     * animator reverse resId.
     */
    private int animatorReverseResId = 0;

    /**
     * Animator for indicator 0 when isLocated; navigationAnimatorReverseResId supplies its
     * unselecting direction, as animatorReverseResId does for the other indicators.
     */
    private int navigationAnimatorResId = R.animator.animator_indicator_scale_with_alpha;

    /**
     * animator reverse resId.
     */
    private int navigationAnimatorReverseResId = 0;

    /**
     * indicator drawable resId.
     */
    private int indicatorResId = R.drawable.drawable_indicator_white_circle;

    /**
     * unselected indicator drawable resId.
     */
    private int indicatorUnselectedResId = R.drawable.drawable_indicator_white_circle;

    /**
     * Selected and unselected backgrounds for indicator 0 when isLocated; the unselected one falls
     * back to the selected one.
     */
    private int indicationNavigationResId = R.drawable.drawable_indicator_white_circle;

    private int indicationNavigationUnselectedResId = R.drawable.drawable_indicator_white_circle;

    /**
     * The in animators return an indicator to the unselected look, and the out animators bring it
     * to the selected look; each one is shared by every indicator it runs on.
     */
    private Animator animatorIn;

    private Animator animatorOut;

    /**
     * Zero-duration copies used while building the indicators, so their starting state appears
     * without visible animation.
     */
    private Animator immediateAnimatorIn;

    private Animator immediateAnimatorOut;

    private Animator navigationAnimatorIn;

    private Animator navigationAnimatorOut;

    private Animator immediateNavigationIn;

    private Animator immediateNavigationOut;

    /**
     * Child index of the indicator shown as selected, or -1 before any selection; onPageSelected
     * uses it to find the indicator to unselect.
     */
    private int lastPosition = -1;

    /**
     * When true, indicator 0 uses the navigation drawables and animators instead of the regular
     * ones.
     */
    private boolean isLocated;

    private ViewPager viewpager;

    // 页面切换监听, 用于更新指示器
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With no adapter or no pages, there are no indicators to update.
            if (viewpager.getAdapter() == null || viewpager.getAdapter().getCount() <= 0) {
                return;
            }

            // Each animator is shared, so a running one is ended first, which jumps its current
            // target to the final state before it is retargeted below.
            if (animatorIn.isRunning()) {
                animatorIn.end();
                animatorIn.cancel();
            }
            if (animatorOut.isRunning()) {
                animatorOut.end();
                animatorIn.cancel();
            }

            if (navigationAnimatorIn.isRunning()) {
                navigationAnimatorIn.end();
                navigationAnimatorIn.cancel();
            }
            if (navigationAnimatorOut.isRunning()) {
                navigationAnimatorOut.end();
                navigationAnimatorOut.cancel();
            }

            // The old indicator gets its unselected background and plays the in animator, with
            // index 0 under isLocated using the navigation pair. getChildAt returns null for an
            // index past the last child, and such indicators are skipped.
            if (lastPosition >= 0) {
                View lastIndicator = getChildAt(lastPosition);
                if (lastIndicator != null) {
                    if (lastPosition == 0 && isLocated){
                        lastIndicator.setBackgroundResource(indicationNavigationUnselectedResId);
                        navigationAnimatorIn.setTarget(lastIndicator);
                        navigationAnimatorIn.start();
                    }else {
                        lastIndicator.setBackgroundResource(indicatorUnselectedResId);
                        animatorIn.setTarget(lastIndicator);
                        animatorIn.start();
                    }
                }
            }

            // Same choice for the new page, using the selected backgrounds and the out animators.
            View currentIndicator = getChildAt(position);
            if (currentIndicator != null) {
                if (position == 0 && isLocated) {
                    currentIndicator.setBackgroundResource(indicationNavigationResId);
                    navigationAnimatorOut.setTarget(currentIndicator);
                    navigationAnimatorOut.start();
                }else {
                    currentIndicator.setBackgroundResource(indicatorResId);
                    animatorOut.setTarget(currentIndicator);
                    animatorOut.start();
                }
            }

            // Recording the position lets the next selection find this indicator.
            lastPosition = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public TabIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads sizes, resources, orientation and gravity from XML attributes when given. Without
     * attributes, the field initializers stand and LinearLayout keeps its own orientation and
     * gravity. In both cases, checkIndicatorConfig then fills any unset values and builds the
     * animators.
     */
    private void init(Context context, AttributeSet attrs) 
    {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabIndicator);

            // 宽度
            indicatorWidth = a.getDimensionPixelSize(R.styleable.TabIndicator_ii_width, -1);
            // Height
            indicatorHeight = a.getDimensionPixelSize(R.styleable.TabIndicator_ii_height, -1);
            // margin
            indicatorMargin = a.getDimensionPixelSize(R.styleable.TabIndicator_ii_margin, -1);

            // animator
            animatorResId =
                    a.getResourceId(R.styleable.TabIndicator_ii_animator, R.animator.animator_indicator_scale_with_alpha);
            // reverse animator
            animatorReverseResId = a.getResourceId(R.styleable.TabIndicator_ii_animator_reverse, 0);
            // 选中背景
            indicatorResId = a.getResourceId(R.styleable.TabIndicator_ii_drawable, R.drawable.drawable_indicator_white_circle);
            // 未选中背景
            indicatorUnselectedResId = a.getResourceId(R.styleable.TabIndicator_ii_drawable_unselected, indicatorResId);

            // Navigation drawables default to the white circle, and the unselected one to the
            // selected one, as for the regular pair above.
            indicationNavigationResId = a.getResourceId(R.styleable.TabIndicator_ii_drawable_navigation, R.drawable.drawable_indicator_white_circle);
            indicationNavigationUnselectedResId = a.getResourceId(R.styleable.TabIndicator_ii_drawable_navigation_unselected, indicationNavigationResId);

            navigationAnimatorResId =
                    a.getResourceId(R.styleable.TabIndicator_ii_navigation_animator, R.animator.animator_indicator_scale_with_alpha);

            navigationAnimatorReverseResId = a.getResourceId(R.styleable.TabIndicator_ii_navigation_reverse, 0);

            // Orientation
            int orientation = a.getInt(R.styleable.TabIndicator_ii_orientation, -1);
            // Any value other than VERTICAL, including the -1 default, gives a horizontal row.
            setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

            // gravity
            int gravity = a.getInt(R.styleable.TabIndicator_ii_gravity, -1);
            // -1 means the attribute is absent, so the row is centered.
            setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

            a.recycle();
        }

        checkIndicatorConfig(getContext());
    }

    /**
     * Replaces the -1 sentinels with 5dp (density 3 gives 15.5, truncated to 15 px) and resource
     * ids of 0 with defaults, then inflates every animator. Each immediate copy is a separate
     * inflation, so setting its duration to 0 leaves the animated one unchanged.
     */
    private void checkIndicatorConfig(Context context) {

        // allow width == height == DEFAULT_INDICATOR_WIDTH
        indicatorWidth = (indicatorWidth < 0) ? dp2px(DEFAULT_INDICATOR_WIDTH) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dp2px(DEFAULT_INDICATOR_WIDTH) : indicatorHeight;

        indicatorMargin = (indicatorMargin < 0) ? dp2px(DEFAULT_INDICATOR_WIDTH) : indicatorMargin;

        animatorResId = (animatorResId == 0) ? R.animator.animator_indicator_scale_with_alpha : animatorResId;

        animatorOut = createAnimatorOut(context, animatorResId);

        immediateAnimatorOut = createAnimatorOut(context, animatorResId);
        immediateAnimatorOut.setDuration(0);

        animatorIn = createAnimatorIn(context, animatorResId, animatorReverseResId);

        immediateAnimatorIn = createAnimatorIn(context, animatorResId, animatorReverseResId);
        immediateAnimatorIn.setDuration(0);

        navigationAnimatorOut = createAnimatorOut(context, navigationAnimatorResId);
        immediateNavigationOut = createAnimatorOut(context, navigationAnimatorResId);
        immediateNavigationOut.setDuration(0);

        navigationAnimatorIn = createAnimatorIn(context, navigationAnimatorResId, navigationAnimatorReverseResId);
        immediateNavigationIn = createAnimatorIn(context, navigationAnimatorResId, navigationAnimatorReverseResId);
        immediateNavigationIn.setDuration(0);

        indicatorResId = (indicatorResId == 0) ? R.drawable.drawable_indicator_white_circle : indicatorResId;
        indicatorUnselectedResId = (indicatorUnselectedResId == 0) ? indicatorResId : indicatorUnselectedResId;
        indicationNavigationResId = (indicationNavigationResId == 0) ? R.drawable.drawable_indicator_white_circle : indicationNavigationResId;
        indicationNavigationUnselectedResId = (indicationNavigationUnselectedResId == 0) ? indicationNavigationResId : indicationNavigationUnselectedResId;
    }

    /**
     * With no reverse resource, the forward animator is played backwards through
     * ReverseInterpolator; otherwise the reverse resource is loaded as is.
     */
    private Animator createAnimatorIn(Context context, int animatorInId, int animatorInreverseId) {
        Animator animatorIn;
        if (animatorInreverseId == 0) {
            animatorIn = AnimatorInflater.loadAnimator(context, animatorInId);
            animatorIn.setInterpolator(new ReverseInterpolator());
        } else {
            animatorIn = AnimatorInflater.loadAnimator(context, animatorInreverseId);
        }
        return animatorIn;
    }

    private Animator createAnimatorOut(Context context, int animatorOutId) {
        return AnimatorInflater.loadAnimator(context, animatorOutId);
    }

    /**
     * Maps fraction v to 1 - v (0.25 gives 0.75), so an animator runs from its end values back to
     * its start values.
     */
    public class ReverseInterpolator implements Interpolator {

        private ReverseInterpolator() {
        }

        @Override
        public float getInterpolation(float v) {
            // abs keeps the result non-negative if v ever passes 1.
            return Math.abs(1.0f - v);
        }
    }

    /**
     * create default indicators.
     */
    private void createIndicators() {
        // 移除所有的
        removeAllViews();

        // Old indicators are cleared first, so with no adapter or no pages the layout is left
        // empty.
        if (viewpager.getAdapter() == null) {
            return;
        }

        int count = viewpager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        int currentItem = viewpager.getCurrentItem();
        int orientation = getOrientation();

        // Builds count children in page order, so each child index equals its page index, which
        // onPageSelected relies on when it calls getChildAt(position).
        for (int i = 0; i < count; i++) {

            if (currentItem == i) {
                // The current page gets the selected look through an immediate out animator, and
                // every other page gets the unselected look through an immediate in animator; page
                // 0 switches to the navigation pair when isLocated.
                if (currentItem == 0 && isLocated) {
                    addIndicator(orientation, indicationNavigationResId, immediateNavigationOut);
                } else {
                    addIndicator(orientation, indicatorResId, immediateAnimatorOut);
                }
            } else {
                if (i == 0 && isLocated){
                    addIndicator(orientation, indicationNavigationUnselectedResId, immediateNavigationIn);
                }else {
                    addIndicator(orientation, indicatorUnselectedResId, immediateAnimatorIn);
                }
            }
        }
    }

    /**
     * add indicator.
     */
    private void addIndicator(int orientation, int resId, Animator animator) {
        try {
            // The immediate animator is shared by all indicators; if it is still running on the
            // previous one, end() snaps that indicator to its final state before the animator
            // moves to this view.
            if (animator.isRunning()) {
                animator.end();
                animator.cancel();
            }

            View Indicator = new View(getContext());
            Indicator.setBackgroundResource(resId);
            // addView with a width and height gives the child LinearLayout.LayoutParams, which the
            // cast below relies on.
            addView(Indicator, indicatorWidth, indicatorHeight);

            LayoutParams params = (LayoutParams) Indicator.getLayoutParams();
            // Margins go on both sides along the row's axis, so adjacent indicators sit two
            // margins apart: 15 px each gives a 30 px gap.
            if (orientation == HORIZONTAL) {
                params.leftMargin = indicatorMargin;
                params.rightMargin = indicatorMargin;
            } else {
                params.topMargin = indicatorMargin;
                params.bottomMargin = indicatorMargin;
            }
            Indicator.setLayoutParams(params);

            animator.setTarget(Indicator);
            animator.start();
        } catch (Exception e) {
        	// Any failure is printed and swallowed, so building carries on with the next page.
        	e.printStackTrace();
        }

    }

    /**
     * Unlike SunriseView.dp2px, this truncates to an int after adding 0.5, so it rounds to the
     * nearest pixel.
     */
    private int dp2px(float dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * 绑定 viewpager
     * 并且, 默认会为 viewpager 设置一个页面切换监听 {@link #onPageChangeListener} 用于更新指示器
     */
    public void setupViewPager(ViewPager viewPager, boolean isLocated) {
        this.viewpager = viewPager;
        this.isLocated = isLocated;
        // Without an adapter, the pager is stored but no indicators are built and no listener is
        // attached.
        if (viewpager.getAdapter() == null) {
            return;
        }

        // Reset so the call at the end does not try to unselect an indicator left over from an
        // earlier pager.
        lastPosition = -1;

        // create default
        createIndicators();

        // Removing first keeps the listener registered only once when this method is called again.
        this.viewpager.removeOnPageChangeListener(onPageChangeListener);
        this.viewpager.addOnPageChangeListener(onPageChangeListener);

        // Runs the selection path for the current page so that lastPosition records it; the
        // current indicator plays its out animator again on top of the state createIndicators
        // already set.
        onPageChangeListener.onPageSelected(this.viewpager.getCurrentItem());

    }
}
