/*
 * Draws one dashed line through the middle of the view, either across or down, styled from XML
 * attributes. The constructor reads dash length, gap, stroke width, color and orientation once and
 * builds a single Paint. onDraw only uses the stored orientation to choose the direction.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.weather.ui.StyleableIds;

public class DottedLineView extends View {

    /**
     * Built once in the constructor and reused by every draw, so any later change to its color or
     * effect shows on the next draw.
     */
    public Paint paint;
    /**
     * 0 draws a horizontal line, and any other value draws a vertical one.
     */
    public int orientation;

    public DottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int lineLength;
        int lineSpacing;
        int strokeWidth;
        int lineColor;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.DottedLineView, 0, 0);

        try {
            // These defaults are raw pixels, not dp: 5px dashes, 5px gaps and a 2px stroke.
            lineLength = a.getDimensionPixelSize(StyleableIds.DottedLineView_lineLength, 5);
            lineSpacing = a.getDimensionPixelSize(StyleableIds.DottedLineView_lineSpacing, 5);
            strokeWidth = a.getDimensionPixelSize(StyleableIds.DottedLineView_strokeWidth, 2);
            lineColor = a.getColor(StyleableIds.DottedLineView_lineColor, Color.BLACK);
            orientation = a.getInt(StyleableIds.DottedLineView_orientation, 0);
        } finally {
            // The TypedArray is recycled in finally, so it is returned even when one of the reads
            // throws.
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The intervals alternate on and off, so values of 5 and 5 give 5px of line, then 5px of
        // gap, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{lineLength, lineSpacing}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (orientation == 0) {
            float endX = getWidth();
            // The line sits on the centre so the stroke spreads equally above and below it.
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, endX, y, paint);
        } else {
            float x = getWidth() * 0.5f;
            float endY = getHeight();
            canvas.drawLine(x, 0, x, endY, paint);
        }
    }
}
