/*
 * Horizontal scroll container that forwards its scroll position to an attached HourBezierLineView
 * whenever it draws. onDraw reads the current offset and the scrollable length. It calls setScroll
 * on the linked view only when the offset differs from the one seen on the previous draw. Nothing
 * is forwarded until setToday24HourView supplies the view.
 */
package com.fenvaro.app.base.widget.hour;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class HourHorizontalScrollView extends HorizontalScrollView {
    public Paint textPaint;
    public HourBezierLineView today24HourView;
    /**
     * Offset seen on the previous draw; starting at -1 makes the first draw with a linked view
     * forward even when the offset is 0.
     */
    public float lastScrollOffset = -1;

    public HourHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        textPaint = new Paint();
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 12));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取当前滚动的偏移量
        float offset = computeHorizontalScrollOffset();
        // 获取总长度
        float totalLength = computeHorizontalScrollRange() - DensityUtils.getScreenWidth(getContext())
                + DensityUtils.dipToPxFloat(2);

        // Skipping an unchanged offset keeps redraws that were not caused by scrolling from
        // calling setScroll again.
        if (today24HourView != null && lastScrollOffset != offset) {
            today24HourView.setScroll(offset, totalLength);
        }

        lastScrollOffset = offset;

    }

    public void setToday24HourView(HourBezierLineView view) {
        today24HourView = view;
    }
}
