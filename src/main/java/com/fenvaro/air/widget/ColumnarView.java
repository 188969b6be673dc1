/*
 * Draws one vertical bar with its value above it. setData stores the value, its ratio to the
 * maximum and a level-based bar colour, and setSch scales the bar height between 0 and 1. onDraw
 * turns the scaled ratio into a round-capped line of half the view width, rising from the bottom
 * of the view, or a grey dot when the ratio is zero.
 */
package com.fenvaro.air.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.aqi.model.ForecastItem;
import app.util2.AqiColorMapper;

public class ColumnarView extends View {
    public Paint barPaint = new Paint(), dotPaint = new Paint(), textPaint = new Paint();
    public int level = 0;
    public float value = 0, ratio = 0, scale = 1f;
    public float maxValue = 1;

    public ColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColumnarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.GRAY);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setAlpha(140);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(AqiColorMapper.spToPx(getContext(), 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The bar colour is the resource returned by ForecastItem.levelOf for val and data, and color
     * only sets the text. The ratio is val divided by max.
     */
    public void setData(int color, int val, int data, double max, int level) {
        barPaint.setColor(getResources().getColor(ForecastItem.levelOf(val, data)));
        maxValue = (float) max;
        value = (float) (val);
        this.level = level;
        ratio = (float) (val / max);
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The local ratio is scaled and hides the field; the printed value stays unscaled.
        float ratio = this.ratio * scale;
        int sw = getWidth() / 2;
        barPaint.setStrokeWidth(getWidth() / 2);
        dotPaint.setStrokeWidth(getWidth() / 2);
        int sh = getHeight();

        // For example, a 20x120 view gives sw 10, baseY 110 and span 100. A ratio of 0.5 puts the
        // bar top at 60 and the text at 50.
        float baseY = sh - sw;
        float barSpan = sh - sw * 2;
        float h = baseY - barSpan * ratio;
        float hText = h - sw;

        // An exact zero ratio, from a zero value or scale, draws only a grey dot at the base.
        if (ratio == 0) {
            canvas.drawPoint(sw, sh - sw, dotPaint);
        } else {
            canvas.drawLine(sw, sh - sw, sw, h, barPaint);
        }
        canvas.drawText(String.valueOf((int) value), sw, hText, textPaint);
    }

    /**
     * The scale is clamped to 0..1 so the bar never extends past its span.
     */
    public void setSch(float sch) {
        if (sch > 1) {
            sch = 1;
        } else if (sch < 0) {
            sch = 0;
        }
        scale = sch;
        invalidate();
    }
}
