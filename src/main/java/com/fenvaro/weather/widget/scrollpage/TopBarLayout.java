/*
 * Turns finger drags on this layout into nested pre-scrolls for its parent. A move's vertical
 * delta is dispatched only when it keeps the previous move's direction, after being nudged toward
 * a running average kept in a ScrollSlopManager, which ScrollViewParent also reads for its own
 * smoothing. On release the manager is reset and a short, slow touch counts as a click. An upward
 * release starts a Scroller fling whose per-frame deltas flingRunnable dispatches until the fling
 * ends and stops the nested scroll.
 */
package com.fenvaro.weather.widget.scrollpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;
import android.widget.Scroller;

import android.util.Log;
import androidx.core.view.ViewCompat;

import scroll.ScrollSlopManager;

public class TopBarLayout extends LinearLayout {
    public Scroller scroller;
    /**
     * lastX and lastY hold the previous event's position; downX and downY are rewritten with the
     * current position on every event.
     */
    public float lastX, downX;
    public float lastY, downY;
    public int lastDy = 0;
    public long downTime = 0;
    public boolean tapCandidate;
    /**
     * Scratch arrays passed to each dispatchNestedPreScroll; their results are not read here.
     */
    public final int[] consumedScroll = new int[2];
    public final int[] scrollOffset = new int[2];
    public VelocityTracker velocityTracker;
    public ScrollSlopManager scrollSlopManager;
    public Runnable flingRunnable;

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollSlopManager = new ScrollSlopManager();
        scroller = new Scroller(getContext());
        flingRunnable = new Runnable() {
            // Previous Scroller y within one fling, reset to 0 when the fling ends.
            int lastScrollY = 0;

            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    // Each frame dispatches five times the Scroller's movement. With the negative
                    // fling velocity used below, currY falls, so dy is positive: currY going from
                    // -40 to -52 dispatches 60.
                    int dy = (lastScrollY - scroller.getCurrY()) * 5;
                    dispatchNestedPreScroll(0, dy, consumedScroll, scrollOffset);
                    // Reposts itself for the next frame while the Scroller still runs.
                    postOnAnimation(flingRunnable);
                    lastScrollY = scroller.getCurrY();
                    Log.d("tagg", "y = " + scroller.getCurrY());
                } else {
                    // Calls the inherited method, because this class's own stopNestedScroll is
                    // empty.
                    TopBarLayout.super.stopNestedScroll();
                    lastScrollY = 0;
                    Log.d("tagg", "end " + scroller.getCurrY());

                }
            }
        };


    }

    public ScrollSlopManager getScrollSlopManager() {
        return scrollSlopManager;
    }

    /**
     * Ignores stop requests on this view; the nested scroll ends only through
     * super.stopNestedScroll, on a downward release or when a fling finishes.
     */
    @Override
    public final void stopNestedScroll() {
    }

    /**
     * Returning true lets startNestedScroll and dispatchNestedPreScroll reach the parent without a
     * call to setNestedScrollingEnabled.
     */
    @Override
    public final boolean isNestedScrollingEnabled() {
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        downX = event.getX();
        downY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX;
                lastY = downY;
                downTime = System.currentTimeMillis();
                tapCandidate = true;
                // A touch stops a running fling: its last frame ends the old nested scroll and
                // resets lastScrollY before the new one starts.
                scroller.forceFinished(true);
                removeCallbacks(flingRunnable);
                flingRunnable.run();
                // ScrollViewParent accepts this, since only the vertical axis is requested.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // Keeps ancestors from intercepting the rest of the gesture; returning true asks
                // for the events that follow.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Deltas are previous minus current, so dy is positive when the finger moves up.
                int dx = (int) (lastX - downX);
                int dy = (int) (lastY - downY);
                // A single move of more than 30 px either way rules out a tap.
                if (dy < -30) {
                    tapCandidate = false;
                } else if (dy > 30) {
                    tapCandidate = false;
                }
                // Only moves that continue the last direction are sent; the first move of a
                // gesture, or the first after a reversal, only updates lastDy.
                if (dy < 0 && lastDy < 0 || dy > 0 && lastDy > 0) {
                    int average = scrollSlopManager.averageDy;
                    if (average == 0) {
                        // 首次同向滑动只记录位移，本次不分发
                        scrollSlopManager.averageDy = dy;
                        dy = 0;
                    } else {
                        if (average > 0 && dy > 0) {
                            // Upward moves are pulled toward the average, to at most 8 below it.
                            // The offset grows by 2, up to 20, while moves outrun the average and
                            // shrinks by 2 otherwise. Example: average 10, dy 1 and offset 0 give
                            // 1, raised to 2; the new average is (10 + 2) / 2 = 6.
                            int adjusted = dy + scrollSlopManager.positiveOffset;
                            if (average > adjusted) {
                                if (average - adjusted > 8) {
                                    adjusted = average - 8;
                                }
                            }
                            dy = adjusted;
                            if (average < adjusted) {
                                if (scrollSlopManager.positiveOffset < 20) {
                                    scrollSlopManager.positiveOffset += 2;
                                }
                            } else if (scrollSlopManager.positiveOffset > 0) {
                                scrollSlopManager.positiveOffset -= 2;
                            }
                        } else if (average < 0 && dy < 0) {
                            // Mirror of the upward case for downward moves, stepping the offset by
                            // 1 between -20 and 0.
                            int adjusted = dy + scrollSlopManager.negativeOffset;
                            if (average < adjusted) {
                                if (adjusted - average > 8) {
                                    adjusted = average + 8;
                                }
                            }
                            dy = adjusted;
                            if (average > adjusted) {
                                if (scrollSlopManager.negativeOffset > -20) {
                                    scrollSlopManager.negativeOffset -= 1;
                                }
                            } else if (scrollSlopManager.negativeOffset < 0) {
                                scrollSlopManager.negativeOffset += 1;
                            }
                        }
                        scrollSlopManager.averageDy = (average + dy) / 2;
                    }
                    // Deltas of -1, 0 or 1 are doubled before dispatch.
                    if (dy < 2 && dy > -2) {
                        dispatchNestedPreScroll(dx, dy * 2, consumedScroll, scrollOffset);
                    } else {
                        dispatchNestedPreScroll(dx, dy, consumedScroll, scrollOffset);
                    }
                }
                // Stores the adjusted value, so a zero from the first-move rule means the next
                // move is not dispatched.
                lastDy = dy;
                lastX = downX;
                lastY = downY;
                break;

            case MotionEvent.ACTION_UP:
                // Clears all averaging and smoothing state so the next gesture starts fresh.
                ScrollSlopManager m = scrollSlopManager;
                m.averageDy = 0;
                m.negativeOffset = 0;
                m.positiveOffset = 0;
                m.smoothedDy = 0;
                // Velocity in pixels per second, limited to 1000 in magnitude.
                velocityTracker.computeCurrentVelocity(1000, 1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.clear();
                // A click needs under 200 ms, no single move over 30 px and a speed below 100
                // px/s.
                if (Math.abs(System.currentTimeMillis() - downTime) < 200 && tapCandidate && Math.abs(velocityY) < 100) {
                    super.performClick();
                }
                // A downward release ends the nested scroll at once; zero or upward velocity
                // starts a fling from y 0 at twice the speed, run by flingRunnable.
                if (velocityY > 0) {
                    super.stopNestedScroll();
                } else {
                    Log.d("tagg", "velocityY = " + velocityY);
                    scroller.fling(0, 0, 0, velocityY * 2, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    postOnAnimation(flingRunnable);
                }
                break;
        }

        return super.onTouchEvent(event);
    }
}
