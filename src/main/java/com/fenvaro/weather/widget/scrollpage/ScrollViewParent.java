/*
 * Stacks up to four children in one vertical page and acts as a nested-scroll parent that moves
 * every child by the same rule. An upward drag first slides the children up by as much as
 * pullDistance and then scrolls the RecyclerView at child index 2. A downward drag at the list top
 * first brings the children back and then pulls this whole view down with damping for
 * pull-to-refresh. A release past 70% of refreshThreshold sets refreshing, posts the listener call
 * after a delay and animates the view back to zero. Child offsets go to the ScrollListener through
 * applyTranslation, and the refreshing flag gates both the pull-down and the release handling.
 */
package com.fenvaro.weather.widget.scrollpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import android.util.Log;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import forecast.weather.R;

import app.weather.core.common.util.view.metrics.DensityUtils;

import scroll.OnRefreshListener;
import scroll.ScrollListener;
import scroll.ScrollSlopManager;

public class ScrollViewParent extends FrameLayout implements NestedScrollingParent2 {
    /**
     * Holds each child in turn while the touch branch of onNestedPreScroll loops; it means nothing
     * outside that loop.
     */
    public View currentChild;
    /**
     * True while a refresh runs or the snap-back animation plays; while set, drags cannot pull
     * this view down and onStopNestedScroll does nothing. setRefreshState, onStopNestedScroll and
     * animateBack all write it.
     */
    public boolean refreshing;
    public Handler handler;
    /**
     * Extra height added in onMeasure, and the furthest each child may be translated upward, as
     * -pullDistance.
     */
    public int pullDistance = (int) DensityUtils.dpToPx(80f);
    /**
     * Cap on this view's own downward translation during a pull; releasing beyond 70% of it starts
     * a refresh.
     */
    public int refreshThreshold = (int) DensityUtils.dpToPx(100f);
    public OnRefreshListener refreshListener;
    public ScrollListener scrollListener;
    /**
     * Filled lazily from child index 2 the first time it is needed, then kept.
     */
    public RecyclerView recyclerView;
    public Runnable refreshRunnable;

    public ScrollViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        DensityUtils.dpToPx(45f);
        handler = new Handler(Looper.getMainLooper());
        // Posted on the main-looper handler from onStopNestedScroll, so the listener runs later on
        // the main thread.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };
        Resources resources = getResources();
        resources.getDimension(R.dimen.main_item_title_bar_height);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setIOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Passing false re-enables pull-down and release handling; passing true blocks them.
     */
    public void setRefreshState(boolean refreshing) {
        this.refreshing = refreshing;
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("ScrollViewParent", "onInterceptTouchEvent");
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Places children by index instead of FrameLayout gravity: child 0 at the top, child 1 aligned
     * to the bottom edge of child 0, child 2 from the bottom of child 0 down to 10 px above this
     * view's measured bottom, and child 3 at child 1's top with its own height. Example: heights
     * 300 and 50 put child 1 at 250..300 and start child 2 at 300. Children past index 3 keep the
     * positions super.onLayout gave them.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int maxHeight = getMeasuredHeight();
        int currHeight = 0;
        int topBarHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            int width = item.getMeasuredWidth();
            int height = item.getMeasuredHeight();
            if (i == 0) {
                currHeight += height;
                item.layout(0, 0, width, currHeight);
            } else if (i == 1) {
                topBarHeight = currHeight - height;
                item.layout(0, topBarHeight, width, currHeight);
            } else if (i == 2) {
                item.layout(0, currHeight, width, maxHeight - 10);
            } else if (i == 3) {
                item.layout(0, topBarHeight, width, topBarHeight + height);
            }
        }
    }


    /**
     * Grows the measured height by pullDistance, so child 2, laid out to this larger height, still
     * ends near the original bottom once the children shift up by pullDistance.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childHeight = getMeasuredHeight();

        Log.d("ScrollViewParent", "onMessure = " + childHeight);
        setMeasuredDimension(getMeasuredWidth(), childHeight + pullDistance);
    }

    /**
     * Accepts only a purely vertical nested scroll; any other axes value, even vertical plus
     * horizontal, is refused.
     */
    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        Log.d("ScrollViewParent", "onStartNestedScroll");
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        Log.d("ScrollViewParent", "onStartNestedScroll");
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    /**
     * Does all the moving before the child scrolls. The touch type is handled child by child with
     * pull-back, upward slide, list forwarding and damped pull-down; other types only slide the
     * children up or back. consumed[1] tells the caller how much of dy was used here.
     */
    @Override
    public final void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        // Gestures more horizontal than vertical are left wholly to the child.
        if (Math.abs(dx) > Math.abs(dy)) {
            return;
        }
        int childCount = getChildCount();
        if (type == ViewCompat.TYPE_TOUCH) {
            Log.d("ScrollViewParent", "onNestedPreScroll ,dx =" + dx + ", dy = " + dy);
            for (int j = 0; j < childCount; j++) {
                currentChild = getChildAt(j);
                if (currentChild == null) {
                    continue;
                }
                //父布局已被下拉时，向上滑动先收回父布局的位移
                if (!refreshing && dy > 0 && getTranslationY() > 0) {
                    // This view is pulled down and the finger moves up: shrink the pull by dy but
                    // not below 0, consume all of dy and return before any child moves.
                    int value = (int) (getTranslationY() - dy);
                    value = value >= 0 ? value : 0;
                    consumed[1] = dy;
                    setTranslationY(value);
                    return;
                }
                //向上滑动
                if (dy > 0) {
                    // Slide up, stopping at -pullDistance; dy is marked consumed only when the
                    // full step fits, so a step that hits the limit is not marked here.
                    float finalDy = currentChild.getTranslationY() - dy;
                    if (finalDy <= -pullDistance) {
                        finalDy = -pullDistance;
                    } else {
                        consumed[1] = dy;
                    }
                    if (currentChild.getTranslationY() != -pullDistance) {
                        applyTranslation(finalDy);
                        currentChild.setTranslationY(finalDy);

                    } else {
                        // The children are already fully up, so further upward movement goes to
                        // the list while it can still scroll down; if child 2 is not a
                        // RecyclerView, this child is skipped.
                        if (recyclerView == null) {
                            if (getChildAt(2) instanceof RecyclerView) {
                                recyclerView = (RecyclerView) getChildAt(2);
                            } else {
                                continue;
                            }
                        }
                        boolean b = recyclerView.canScrollVertically(1);
                        if (b && target instanceof TopBarLayout && currentChild instanceof RecyclerView) {
                            // 将 dy 与上一次的平滑值取平均，达到缓冲的效果
                            ScrollSlopManager scrollSlopManager = ((TopBarLayout) target).getScrollSlopManager();
                            int smoothedDy = scrollSlopManager.smoothedDy;
                            // Example: a previous smoothedDy of 10 and a dy of 20 give (24 + 10) /
                            // 2 = 17, which is stored for the next event and scrolled by.
                            // TopBarLayout resets smoothedDy to 0 when the finger lifts.
                            smoothedDy = (int) ((dy * 1.2f + smoothedDy) / 2f);
                            scrollSlopManager.smoothedDy = smoothedDy;
                            if (recyclerView != null) {
                                recyclerView.scrollBy(0, smoothedDy);
                            }
                            consumed[1] = dy;
                        }

                    }
                } else {
                    //向下滑动
                    //列表不能向上滚动时，先收回子布局的位移
                    if (currentChild.getTranslationY() < 0 && !canScrollUp()) {
                        // Moves the children back down toward 0, never past it; dy is not marked
                        // consumed here.
                        float finalDy = currentChild.getTranslationY() - dy;
                        if (finalDy > 0) {
                            finalDy = 0;
                        }
                        currentChild.setTranslationY(finalDy);
                        applyTranslation(finalDy);
                    } else if (!refreshing && currentChild.getTranslationY() == 0) {
                        // 下拉阻尼：越接近刷新阈值越难拉动
                        float f = (1f - getTranslationY() / refreshThreshold) * 0.5f;
                        // The factor f falls linearly from 0.5 with no pull to 0 at
                        // refreshThreshold, with a floor of 0.01. Example: threshold 300, current
                        // pull 150 and dy -20 give f = 0.25 and a new pull of 155, capped at
                        // refreshThreshold.
                        f = f < 0.01f ? 0.01f : f;
                        if (dy > 10) {
                            dy = 10;
                        }
                        float finalDy = getTranslationY() - (dy * f);
                        finalDy = finalDy > refreshThreshold ? refreshThreshold : finalDy;
                        setTranslationY(finalDy);
                    } else if (!(target instanceof RecyclerView) && currentChild.getTranslationY() < 0 && canScrollUp()) {
                        // While the children are still shifted up and the list is off its top, a
                        // drag from a target that is not a RecyclerView scrolls the list by dy,
                        // and the loop stops.
                        if (recyclerView != null) {
                            recyclerView.scrollBy(0, dy);
                        }
                        return;
                    }
                }
            }
        } else {
            // Non-touch pre-scrolls only move children between 0 and -pullDistance, never this
            // view and never the list. A downward step is consumed in full; an upward one only
            // when it fits before the limit.
            Log.d("ScrollViewParent", "onNestedPreScroll fling ,dx =" + dx + ", dy = " + dy);
            for (int j = 0; j < childCount; j++) {
                View child = getChildAt(j);
                if (dy > 0 && child.getTranslationY() != -pullDistance) {
                    float finalDy = child.getTranslationY() - dy;
                    if (finalDy <= -pullDistance) {
                        finalDy = -pullDistance;
                    } else {
                        consumed[1] = dy;
                    }
                    applyTranslation(finalDy);
                    child.setTranslationY(finalDy);
                } else if (dy < 0 && !canScrollUp() && child.getTranslationY() < 0) {
                    float finalDy = child.getTranslationY() - dy;
                    if (finalDy > 0) {
                        finalDy = 0;
                    }
                    applyTranslation(finalDy);
                    consumed[1] = dy;
                    child.setTranslationY(finalDy);
                }

            }
        }
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    /**
     * Forwards as type 0, the touch type, so both overloads share the release logic.
     */
    @Override
    public final void onStopNestedScroll(@NonNull View target) {
        super.onStopNestedScroll(target);
        onStopNestedScroll(target, 0);
    }

    /**
     * Runs on release. A pull beyond 70% of refreshThreshold marks refreshing and schedules the
     * listener; either way the view animates back. Example: with a threshold of 300, more than 210
     * px of pull is needed.
     */
    @Override
    public final void onStopNestedScroll(@NonNull View target, int type) {
        Log.d("ScrollViewParent", "onStopNestedScroll isRefreshIng =" + refreshing);
        if (refreshing) {
            return;
        }
        if (getTranslationY() > refreshThreshold * 0.7f) {
            if (!refreshing) {
                refreshing = true;
                if (refreshListener != null) {
                    handler.removeCallbacks(refreshRunnable);
                    // Removing the callback first means repeated releases leave at most one
                    // pending listener call, which runs 312 ms later.
                    handler.postDelayed(refreshRunnable, 312);
                }
            }
            animateBack();
            Log.d("ScrollViewParent", "onStopNestedScroll exe refresh");
        } else {
            animateBack();
        }
    }

    /**
     * True when the list at child index 2 can still scroll toward its top; false when child 2 is
     * not a RecyclerView.
     */
    public final boolean canScrollUp() {
        if (recyclerView == null) {
            if (getChildAt(2) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(2);
            } else {
                return false;
            }
        }
        return recyclerView.canScrollVertically(-1);
    }

    /**
     * Returns this view's own translation to 0. Zero does nothing, values below 20 px snap back at
     * once, and larger values animate linearly over 300 ms.
     */
    public final void animateBack() {
        float startTranslation = getTranslationY();
        if (startTranslation == 0) {
            return;
        } else if (startTranslation < 20) {
            setTranslationY(0);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Scales the start offset by the remaining fraction: a start of 200 gives 100
                // halfway through and 0 at the end.
                float value = startTranslation * (1 - animation.getAnimatedFraction());
                ScrollViewParent.this.setTranslationY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing here, after setting it at animation start, keeps pulls blocked for the
                // whole snap-back.
                refreshing = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                refreshing = true;
            }
        });
        animator.start();
    }

    /**
     * Reports a child's new translation together with pullDistance, so a listener can tell how far
     * the upward slide has gone; does nothing without a listener.
     */
    public final void applyTranslation(float tranY) {
        if (scrollListener == null)
            return;
        scrollListener.onEvent(tranY, pullDistance);
    }

    @Override
    public final boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        Log.d("tagg", "tagget2 = " + target);
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public final boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        Log.d("tagg", "tagget = " + target);
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public final void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    /**
     * The platform four-argument call is treated as a touch scroll, so the touch rules apply to
     * it.
     */
    @Override
    public final void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }
}
