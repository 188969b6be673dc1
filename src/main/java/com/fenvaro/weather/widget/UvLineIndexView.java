/*
 * Draws the UV index scale as a thick horizontal bar split into colored segments, one per UvLevel.
 * Each level's start index is written above its segment, with a "+" at the right end. The
 * constructor fills five levels covering indices 0 to 12. onDraw walks them left to right, using
 * each segment's end x as the next segment's start.
 */
package com.fenvaro.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import forecast.weather.R;

import chart.BarChartView;

import java.util.ArrayList;

import app.weather.core.common.util.view.metrics.DensityUtils;

/**
 * UV指数条
 */

public class UvLineIndexView extends BarChartView {

    public Paint linePaint;
    public Paint labelPaint;

    public final ArrayList<UvLevel> levels = new ArrayList();

    public UvLineIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        linePaint = new Paint();
        linePaint.setStrokeWidth(DensityUtils.dpToPx( 15));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setTextSize(DensityUtils.dpToPx( 12));
        labelPaint.setColor(getResources().getColor(R.color.white_B3FFFFFF));
        labelPaint.setAntiAlias(true);

        // The five ranges cover 13 index values, which is the divisor used for segment widths in
        // onDraw.
        levels.clear();
        levels.add(new UvLevel(0, 2, R.color.uv_level_0));
        levels.add(new UvLevel(3, 5, R.color.uv_level_1));
        levels.add(new UvLevel(6, 7, R.color.uv_level_2));
        levels.add(new UvLevel(8, 10, R.color.uv_level_3));
        levels.add(new UvLevel(11, 12, R.color.uv_level_4));
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int size = levels.size();
        float lineWidth = linePaint.getStrokeWidth();
        DensityUtils.dpToPx( 3);
        // Starting half a stroke in and shortening the first and last segments by half a stroke
        // keeps the round caps inside the view. The segments then span from lineWidth/2 to width -
        // lineWidth/2.
        float start = lineWidth / 2;
        float y = getHeight() - start;
        for (int i = 0; i < size; i++) {
            // Only the first segment gets a round left cap; later ones use butt caps so no cap
            // spills onto the previous color.
            if (i == 0) {
                linePaint.setStrokeCap(Paint.Cap.ROUND);
            } else {
                linePaint.setStrokeCap(Paint.Cap.BUTT);
            }
            UvLevel level = levels.get(i);
            linePaint.setColor(getResources().getColor(level.colorRes));
            int delta = level.endIndex - level.startIndex + 1;
            // A segment's width is its level's share of the 13 slots. For example, level 0..2 on a
            // 260 px view gets 3 / 13 * 260 = 60 px.
            float width = delta * 1f / 13 * (float) getWidth();
            if (i == 0 || i == size - 1) {
                width -= lineWidth / 2;
            }
            float end = start + width;
            // Drawing one pixel past the end overlaps the next segment, so no gap shows between
            // colors.
            canvas.drawLine(start, y, end + 1, y, linePaint);
            String text = String.valueOf(level.startIndex);
            Rect bounds = new Rect();
            labelPaint.getTextBounds(text, 0, text.length(), bounds);
            // The label baseline sits half the text height above the bar's top edge.
            float textY = (float) getHeight() - lineWidth - (bounds.bottom - bounds.top) / 2f;
            if (i == 0) {
                canvas.drawText(text, 0, textY, labelPaint);
            } else {
                float textW = bounds.right - bounds.left;
                // Labels are centered on their segment's start, except the first, which begins at
                // x = 0.
                canvas.drawText(text, start - textW / 2f, textY, labelPaint);
            }
            if (i == size - 1) {
                labelPaint.getTextBounds("+", 0, "+".length(), bounds);
                canvas.drawText("+", getWidth() - (bounds.right - bounds.left), textY, labelPaint);
                // A 1 px round-capped stub at the last segment's end rounds the bar's right end.
                linePaint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawLine(end, y, end + 1, y, linePaint);
            }
            start = end;
        }
    }

    /**
     * One UV band: an inclusive index range and the color resource for its segment.
     */
    public static final class UvLevel {
        public int startIndex;
        public int endIndex;

        public int colorRes;

        public UvLevel(int startIndex, int endIndex, int colorRes) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.colorRes = colorRes;
        }
    }
}
