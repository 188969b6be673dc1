/*
 * Draws two curves from path data held by the base view, both shifted horizontally by the selected
 * index, plus a marker and an optional value label for each series at that index. Markers are
 * always at the view's horizontal centre. The label of the series with the higher selected value
 * goes above its point, and the other goes below, so the two labels do not collide. onDraw draws
 * nothing when either source or either path data is missing, or when the selected index is past
 * the end of either point list.
 */
package com.fenvaro.weather.widget.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;

import java.util.List;

import app.weather.core.common.util.view.metrics.DensityUtils;

import curve.BaseCurveView;
import curve.CurvePoint;

public class CurveView extends BaseCurveView {

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstSource == null || secondSource == null) return;
        if (firstPathData == null || secondPathData == null) return;
        // Both lists must reach the selected index because both values are read and compared
        // below.
        if (selectedIndex >= firstPoints.size() || selectedIndex >= secondPoints.size()) return;
        float curValue1 = firstPoints.get(selectedIndex).value;
        float curValue2 = secondPoints.get(selectedIndex).value;
        drawCurve(canvas, buildPath(firstPathData), true);
        drawCurve(canvas, buildPath(secondPathData), false);
        // On a tie up is false, so the first series' label goes below and the second's goes above.
        boolean up = curValue1 > curValue2;
        Log.d("HourCurveView", "onDraw: " + curValue1 + "   " + curValue2);
        if (showFirstPoints) {
            int color = this.firstTextColor;
            drawPoints(canvas, firstPoints, firstColor, firstPointBgColor, up, color);
        }
        if (showSecondPoints){
            int color = this.secondTextColor;
            drawPoints(canvas, secondPoints, this.secondColor, this.secondPointBgColor, !up, color);
        }
    }

    public final void drawCurve(Canvas canvas, Path path, boolean isRed) {
        try {
            Log.d("HourCurveView", "drawCurve: " + selectedIndex);
            // The path moves left by one item width per selected index, or right under RTL. For
            // example, index 3 with 40px items shifts it 120px.
            if (isRtl) {
                path.offset(itemWidth * selectedIndex, 0);
            } else {
                path.offset(-itemWidth * selectedIndex, 0);
            }

            if (isRed) {
                // Both series share the same two paints, so the colour is set right before each
                // draw.
                if (firstCurveAltPaint) {
                    altCurvePaint.setColor(firstColor);
                    canvas.drawPath(path, altCurvePaint);
                } else {
                    curvePaint.setColor(firstColor);
                    canvas.drawPath(path, curvePaint);
                }
            } else {
                if (secondCurveAltPaint) {
                    altCurvePaint.setColor(secondColor);
                    canvas.drawPath(path, altCurvePaint);
                } else {
                    curvePaint.setColor(secondColor);
                    canvas.drawPath(path, curvePaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public final void drawPoints(Canvas canvas, List<CurvePoint> points, int pointColor, int bgColor, boolean isUp, int textColor) {
        if (points == null) return;
        float x = getWidth() / 2f;
        float y = points.get(selectedIndex).position.y;
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setColor(bgColor);
        // Only index 0 gets a 1.3x thicker ring, and afterwards a fill in the series colour. At
        // other indices both circles use bgColor, so they appear as one plain circle.
        if (this.selectedIndex == 0) {
            pointPaint.setStrokeWidth(pointStrokeWidth * 1.3f);
        } else {
            pointPaint.setStrokeWidth(pointStrokeWidth);
        }
        canvas.drawCircle(x, y, pointRadius, pointPaint);
        if (this.selectedIndex == 0) pointPaint.setColor(pointColor);
        // Resetting the stroke width and style keeps the 1.3x ring from leaking into the next draw
        // with this shared paint.
        pointPaint.setStrokeWidth(pointStrokeWidth);
        pointPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, pointRadius, pointPaint);
        if (showValueText) {
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            int curX = (int) x;
            float textSize = textPaint.getTextSize();
            // Above: the baseline sits one text size up, then 5dp lower. Below: it sits one text
            // size plus 8dp down, because the baseline is the bottom of the text.
            int curY = isUp ? (int) (y - textSize + DensityUtils.dpToPx(5)) : (int) (y + textSize + DensityUtils.dpToPx(8));
            CurvePoint point = points.get(selectedIndex);
            boolean after = showUnit;
            // Whole values print without a decimal part, for example 23.0 prints as 23, with
            // point.unit added when showUnit is set. Any other value prints as its full float
            // string.
            canvas.drawText(point.value == (int) point.value
                            ? (after ? (int) point.value + point.unit : (int) point.value + "")
                            : (after ? point.value + point.unit : point.value + ""),
                    curX, curY, textPaint);
        }


    }

}
