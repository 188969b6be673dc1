/*
 * Draws an AQI gauge: a faint 290-degree background arc, a coloured progress arc over it, the
 * value in the centre with a label under it, and optionally two smaller numbers near the bottom.
 * onDraw first recomputes the centre from the current size, then drawArcs and drawValues paint in
 * that order, so the text lies above the arcs. Callers set aqiValue, progressSweep, valueStatus
 * and the side values through the public fields and must invalidate to redraw. In right-to-left
 * locales the progress arc grows from the mirrored end of the track.
 */
package com.fenvaro.app.base.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.util2.AqiColorMapper;
import lib.weather.ui.base.StringIds;
import app.weather.core.common.util.view.metrics.DensityUtils;

import java.util.Locale;

public class AqiArcView extends View {
    // 画笔
    public Paint arcPaint; // 弧线画笔
    public Paint valuePaint; // 文本画笔
    public Paint labelPaint; // 标签

    public int strokeWidthDp = 6; // 弧线宽度（dp）
    /**
     * Angles follow Canvas.drawArc, where 0 degrees is three o'clock and positive sweeps run
     * clockwise, so 125 plus 290 ends at 415, that is 55 degrees, leaving a 70-degree gap at the
     * bottom.
     */
    public float startAngle = 125f; // 起始角度（度）
    public float sweepAngle = 290f; // 总角度（度）
    /**
     * End point of the track; drawing from here with a negative sweep makes the progress run
     * counter-clockwise from the right-hand end.
     */
    public float reverseStartAngle = 55f; // rtl
    /**
     * Part of the 290-degree track to fill, in degrees; drawArcs draws it over the background arc
     * in the AQI colour.
     */
    public float progressSweep = 0f; // 进度角度（度）
    public float centerX, centerY; // 圆心坐标

    public int aqiValue;
    /**
     * -1 makes drawValues show "--" instead of the number; any other value shows aqiValue.
     */
    public int valueStatus;
    public String label = "";
    public boolean isRtl;
    public int leftValue, rightValue;
    public boolean showSubValues;

    public AqiArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        Locale locale = Locale.getDefault();
        // Direction is read once from the default locale at construction, so a later locale change
        // affects only new views.
        isRtl = (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL);
        // 弧线画笔
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAlpha(100);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityUtils.dipToPxFloat(strokeWidthDp));

        // 值画笔
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(DensityUtils.spToPx(getContext(), 32));

        // 标签画笔
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setAlpha(120);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(DensityUtils.spToPx(getContext(), 14));

        // drawValues measures this label on every draw, so it has to stay non-null.
        label = getContext().getString(StringIds.aqiLabel);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;

        drawArcs(canvas);
        drawValues(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height is measured under the same
        // constraint as the width, giving a square view when the width is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public final void drawArcs(Canvas canvas) {
        // Colour and alpha are reset on each draw because the previous draw left the paint in the
        // progress colour at full alpha.
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAlpha(100);
        // Inset from the edges leaves room for the stroke; the bottom edge has no 5 dp term, so in
        // a square view the oval is 5 dp taller than it is wide.
        RectF arcRect = new RectF(strokeWidthDp + DensityUtils.dipToPxFloat(5),
                strokeWidthDp + DensityUtils.dipToPxFloat(5), getWidth() - strokeWidthDp - DensityUtils.dipToPxFloat(5),
                getHeight() - strokeWidthDp);

        // 画背景弧线
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);

        // 画进度彩色弧线（实线）
        arcPaint.setColor(getResources().getColor(AqiColorMapper.getAqiColor(aqiValue)));
        arcPaint.setAlpha(255);
        if (!isRtl) {
            canvas.drawArc(arcRect, startAngle, progressSweep, false, arcPaint);
        } else {
            // A negative sweep from 55 degrees runs counter-clockwise, so in RTL the fill covers
            // the same length starting from the other end of the gap.
            canvas.drawArc(arcRect, reverseStartAngle, -progressSweep, false, arcPaint);
        }
    }

    public final void drawValues(Canvas canvas) {
        Rect bounds = new Rect();
        // 大数值
        valuePaint.setTextSize(DensityUtils.spToPx(getContext(), 32));
        String numberText = String.valueOf(aqiValue);
        valuePaint.getTextBounds(numberText, 0, numberText.length(), bounds);
        if (valueStatus == -1) {
            canvas.drawText("--", centerX, centerY, valuePaint);
        } else {
            canvas.drawText(String.valueOf(aqiValue), centerX, centerY, valuePaint);
        }

        // 标签
        labelPaint.getTextBounds(label, 0, label.length(), bounds);
        // The label baseline sits below the number's baseline by the label's own text height plus
        // 16 dp.
        canvas.drawText(label, centerX, centerY + bounds.height() + DensityUtils.dipToPxFloat(16), labelPaint);

        if (showSubValues) {
            // 两侧值
            String leftStr = String.valueOf(leftValue);
            String rightStr = String.valueOf(rightValue);

            valuePaint.setTextSize(DensityUtils.spToPx(getContext(), 16));
            valuePaint.getTextBounds(leftStr, 0, leftStr.length(), bounds);
            // Side values sit 60% of the half-width left and right of the centre, pushed 5 dp
            // further out, and 75% of the half-height below it; in a 300 px square at density 3
            // the left one is at x = 150 - 90 - 15 = 45.
            canvas.drawText(leftStr, (float) (centerX - centerX * 0.6 - DensityUtils.dipToPxFloat(5)),
                    (float) (centerY + centerY * 0.75 + bounds.height() + DensityUtils.dipToPxFloat(5)), valuePaint);

            valuePaint.getTextBounds(rightStr, 0, rightStr.length(), bounds);
            canvas.drawText(rightStr, (float) (centerX + centerX * 0.6 + DensityUtils.dipToPxFloat(5)),
                    (float) (centerY + centerY * 0.75 + bounds.height() + DensityUtils.dipToPxFloat(5)), valuePaint);
        }
    }

}
