/*
 * RecyclerView that decides for itself when a move becomes a scroll, tracking the pointer that
 * started the gesture or most recently joined it. On down or pointer-down it records that
 * pointer's id and rounded position and passes the event to RecyclerView. On a move before
 * dragging starts, it compares the distance travelled with touchSlop on each scrollable axis and
 * intercepts only when an allowed axis has gone past it. setScrollingTouchSlop keeps touchSlop in
 * step with the slop RecyclerView itself is given.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {
    /**
     * -1 means no pointer is tracked yet; findPointerIndex then returns a negative index and moves
     * are not intercepted.
     */
    public int activePointerId = -1;
    public int lastTouchX;
    public int lastTouchY;
    /**
     * Starts at the default scaled slop; setScrollingTouchSlop can switch it to the paging slop.
     */
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        final int actionIndex = MotionEventCompat.getActionIndex(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember the pointer and position where the new gesture starts.
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                // Adding 0.5 before the int cast rounds positive coordinates to the nearest pixel.
                lastTouchX = (int) (event.getX() + 0.5f);
                lastTouchY = (int) (event.getY() + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A newly pressed finger takes over tracking, so later distances are measured from
                // where it touched down.
                activePointerId = MotionEventCompat.getPointerId(event, actionIndex);
                lastTouchX = (int) (MotionEventCompat.getX(event, actionIndex) + 0.5f);
                lastTouchY = (int) (MotionEventCompat.getY(event, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(event, activePointerId);
                // The tracked pointer is not in this event, so the move is left to the children.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(event, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(event, index) + 0.5f);
                // Once RecyclerView is already dragging, this block is skipped and the case falls
                // through to the default return.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;
                    boolean startScroll = false;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();

                    // Horizontal travel counts when it exceeds the slop and either dominates
                    // vertical travel or the layout can also scroll vertically; e.g. with slop 24,
                    // dx 30 and dy 40 on a horizontal-only list do not start a scroll.
                    if (canScrollHorizontally
                            && Math.abs(dx) > touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically
                            && Math.abs(dy) > touchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // RecyclerView is asked only after the slop test passes, so a move still
                    // inside the slop is never intercepted here.
                    return startScroll && super.onInterceptTouchEvent(event);
                }
            }

            default:
                return super.onInterceptTouchEvent(event);

        }
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Other constants leave touchSlop unchanged.
        switch(slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;

            default:
                break;
        }
    }
}
