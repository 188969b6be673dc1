/*
 * A horizontal list that pages one item at a time. While the finger moves, it reports drag
 * progress of the first visible item; on release it snaps to that item or the next one, based on
 * how far the item has slid and on the direction of the last move. Flings are disabled, so only
 * the snap moves the list after release. The overridden scrollToPosition smooth-scrolls to nearby
 * targets, jumps to far ones, records currentPosition and notifies the listener. The nested layout
 * manager sets the smooth-scroll speed and aligns the target item's start edge with the list's
 * start.
 */
package ixsanix.lib.appwidget.widgetall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class PageRecyclerView extends RecyclerView {
    public static final String TAG = PageRecyclerView.class.getSimpleName();
    public boolean isRtl = false;

    private void init() {
        // Read once, when the view is constructed; the snapping rule is mirrored when this is
        // true.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // The reference is kept in a field so the speed setters can reach it; all three
        // constructors run this.
        setLayoutManager(linearLayoutManager = new ScrollSpeedLinearLayoutManger(getContext()));
    }

    public PageRecyclerView(Context context) {
        super(context);
        init();
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnScrollToPositionListener {
        void onScrollToPosition(int position);

        /**
         * i is the first visible position and k is that item's right edge divided by its width.
         */
        void onScrolling(int i, float k);
    }

    public float lastX = 0;
    /**
     * Signed x change between the last two move events; a positive value means the finger was
     * moving right.
     */
    public float lastK = 0;
    public boolean isScrolling = false;
    public Runnable reSetScrollingRunnable = new Runnable() {
        @Override
        public void run() {
            setScrolling(false);
        }
    };

    /**
     * Each move event re-arms the 500 ms reset, so isScrolling clears itself half a second after
     * the last move, even if no up event arrives.
     */
    private void setScrolling(boolean scrolling) {
        removeCallbacks(reSetScrollingRunnable);
        if (scrolling) {
            postDelayed(reSetScrollingRunnable, 500);
        }
        isScrolling = scrolling;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A sentinel far from any valid index, so the first call to scrollToPosition always jumps:
     * target 0 gives a distance of 100, which is more than 15.
     */
    public int currentPosition = -100;
    /**
     * Splits the item width into tenths; the outer tenth at each side counts as an edge zone.
     */
    public int scrollWeight = 10;

    public boolean isScrolling() {
        return isScrolling;
    }

    public Runnable scrollToXRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                // Drops any pending progress report, so it cannot fire after the snap decision.
                removeCallbacks(movingRunnable);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                View argetView = linearLayoutManager.findViewByPosition(position);
                if (!isRtl) {
                    int X = argetView.getRight();
                    int W = argetView.getWidth();
                    // Worked example with W=1000: W/10=100 and 100*9=900. A right edge X of 450
                    // lies in the middle band, so the direction decides; X of 50 means the item
                    // has nearly slid out, so the list goes to the next item; X of 950 stays on
                    // the item. Integer division applies first: W=1005 still gives 100 and 900.
                    if (X > W / scrollWeight && X < W / scrollWeight * (scrollWeight - 1)) {
                        if (lastK > 0) {
                            scrollToPosition(position);
                        } else {
                            scrollToPosition(position + 1);
                        }
                    } else {
                        if (X < W / scrollWeight) {
                            scrollToPosition(position + 1);
                        } else {
                            scrollToPosition(position);
                        }
                    }
                } else {
                    // Mirrored for right-to-left layouts: the left edge is measured, and the
                    // position/position+1 choices swap.
                    int X = argetView.getLeft();
                    int W = argetView.getWidth();
                    if (X > W / scrollWeight && X < W / scrollWeight * (scrollWeight - 1)) {
                        if (lastK > 0) {
                            scrollToPosition(position + 1);
                        } else {
                            scrollToPosition(position);
                        }
                    } else {
                        if (X < W / scrollWeight) {
                            scrollToPosition(position);
                        } else {
                            scrollToPosition(position + 1);
                        }
                    }
                }
            }
        }
    };
    public Runnable movingRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                // Several move events can queue this runnable; this removes the remaining copies
                // so one report is sent per run.
                removeCallbacks(this);
                if (onScrollToPositionListener != null && isScrolling) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    View argetView = linearLayoutManager.findViewByPosition(position);
                    int X = argetView.getRight();
                    int W = argetView.getWidth();
                    // The right edge is used in both layout directions: k is near 1 while the item
                    // is in place and falls toward 0 as it slides out to the left.
                    onScrollToPositionListener.onScrolling(position, X / (float) W);
                }
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The flag is cleared before the snap is posted; the posted snap runs after
            // super.onTouchEvent has handled this event.
            setScrolling(false);
            post(scrollToXRunnable);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            lastK = ev.getX() - lastX;
            lastX = ev.getX();
            setScrolling(true);
            post(movingRunnable);
        }
        // Every event still reaches the superclass, so normal dragging keeps working.
        return super.onTouchEvent(ev);
    }

    public static final int MAX_SMOOTH_SCROLL_DISTANCE = 15;

    @Override
    public void scrollToPosition(int position) {
        // Out-of-range targets are ignored, with no listener call and no change to
        // currentPosition; an adapter must be set.
        if (position >= 0 && position <= getAdapter().getItemCount() - 1) {
            // Example: current 5, target 12 gives distance 7, which is within 15 and more than 3,
            // so the list first jumps to 11 and then smooth-scrolls one item. Current 5, target 30
            // gives 25, so it jumps directly. Current 5, target 6 smooth-scrolls only.
            if (position - currentPosition <= MAX_SMOOTH_SCROLL_DISTANCE && currentPosition - position <= MAX_SMOOTH_SCROLL_DISTANCE) {
                if (currentPosition - position > 3) {
                    super.scrollToPosition(position + 1);
                }
                if (position - currentPosition > 3) {
                    super.scrollToPosition(position - 1);
                }
                super.smoothScrollToPosition(position);
            } else {
                super.scrollToPosition(position);
            }
            // Updated and reported even when position equals the previous value.
            currentPosition = position;
            if (onScrollToPositionListener != null) {
                onScrollToPositionListener.onScrollToPosition(position);
            }
        }
    }

    public OnScrollToPositionListener onScrollToPositionListener;

    public void setOnScrollToPositionListener(OnScrollToPositionListener onScrollToPositionListener) {
        this.onScrollToPositionListener = onScrollToPositionListener;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Reporting that no fling took place means no fling animation starts; after release, only
        // the posted snap moves the list.
        return false;
    }

    public ScrollSpeedLinearLayoutManger linearLayoutManager;

    /**
     * These setters change the speed used by later smooth scrolls.
     */
    public void setSpeedFast() {
        linearLayoutManager.setSpeedFast();
    }

    public void setSpeedSlow() {
        linearLayoutManager.setSpeedSlow();
    }

    public void setSpeedVerySlow() {
        linearLayoutManager.setSpeedVerySlow();
    }

    /**
     * Horizontal, not reversed; vertical scrolling is disabled.
     */
    public static class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
        private Context contxt;

        public ScrollSpeedLinearLayoutManger(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
            contxt = context;
            setSpeedFast();
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            // Errors thrown during layout are printed and swallowed, so this layout pass may leave
            // the children incomplete instead of throwing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The initial value is overwritten by setSpeedFast in the constructor. Since the per-pixel
         * speed divides by density, the density cancels out: fast gives 0.1 ms per pixel, slow 0.3
         * and very slow 0.6.
         */
        private float MILLISECONDS_PER_INCH = 0.3f;

        public void setSpeedFast() {
            MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density * 0.1f;
        }

        public void setSpeedSlow() {
            MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density * 0.3f;
        }

        public void setSpeedVerySlow() {
            MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density * 0.6f;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView,
                                           State state, int position) {
            // Example: at the fast setting, with any density, a 1000-pixel scroll takes about 100
            // ms; at very slow it takes about 600 ms.
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {

                        //控制移动速度
                        @Override
                        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            //返回滑动一个pixel需要多少毫秒
                            return MILLISECONDS_PER_INCH / displayMetrics.density;
                        }

                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            // Scroll direction comes from the enclosing layout manager.
                            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        public int calculateDtToFit(int viewStart, int viewEnd,
                                                    int boxStart, int boxEnd, int snapPreference) {
                            // Ignores the snap preference and always aligns the target's start
                            // edge with the list's start edge.
                            return (boxStart - viewStart);
                        }
                    };
            // The target must be set before the scroller is started.
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
