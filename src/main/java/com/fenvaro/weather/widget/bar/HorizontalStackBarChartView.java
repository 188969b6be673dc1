/*
 * Draws a mirrored horizontal bar chart with one row per BarItem. Each row has a label at the
 * left, a bar growing leftward from the view's centre for leftValue, and a bar growing rightward
 * for rightValue, with each number printed beside its bar end. Values act as percentages of a
 * maximum bar length. setBarList either replaces the rows or keeps them and stores their shown
 * values as from-values, then starts the inherited animation. onDraw interpolates from those
 * from-values to the targets by animProgress.
 */
package com.fenvaro.weather.widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import forecast.weather.R;

import chart.BarChartView;

import java.util.ArrayList;
import java.util.List;

import app.weather.core.common.util.view.metrics.DensityUtils;
import chartmodel.BarItem;

public class HorizontalStackBarChartView extends BarChartView {
    public Paint labelPaint;
    public Paint boldLabelPaint;
    public Paint valuePaint;
    public Paint positiveBarPaint;
    public Paint negativeBarPaint;
    /**
     * Width of the widest label plus 5dp, recomputed in setBarList; labels are right-aligned to
     * this x.
     */
    public int labelWidth;
    /**
     * 一个数字单位的宽度
     */
    public float unitWidth;
    public float barHeight;
    public float rowSpacing;
    /**
     * 柱状图很小的时候的最小宽度
     */
    public float thinBarWidth;

    public float cornerRadius;

    public List<BarItem> barList;

    public HorizontalStackBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelWidth = 0;
        unitWidth = 10;
        barHeight = DensityUtils.dpToPx(18);
        rowSpacing = DensityUtils.dpToPx(12);
        thinBarWidth = DensityUtils.dpToPx(1);
        cornerRadius = DensityUtils.dpToPx(5);

        barList = new ArrayList<>();

        labelPaint = new Paint();
        labelPaint.setTextSize(DensityUtils.spToPx(getContext(), 10));
        labelPaint.setColor(Color.BLACK);
        labelPaint.setAntiAlias(true);

        boldLabelPaint = new Paint();
        boldLabelPaint.setTextSize(DensityUtils.spToPx(getContext(), 9));
        boldLabelPaint.setColor(Color.BLACK);
        boldLabelPaint.setFakeBoldText(true);
        boldLabelPaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setTextSize(DensityUtils.spToPx(getContext(), 11));
        valuePaint.setColor(Color.BLACK);
        valuePaint.setAntiAlias(true);

        positiveBarPaint = new Paint();
        positiveBarPaint.setColor(getResources().getColor(R.color.color_yellow));
        positiveBarPaint.setAntiAlias(true);

        negativeBarPaint = new Paint();
        negativeBarPaint.setColor(getResources().getColor(R.color.blue));
        negativeBarPaint.setAntiAlias(true);

        // Measured last because valuePaint must be configured first; this replaces the placeholder
        // 10 with the pixel width of one digit.
        unitWidth = getTextWidth(valuePaint, "8");
    }

    /**
     * Estimates a non-negative integer's text width as digit count times one digit width, for
     * example 57 gives 2 * unitWidth; four or more digits are capped at 4 * unitWidth.
     */
    public final float measureValueWidth(int value) {
        if (value < 10) {
            return unitWidth;
        }
        if (value < 100) {
            return unitWidth * 2;
        }
        if (value < 1000) {
            return unitWidth * 3;
        }
        return unitWidth * 4;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0) return;
        // getWidth() / 2 is integer division. For example, width 1000, labelWidth 80 and unitWidth
        // 12 give 500 - 80 - 60 = 360 px, which is the length drawn for a value of 100.
        float maxLength = getWidth() / 2 - labelWidth - unitWidth * 5;
        for (int i = 0; i < barList.size(); i++) {
            BarItem item = barList.get(i);

            // Every row is preceded by one rowSpacing, so row 2 starts at 2 * (barHeight +
            // rowSpacing) + rowSpacing.
            float top = i * barHeight + i * rowSpacing;
            top += rowSpacing;
            float middle = getWidth() / 2;
            float baseline = top + labelPaint.getTextSize() + thinBarWidth;

            if (item.label != null) {
                // Starting the text at labelWidth minus its own width right-aligns every label on
                // the same edge.
                canvas.drawText(item.label, labelWidth - item.labelWidth, baseline, labelPaint);
            }

            if (item.leftValue > 0) {
                // The interpolated value is a percentage of maxLength. For example, going from 20
                // to 60 at progress 0.5 gives 40, so the bar ends 0.4 * maxLength left of the
                // centre.
                float barEnd = middle - ((item.fromLeftValue + (item.leftValue - item.fromLeftValue) * animProgress) / 100.0f) * maxLength;
                int value = (int) (item.fromLeftValue + (item.leftValue - item.fromLeftValue) * animProgress);
                // Multiplying by ten adds one digit of width, so the number ends about one digit
                // short of the bar end; the floor of 10 still reserves space when the value is 0.
                int valueMax = Math.max(value * 10, 10);
                canvas.drawText(String.valueOf(value), barEnd - measureValueWidth(valueMax), baseline, valuePaint);

                canvas.drawRoundRect(barEnd, top, middle, top + barHeight, cornerRadius, cornerRadius, positiveBarPaint);
                float left = barEnd + cornerRadius;
                float right = middle - thinBarWidth;
                // The square rectangle covers the rounded corners at the centre so only the outer
                // end looks rounded. Clamping to middle - thinBarWidth keeps at least a 1dp sliver
                // when the bar is shorter than the corner radius.
                canvas.drawRect(left > right ? right : left, top, middle, top + barHeight, positiveBarPaint);
            } else {
                // Zero or negative values draw only a 1dp line at the centre with a "0" beside it.
                canvas.drawRect(middle - thinBarWidth, top, middle, top + barHeight, positiveBarPaint);
                canvas.drawText("0", middle - measureValueWidth(10), baseline, valuePaint);
            }

            if (item.rightValue > 0) {
                float barEnd = middle + ((item.fromRightValue + (item.rightValue - item.fromRightValue) * animProgress) / 100.0f) * maxLength;
                // measureValueWidth(0) is one digit width, leaving a one-digit gap after the bar
                // end.
                canvas.drawText(String.valueOf((int) (item.fromRightValue + (item.rightValue - item.fromRightValue) * animProgress)), barEnd + measureValueWidth(0), baseline, valuePaint);

                canvas.drawRoundRect(middle, top, barEnd, top + barHeight, cornerRadius, cornerRadius, negativeBarPaint);
                float left = middle;
                float right = barEnd - cornerRadius;
                // Mirrors the left-side clamp, so the covering rectangle is never narrower than
                // thinBarWidth.
                canvas.drawRect(left, top, right < middle + thinBarWidth ? middle + thinBarWidth : right, top + barHeight, negativeBarPaint);
            } else {
                canvas.drawRect(middle, top, middle + thinBarWidth, top + barHeight, negativeBarPaint);
                canvas.drawText("0", middle + measureValueWidth(0), baseline, valuePaint);
            }
        }
    }

    public void setBarList(List<BarItem> barList) {
        // A non-empty chart ignores a list of a different size, because old and new rows are
        // paired by index.
        if (this.barList.size() != 0 && this.barList.size() != barList.size()) return;
        // With no animation running, the existing rows are updated in place so their from-values
        // hold what is on screen. An empty chart, or one still animating, takes the new list as it
        // is.
        if (this.barList.size() != 0 && !animator.isRunning()) {
            for (int i = 0; i < this.barList.size(); i++) {
                BarItem oldItem = this.barList.get(i);
                BarItem newItem = barList.get(i);
                oldItem.fromLeftValue = oldItem.leftValue;
                oldItem.fromRightValue = oldItem.rightValue;
                oldItem.leftValue = newItem.leftValue;
                oldItem.rightValue = newItem.rightValue;
            }
        } else {
            this.barList = barList;
        }
        labelWidth = 0;
        for (BarItem item : this.barList) {
            if (item.label == null) continue;
            item.labelWidth = getTextWidth(labelPaint, item.label);
            if (item.labelWidth > labelWidth) labelWidth = item.labelWidth;
        }
        // The 5dp pad separates the label column from whatever is drawn after it.
        labelWidth = (int) (labelWidth + DensityUtils.dpToPx(5));
        // Labels are measured before animating so the first animated frame already uses the new
        // column width.
        startAnimation();
    }
}
