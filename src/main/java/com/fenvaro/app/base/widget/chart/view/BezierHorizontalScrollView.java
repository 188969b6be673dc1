/*
 * Horizontal scroll container for a chart view. It tracks scroll direction and reports each
 * position change to an optional ScrollListener. Once setOnScrollStateChangedListener has created
 * a Handler, it also reports TOUCH_SCROLL while a finger moves, then polls every 40 ms after
 * release to report FLING until the position holds, then IDLE. On each draw with a new offset, it
 * passes that offset and a computed width to an AlignHeadTailLineChartView. It takes mostly
 * horizontal drags from parent views and speeds up flings.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class BezierHorizontalScrollView<T extends ChartView> extends HorizontalScrollView {

    private static final float FLING_SLOWDOWN_K = 0.8f;
    public boolean scrollingForward = true;

    public float lastTouchX;
    public float lastTouchY;
    /**
     * The starting value lies far from normal scroll positions, so the first settle check counts
     * as movement.
     */
    public int lastScrollX = -9999999;

    public ScrollListener scrollListener;
    public ScrollState scrollState = ScrollState.IDLE;
    /**
     * This remembers the last offset passed to the chart, so onDraw forwards only changes. The
     * initial 0 is not forwarded.
     */
    public float lastScrollOffset;

    public enum ScrollState{
        /**		An idle state is one where the user is not interacting with the
         * scrolling component (either by touch scrolling or flinging). */
        IDLE,

        /**		A touch scroll state represents a state when the user is actively
         * scrolling the component with their finger.  */
        TOUCH_SCROLL,

        /**		A fling scrolling state is when the component is scrolling with deaccelerating speeds after
         * the user has let go of the component.  */
        FLING
    }

    public interface ScrollListener {
        void onScrollPositionChanged(BezierHorizontalScrollView view, int x, int y, int oldX, int oldY);
        void onScrollStateChanged(ScrollState state);
    }

    /**
     * This is only created by setOnScrollStateChangedListener. While it is null, no scroll-state
     * callbacks happen.
     */
    public Handler scrollHandler;

    public T chartView;

    public BezierHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new GestureDetector(new ScrollGestureListener());
        //去除滑动到头部或者尾部的阴影
        setFadingEdgeLength(0);
    }

    /**
     * An AlignHeadTailLineChartView also gets a reference back to this scroll view.
     */
    public void setLineChartView(T view) {
        chartView = view;
        if(view instanceof AlignHeadTailLineChartView){
            ((AlignHeadTailLineChartView)view).setHorizontalScrollView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollHandler != null) {
            switch (ev.getAction()) {
                // A TOUCH_SCROLL state is reported only when a listener is set, and any pending
                // settle poll is cancelled while the finger moves.
                case MotionEvent.ACTION_MOVE: {
                    if (scrollListener != null) {
                        scrollState = ScrollState.TOUCH_SCROLL;
                        scrollListener.onScrollStateChanged(ScrollState.TOUCH_SCROLL);
                        // stop the settling task (the ACTION_UP will restart the
                        // settle task)
                        scrollHandler.removeCallbacks(settleRunnable);
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    // stop scrolling and wait
                    if (scrollHandler != null) {
                        // On release, polling starts to tell a fling from a stop.
                        scrollHandler.post(settleRunnable);
                    }
                }
            }
        }
        return super.onTouchEvent(ev);
    }


    public Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // An unchanged scrollX since the last poll means scrolling has stopped. Otherwise
            // FLING is reported and the check repeats after 40 ms with the new position.
            if (getScrollX() == lastScrollX) {
                Log.d("","停止滚动");
                scrollState = ScrollState.IDLE;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollState);
                }
                scrollHandler.removeCallbacks(this);
                return;
            }
            // Keep checking if we're still scrolling
            scrollState = ScrollState.FLING;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(scrollState);
            }
            lastScrollX = getScrollX();
            scrollHandler.postDelayed(this, 40);
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartView == null) {
            return;
        }
        // The offset is read on every draw, but the chart is updated only when it changed.
        int offset = computeHorizontalScrollOffset();
        Log.d("smoothScrollTo 0 0", "onDraw: "+offset);
        if (lastScrollOffset == offset) {
            return;
        }
        lastScrollOffset = offset;
        if (chartView instanceof AlignHeadTailLineChartView) {
            // The width passed is the chart view's width minus the screen width plus 30 dp.
            float width = ((AlignHeadTailLineChartView) chartView).getViewWidth()
                    - DensityUtils.getScreenWidth(getContext()) + DensityUtils.dpToPx(30f);
            ((AlignHeadTailLineChartView) chartView).setScrollOffset(lastScrollOffset,width);
        }
    }
    @Override
    @SuppressLint("LongLogTag")
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // An unchanged position also counts as forward.
        scrollingForward = l >= oldl;
        Log.d("BezierHorizontalScrollView", "onScrollChanged: "+scrollingForward);
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(event);
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for every later move in the same gesture.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The release is never intercepted, so the child still receives ACTION_UP.
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(event.getX() - lastTouchX);
                final float deltaY = Math.abs(event.getY() - lastTouchY);
                if(deltaX>0||deltaY>0) {
                    // A move at least as wide as it is tall claims the gesture and stops ancestors
                    // from intercepting it. The deltas are measured from the down point, not from
                    // the previous move.
                    if (deltaX >= deltaY) { //只允许水平滚动
                        requestDisallowInterceptTouchEvent(true);
                        intercept = true;
                    }
                }
                break;
        }
        return intercept;
    }

    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    /**
     * Only this setter enables state tracking. setScrollViewListener below installs a listener
     * without a Handler, which gives position callbacks only.
     */
    public void setOnScrollStateChangedListener(ScrollListener scrollListener) {
        scrollHandler = new Handler();
        this.scrollListener = scrollListener;
    }

    /**
     * Scales the fling velocity by 1 / {@link #FLING_SLOWDOWN_K}.
     *
     * @param velocityX the velocity x
     */
    @Override
    public void fling(int velocityX) {
        // For example, a velocity of 1000 becomes 1250. The int division result is truncated.
        velocityX /= FLING_SLOWDOWN_K;
        super.fling(velocityX);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }
}
