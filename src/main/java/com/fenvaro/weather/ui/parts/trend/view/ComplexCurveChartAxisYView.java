/*
 * Draws the Y axis for a curve chart: a vertical axis with an arrow tip, a horizontal baseline
 * with an arrow tip, and three tick marks with value labels for the top, middle and bottom of the
 * range. The values come from the attached CurveHelper, and the layout mirrors itself in
 * right-to-left layout direction. animScale drives an entry animation in which the axis and the
 * upper ticks rise from the baseline while the top and middle labels count up. Nothing is drawn
 * until linePaint is assigned and the helper has values. Text metrics are measured once, on the
 * first such draw.
 */
package com.fenvaro.weather.ui.parts.trend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import i8.CurveHelper;

import java.util.Locale;

public class ComplexCurveChartAxisYView extends View {

    public Paint axisPaint;
    public Paint textPaint;
    public Paint linePaint;
    public Paint metricsPaint;

    /**
     * Vertical shift added to a tick's y so the label text is centred on the tick line.
     */
    public float baselineOffset;
    public float topPadding; // 上边距
    public float labelHeight; // 文字高度
    public float labelGap; // 标签间距
    /**
     * Computed once on the first draw from labelHeight, labelGap, topPadding and the text height
     * of metricsPaint.
     */
    public float textTop;
    public float bottomOffset;
    /**
     * Cleared after the first measurement and not set again in this class, so later changes to the
     * paints or paddings do not recompute the offsets.
     */
    public boolean needsMeasure = true;
    public Path axisPath = new Path();
    /**
     * 0 shows the collapsed start state and 1 the finished chart.
     */
    public float animScale = 1f;
    public float tickLength;
    /**
     * Not assigned in this class; it stays 0 unless set from outside, which collapses tick widths
     * and label offsets.
     */
    public float tickSize;
    public float tickInset;
    public float axisInset;
    public CurveHelper<?> curveHelper;

    public ComplexCurveChartAxisYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp values become pixels for the current density, e.g. at density 2 the 8dp gap is 16px
        // and the 32dp axis inset is 64px.
        this.labelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        this.tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        this.tickInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        this.axisInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.linePaint == null) {
            return;
        }
        // Only linePaint is null-checked, but axisPaint, textPaint and metricsPaint are also used
        // below and must be set before a draw gets this far.
        if (this.curveHelper == null || this.curveHelper.values.isEmpty()) {
            return;
        }
        if (needsMeasure) {
            this.needsMeasure = false;
            float a = this.metricsPaint.descent();
            float b = this.metricsPaint.ascent();
            // ascent is negative, so with ascent -20 and descent 5 the offset is 25/2 - 5 = 7.5,
            // which centres the text on the line.
            this.baselineOffset = ((float) (a - b) / 2) - a;
            float _a = this.labelHeight;
            this.textTop = _a / 2 + this.labelGap + this.topPadding * 2 + a + -b;
            // Space under the baseline: half a label, one line of text and 4dp.
            this.bottomOffset = _a / 2 + a + -b + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        }
        // 테두리 그리기
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            {// y轴
                axisPaint.setStyle(Paint.Style.FILL);
                // startY moves from endY at animScale 0 to 0 at animScale 1, e.g. endY 500 and
                // animScale 0.5 give 250, so the axis top climbs as the animation runs.
                final float endY = getHeight() - bottomOffset + tickSize / 2;
                final float startY = endY + animScale * (0 - endY);
                axisPath.reset();
                axisPath.moveTo(getWidth() - axisInset, startY);
                axisPath.moveTo(getWidth() - axisInset, startY + tickLength);
                axisPath.moveTo(getWidth() - axisInset + tickLength / 2, startY + tickLength);
                axisPath.close();
                canvas.drawPath(axisPath, axisPaint);

            }
            {//x轴
                axisPath.reset();
                axisPath.moveTo(tickLength, getHeight() - bottomOffset - tickSize / 2);
                axisPath.moveTo(tickInset, getHeight() - bottomOffset - tickSize / 2);
                axisPath.moveTo(tickInset, getHeight() - bottomOffset - tickSize / 2 + tickLength / 2);
                axisPath.close();
                canvas.drawPath(axisPath, axisPaint);
            }
            {
                axisPaint.setStyle(Paint.Style.STROKE);
                float startX = getWidth() - axisInset + tickSize / 2;
                float startY = getHeight() - bottomOffset + tickSize / 2;
                float endY = startY + animScale * (0 - startY);
                canvas.drawLine(startX, endY + tickLength, getWidth() - axisInset + tickSize / 2, startY, axisPaint);
                canvas.drawLine(getWidth() - axisInset, getHeight() - bottomOffset, tickInset, getHeight() - bottomOffset, axisPaint);
            }
        } else {
            {// y轴
                axisPaint.setStyle(Paint.Style.FILL);
                final float endY = getHeight() - bottomOffset + tickSize / 2;
                final float startY = endY + animScale * (0 - endY);
                axisPath.reset();
                // Arrow tip at the animated top of the axis, extended down one tick length and
                // left half a tick length.
                axisPath.moveTo(axisInset, startY);
                axisPath.lineTo(axisInset, startY + tickLength);
                axisPath.lineTo(axisInset - tickLength / 2, startY + tickLength);
                axisPath.close();
                canvas.drawPath(axisPath, axisPaint);

            }
            {//x轴
                axisPath.reset();
                // Arrow tip at the right end of the baseline, built the same way pointing along
                // the X axis.
                axisPath.moveTo(getWidth() - tickLength, getHeight() - bottomOffset - tickSize / 2);
                axisPath.lineTo(getWidth() - tickInset, getHeight() - bottomOffset - tickSize / 2);
                axisPath.lineTo(getWidth() - tickInset, getHeight() - bottomOffset - tickSize / 2 + tickLength / 2);
                axisPath.close();
                canvas.drawPath(axisPath, axisPaint);
            }
            {
                axisPaint.setStyle(Paint.Style.STROKE);
                float startX = axisInset - tickSize / 2;
                float startY = getHeight() - bottomOffset + tickSize / 2;
                float endY = startY + animScale * (0 - startY);
                // The vertical axis runs from just under the arrow tip down to the baseline.
                canvas.drawLine(startX, endY + tickLength, axisInset - tickSize / 2, startY, axisPaint);
                canvas.drawLine(axisInset - tickSize / 2, getHeight() - bottomOffset, getWidth() - tickInset, getHeight() - bottomOffset, axisPaint);
            }
        }


        // draw ticks and labels
        final float min = curveHelper.getValueAt(1f);// y 上限比例尺值
        final float max = curveHelper.getValueAt(0f);//y 下限比例尺值
        final float y_max = textTop + tickLength;// y 上限对应的y值
        final float y_min = getHeight() - bottomOffset - tickLength;//y 下限对应的y值
        final float y_50 = (y_max + y_min) / 2;//y 中间对应的y值
        // The top tick slides from y_min to y_max and the middle tick from y_min to y_50. With
        // y_min 400, y_max 100 and animScale 0.5 they sit at 250 and 325, while the bottom tick
        // stays fixed.
        final float startY_min = y_min + animScale * (y_max - y_min);
        final float startY_50 = (y_50 - y_min) * animScale + y_min;
        final String initialLabelText_max;
        final String initialLabelText_min;
        final String initialLabelText_50;
        // Whole-number labels are used once the top value reaches 10 in magnitude, otherwise one
        // decimal place.
        final boolean isIntCover = min >= 10 || min <= -10;
        if (isIntCover) {
            initialLabelText_max = "" + (int) (animScale * min);
            initialLabelText_min = "" + (int) (animScale * max);
            // The cast applies to the sum before halving and animScale is not applied, e.g. min
            // 30.6 and max 10 give (int)40.6 / 2 = 20.
            initialLabelText_50 = "" + (int) (min + max) / 2;
        } else {
            // Locale.US keeps a dot as the decimal separator whatever the device locale, e.g. 7
            // becomes "7.0".
            initialLabelText_max = String.format(Locale.US, "%.1f", animScale * min);
            initialLabelText_min = String.format(Locale.US, "%.1f", animScale * max);
            initialLabelText_50 = String.format(Locale.US, "%.1f", (min + max) * animScale / 2);
        }
        // Ticks span from 0.5 to 3.5 tick sizes outside the axis, and labels start at the outer
        // end.
        float labStartX = tickSize / 2 + tickSize * 3;
        float lineStartX = tickSize / 2;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawLine(getWidth() - axisInset + labStartX, startY_min, getWidth() - axisInset + lineStartX, startY_min, axisPaint);
            canvas.drawLine(getWidth() - axisInset + labStartX, y_min, getWidth() - axisInset + lineStartX, y_min, axisPaint);
            canvas.drawLine(getWidth() - axisInset + labStartX, startY_50, getWidth() - axisInset + lineStartX, startY_50, axisPaint);

        } else {
            canvas.drawLine(axisInset - labStartX, startY_min, axisInset - lineStartX, startY_min, axisPaint);
            canvas.drawLine(axisInset - labStartX, y_min, axisInset - lineStartX, y_min, axisPaint);
            canvas.drawLine(axisInset - labStartX, startY_50, axisInset - lineStartX, startY_50, axisPaint);

        }
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // Text grows away from the axis: left-aligned with a leading space in RTL,
            // right-aligned with a trailing space otherwise.
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(" " + initialLabelText_max, getWidth() - axisInset + labStartX, startY_min + baselineOffset, textPaint);
            canvas.drawText(" " + initialLabelText_min, getWidth() - axisInset + labStartX, y_min + baselineOffset, textPaint);
            canvas.drawText(" " + initialLabelText_50, getWidth() - axisInset + labStartX, startY_50 + baselineOffset, textPaint);
        } else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(initialLabelText_max + " ", axisInset - labStartX, startY_min + baselineOffset, textPaint);
            canvas.drawText(initialLabelText_min + " ", axisInset - labStartX, y_min + baselineOffset, textPaint);
            canvas.drawText(initialLabelText_50 + " ", axisInset - labStartX, startY_50 + baselineOffset, textPaint);
        }


    }

    /**
     * Redraws only when the value really changes, so repeated animation frames with the same scale
     * cost nothing.
     */
    public void setAnimSch(float scale) {
        if (this.animScale != scale) {
            this.animScale = scale;
            invalidate();
        }
    }


    /**
     * 设置曲线视图助手
     */
    public void setCurveViewHelper(CurveHelper<?> curveViewHelper) {
        // needsMeasure is not reset here, so offsets measured before keep being used with the new
        // helper.
        this.curveHelper = curveViewHelper;
        invalidate();
    }


}
