/*
 * Draws a turning column of adapter items, with totalScrollY and initPosition together deciding
 * which rows show. Each row index goes through indexAt, which both onDraw and getCurrentItem use.
 * While dragging, onTouchEvent moves totalScrollY directly. On release, if the gesture detector
 * did not consume the event, a snap starts through smoothScroll. Flings and snaps are TimerTasks
 * on one daemon Timer, and at most one runs at a time because schedule cancels the previous task
 * before starting a new one.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.settings.FlingListener;
import app.settings.ScrollTask;
import app.settings.WheelHandler;
import app.settings.WheelScrollTask;
import app.weather.list.ItemProvider;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A wheel of labels (hours, minutes, AM/PM): dragged or flung, it settles on the item nearest the
 * middle line, which is the current item. totalScrollY is the distance in pixels that the wheel
 * has turned from initPosition, the item set last.
 */
public class NumberWheelView extends WheelView {

    public enum ScrollAction {
        CLICK, FLING, DRAG
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Handler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Timer timer;
    private TimerTask task;

    private ItemProvider adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int itemsVisibleCount = 5;
    private boolean alphaGradient;
    private boolean loop = true;
    private final float itemHeight;
    private int initPosition;
    /**
     * Read by onDraw and getCurrentItem and set through setTotalScrollY; volatile, so a value
     * written from another thread is seen by the next read.
     */
    private volatile int totalScrollY;
    private float lastY;
    private float downY;

    public NumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // Rows are 2.2 times the text size: 20sp at a density of 1 gives 20px text and 44px rows.
        itemHeight = paint.getTextSize() * 2.2f;
        gestureDetector = new GestureDetector(context, new FlingListener(this));
    }

    public void setAdapter(ItemProvider adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        cancelScroll();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /** The item nearest the middle line. */
    public int getCurrentItem() {
        // Rounds rather than floors: with 44px rows, 70px of scroll is 1.59 rows, so the item two
        // rows below initPosition is current.
        return indexAt(Math.round(totalScrollY / itemHeight));
    }

    /** The item that stands the given number of rows below initPosition, or -1 past an end. */
    private int indexAt(int rows) {
        int count = getItemsCount();
        // An empty or missing adapter gives -1 for every row, which also keeps the modulo below
        // from dividing by zero.
        if (count == 0) {
            return -1;
        }
        int index = initPosition + rows;
        // Example with 12 items and initPosition 0: rows -1 gives index -1, which the loop wraps
        // to ((-1 % 12) + 12) % 12 = 11; without the loop it stays -1 and the row is left empty.
        if (loop) {
            return ((index % count) + count) % count;
        }
        return index < 0 || index >= count ? -1 : index;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public boolean isLoop() {
        return loop;
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** The scroll tasks post their redraw, snap and selection messages here. */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public void fling(float velocityY) {
        // Starts the fling task at a 5 ms period, replacing any fling or snap still running.
        schedule(new ScrollTask(this, velocityY), 5);
    }

    /** Turns the wheel to the nearest item; a tap first moves the tapped item to the middle. */
    public void smoothScroll(ScrollAction action) {
        // Offset past the last whole row, kept in 0 to itemHeight even for negative scroll: with
        // 44px rows, -10 gives ((-10 % 44) + 44) % 44 = 34.
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        // Moves forward when more than half a row is passed, else back: offset 34 gives +10,
        // landing on 0; offset 10 gives -10.
        int distance = (int) (offset > itemHeight / 2 ? itemHeight - offset : -offset);
        if (action == ScrollAction.CLICK) {
            // Adds the whole rows between the tap and the middle. In a 220px-high view, a tap at y
            // 30 gives (30 - 110) / 44 = -1.82, rounded to -2, so 88px more go back and the item
            // two rows up comes to the middle; the compound assignment casts the float back to
            // int.
            distance += Math.round((downY - getHeight() / 2f) / itemHeight) * itemHeight;
        }
        // The snap runs at a 10 ms period and replaces any fling still running.
        schedule(new WheelScrollTask(this, distance), 10);
    }

    public void stopScroll() {
        cancelScroll();
    }

    public void cancelScroll() {
        // Cancels only the task; the Timer and its thread stay for the next schedule.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void schedule(TimerTask newTask, long periodMillis) {
        // Cancelling first keeps one task at most driving the wheel; tasks start at once and
        // repeat every periodMillis.
        cancelScroll();
        // Made on first use and again after onDetachedFromWindow has cancelled it, since a
        // cancelled Timer accepts no new tasks.
        if (timer == null) {
            timer = new Timer("NumberWheelView", true);
        }
        task = newTask;
        timer.schedule(newTask, 0, periodMillis);
    }

    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is exactly itemsVisibleCount rows, whatever the height spec: 5 rows of 44px give
        // 220px; only the width follows the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight * itemsVisibleCount));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // floor, not a cast, so negative scroll still gives an offset from 0 to itemHeight: -10
        // with 44px rows gives row -1 and offset 34, so item initPosition-1 is drawn 34px above
        // the middle and initPosition 10px below it.
        int firstRow = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - firstRow * itemHeight;
        // One row more than half the visible count on each side: 5 visible gives half 3 and rows
        // -3 to 3, so rows sliding in at the edges are drawn before they are fully in view.
        int half = itemsVisibleCount / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = indexAt(firstRow + row);
            if (index < 0) {
                continue;
            }
            float y = centerY + row * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            // A row whose center lies within half a row of the middle, between the two lines drawn
            // below, takes the selected color.
            paint.setColor(distance < itemHeight / 2 ? Color.parseColor("#FFB300") : Color.parseColor("#616161"));
            if (alphaGradient) {
                // Alpha falls linearly with distance and reaches 0 half a row past the view's
                // edge: with centerY 110 and 44px rows the divisor is 132, so a row 88px
                // off-center gets 255 * (1 - 88/132) = 85.
                paint.setAlpha((int) (255 * Math.max(0f, 1f - distance / (centerY + itemHeight / 2))));
            }
            // adapter is reached only for a row index of 0 or more, which needs a non-null
            // adapter. ascent is negative, so subtracting half of descent plus ascent moves the
            // baseline down and centers the glyphs on y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        // The two lines lie half a row above and below the middle and frame the current item.
        paint.setColor(Color.parseColor("#BDBDBD"));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; a true result on release skips the snap below.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling or snap so the finger takes over from the
                // current position.
                cancelScroll();
                lastY = downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY - y positive, which raises totalScrollY and
                // brings later items to the middle.
                int scrollY = totalScrollY + (int) (lastY - event.getY());
                lastY = event.getY();
                // Clamp example: initPosition 3, 12 items and 44px rows keep scroll between -132
                // and 352, where the first and last items sit in the middle.
                if (!loop) {
                    // Without a loop the wheel stops at its first and last items.
                    scrollY = (int) Math.max(-initPosition * itemHeight,
                            Math.min((getItemsCount() - 1 - initPosition) * itemHeight, scrollY));
                }
                totalScrollY = scrollY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    // A release less than a quarter row from touch-down (11px with 44px rows)
                    // counts as a tap and brings the tapped row to the middle; a longer move snaps
                    // to the nearest row.
                    boolean tap = Math.abs(event.getY() - downY) < itemHeight / 4;
                    smoothScroll(tap ? ScrollAction.CLICK : ScrollAction.DRAG);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the task and the timer thread so no scroll keeps running for a detached view;
        // schedule makes a new timer if the view is used again.
        cancelScroll();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
