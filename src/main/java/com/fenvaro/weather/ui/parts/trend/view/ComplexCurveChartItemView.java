/*
 * Draws one item of a curve chart on top of BaseCurveChartView by overriding its padding and
 * drawing hooks. On the first draw it computes the space above and below the curve and an optional
 * vertical gradient for the area under it. The curve, fill, guide lines and points grow upward
 * from the baseline during the first 75% of animScale. In the last 25%, a bubble with text and an
 * optional icon from TextInCursorCallback scales in around each labelled point. A short cursor
 * line is drawn at the horizontal centre after the base drawing.
 */
package com.fenvaro.weather.ui.parts.trend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import i8.BaseCurveChartView;

/**
 * 曲线图item
 */
public class ComplexCurveChartItemView extends BaseCurveChartView {

    /**
     * Supplies the bubble content for a point: an icon, or null for none, and the text built from
     * the x passed in and the value.
     */
    public interface TextInCursorCallback {
        Drawable getIcon(float value);

        String getText(float x, float value);
    }

    public Paint metricsPaint;//字符画笔
    public float textAscent;// 文字的上坡度
    public float textDescent;// 文字的下坡度
    public float textBaseline;// 文字的基线位置
    public float bottomInset;// 文字的底部边距
    public float topInset;// 文字顶部边距

    /**
     * Used as the width of the bubble's pointer triangle and as part of the gap between marker and
     * bubble.
     */
    public float padBottom;
    public float markerSize;
    public float padTop;
    public Paint cursorPaint, curvePaint, pointPaint;
    public Paint textPaint, guidePaint, bubblePaint, fillPaint;
    public float bubbleHeight;
    public float bubblePadding;
    /**
     * The centre cursor line is three times this length.
     */
    public float cursorExtra;
    public float animScale = 1F;
    /**
     * Stops in data units, mapped to pixels through curveHelper. They need the same length as
     * gradientColors and at least two entries, or no fill is drawn.
     */
    public float[] gradientPositions;
    public int[] gradientColors;
    /**
     * Insets and the gradient are computed once on the first draw; nothing in this class sets the
     * flag again.
     */
    public boolean needsSetup = true;
    public final Path areaPath = new Path();
    /**
     * Only controls the pointer triangle; the rounded bubble itself is always drawn.
     */
    public boolean showBubble;
    /**
     * Dereferenced without a null check in drawFloatText, so it must be set before points are
     * labelled.
     */
    public TextInCursorCallback textCallback;


    public ComplexCurveChartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bubbleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
    }


    @Override
    public float getCurvePaddingAbove() {
        // Returns 0 until the first onDraw has computed the inset.
        return topInset;
    }

    @Override
    public float getCurvePaddingBelow() {
        return bottomInset;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.curvePaint == null) {
            return;
        }
        if (needsSetup) {
            final long start_f = System.nanoTime();
            needsSetup = false;
            this.textDescent = textPaint.descent();
            this.textAscent = textPaint.ascent();
            float bubble = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
            // Room above the curve for half a marker, both gaps and a bubble of one text line plus
            // padding on both sides.
            topInset = markerSize / 2 + padBottom + padTop + bubblePadding * 2 + textDescent + -textAscent;
            bottomInset = markerSize / 2 + metricsPaint.descent() + -metricsPaint.ascent() + bubble;
            // Distance from a point up to the text baseline, which leaves the text's descent one
            // bubblePadding above the bubble's lower edge.
            this.textBaseline = markerSize / 2 + padBottom + padTop + bubblePadding + textDescent;
            if (gradientPositions != null && gradientColors != null && gradientPositions.length == gradientColors.length && gradientPositions.length > 1) {
                final float max = curveHelper.getValueAt(1f);
                final float min = curveHelper.getValueAt(0f);
                // top is the pixel y of the lowest value. Values map linearly so min lands on top
                // and max on 0, e.g. top 224, min 0, max 20: value 10 gives y 112.
                final float top = getHeight() - (bubbleHeight * 2 + (topInset + bottomInset));
                final float _height = 0F - top;
                final float startY = (gradientPositions[0] - min) * _height / (max - min) + top;
                final float endY = (gradientPositions[gradientPositions.length - 1] - min) * _height / (max - min) + top;
                final float[] positions = new float[gradientPositions.length];
                for (int i = 0; i < gradientPositions.length; i++) {
                    // Stops are rescaled to 0..1 between the first and last stop, e.g. {0, 5, 20}
                    // becomes {0, 0.25, 1}.
                    positions[i] = (gradientPositions[i] - gradientPositions[0]) / (gradientPositions[gradientPositions.length - 1] - gradientPositions[0]);
                }
                // A vertical gradient at the horizontal centre; CLAMP repeats the end colours
                // beyond the first and last stop.
                LinearGradient linearGradient = new LinearGradient(getWidth() / 2F, startY, getWidth() / 2F, endY, gradientColors, positions, Shader.TileMode.CLAMP);
                fillPaint.setShader(linearGradient);
            } else {
                fillPaint.setShader(null);
            }
            Log.d("ComplexCurveChartItemView", "onDraw.isParamsChange:" + ("useTime=" + ((System.nanoTime() - start_f) / 1000000F)));
        }
        final long start = System.nanoTime();

        super.onDraw(canvas);
        // Cursor at the centre, rising 3 × cursorExtra from the bottom inset, drawn after the base
        // so it sits above the curve.
        canvas.drawLine(getWidth() / 2F, getHeight() - bottomInset - 3 * cursorExtra, getWidth() / 2F, getHeight() - bottomInset, cursorPaint);
        Log.d("ComplexCurveChartItemView", "onDraw:" + ("useTime=" + ((System.nanoTime() - start) / 1000000F)));
    }

    @Override
    public final void drawFloatText(Canvas canvas, float xOfPoint, float yOfPoint, int i, float xOfTempText, float value) {
        Log.d("ComplexCurveChartItemView", "drawFloatText: i=" + i + ",a=" + value);
        canvas.save();
        // Stays 0 until animScale passes 0.75, then rises linearly to 1, e.g. 0.875 gives 0.5. The
        // scale is centred on the point so the bubble grows out of it.
        float temp = animScale <= 0.75f ? 0 : (animScale - 0.75f) / (1 - 0.75f);
        if (temp < 1) {
            canvas.scale(temp, temp, xOfPoint, yOfPoint);
        }

        float startY, endY;
        // startY first holds the bubble's lower edge and later becomes its upper edge.
        startY = yOfPoint - markerSize / 2 - padBottom - padTop;
        this.areaPath.reset();
        this.areaPath.moveTo(xOfPoint, yOfPoint - markerSize / 2 - padTop);
        // The triangle's base reaches 1px into the bubble so no gap shows between them.
        this.areaPath.lineTo(xOfPoint - padBottom / 2, startY - 1);
        this.areaPath.lineTo(xOfPoint + padBottom / 2, startY - 1);

        this.areaPath.close();
        if (showBubble) {
            canvas.drawPath(this.areaPath, this.bubblePaint);
        }

        Drawable drawable = textCallback.getIcon(value);
        String text = textCallback.getText(xOfTempText, value);
        float textWidth = textPaint.measureText(text);
        // The icon slot is a square as tall as the bubble; the icon inside it is one text line
        // high.
        final float iconWH = drawable == null ? 0 : (this.textDescent - this.textAscent + bubblePadding * 2);
        final float iconGap = drawable == null ? 0 : bubblePadding / 2;
        endY = startY;
        startY = endY - (bubblePadding * 2 + textDescent - textAscent);
        float startX = xOfPoint - textWidth / 2 - iconWH / 2 - iconGap / 2 - bubblePadding;
        // The right edge carries an extra textDescent of padding beyond the left edge.
        float endX = xOfPoint + textWidth / 2 + iconWH / 2 + iconGap / 2 + bubblePadding + textDescent;
        // The right limit uses the item width times the helper's width scale, less one padding.
        float maxEndX = getWidth() * curveHelper.getWidthScale() - bubblePadding;

        //处理边界
        if (startX < bubblePadding) {
            endX = bubblePadding - startX + endX;
            startX = bubblePadding;
        } else if (endX > maxEndX) {
            startX = maxEndX - endX + startX;
            endX = maxEndX;
        }

        canvas.drawRoundRect(startX, startY, endX, endY, bubblePadding, bubblePadding, this.bubblePaint);
        // x is the middle of the text slot after the left padding; the icon follows to the right
        // of the text.
        canvas.drawText(text, startX + bubblePadding + textWidth / 2, yOfPoint - textBaseline, textPaint);
        if (drawable != null) {
            final float drawSize = iconWH - bubblePadding * 2;
            final float iconLeft = bubblePadding * 2 + startX + textWidth + iconGap;
            // Adding 0.5 before the int cast rounds each bound to the nearest pixel.
            int l = (int) (iconLeft + 0.5F);
            int t = (int) (endY - drawSize - bubblePadding + 0.5F);
            int r = (int) (iconLeft + drawSize + 0.5F);
            int b = (int) (endY - bubblePadding + 0.5F);
            drawable.setBounds(
                    l, t, r, b);
            drawable.draw(canvas);
        }
        canvas.restore();
    }


    @Override
    public final void drawCurvePath(Canvas canvas, Path path, float[] varXi, float[] endXi) {
        // top is the baseline y here, the lower edge of the curve area.
        final float top = getHeight() - bottomInset - topInset - bubbleHeight;
        canvas.save();
        // Clips horizontally to this item's span with 1px extra on the left; -1000 keeps high
        // curve parts from being cut off above.
        canvas.clipRect(varXi[0] - 1F, -1000F, endXi[0], top);
        // Reaches full height at animScale 0.75, e.g. 0.375 gives 0.5, and scales toward the
        // baseline so the curve grows upward.
        float temp = animScale >= 0.75f ? 1 : (animScale / 0.75f);
        if (temp < 1) {
            canvas.scale(1, temp, 0, top);
        }
        canvas.drawPath(path, curvePaint);

        // Moves the fill down half a stroke so its top edge sits under the stroke's centre.
        canvas.translate(0, curvePaint.getStrokeWidth() / 2F);

        // The caller's path is extended and closed in place to form the area down to the baseline,
        // so it no longer holds the open curve afterwards.
        if (this.fillPaint.getShader() != null) {
            path.lineTo(endXi[0], top);
            path.lineTo(varXi[0], top);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
        canvas.restore();
    }

    @Override
    public final void drawCurvePathAdjusted(Canvas canvas, Path path, float[] varXi, float[] endXi) {
        final float top = getHeight() - bottomInset - topInset - bubbleHeight;
        canvas.save();
        canvas.clipRect(varXi[0] - 1F, -1000F, endXi[0], top);
        float temp = animScale >= 0.75f ? 1 : (animScale / 0.75f);
        if (temp < 1) {
            canvas.scale(1, temp, 0, top);
        }
        canvas.drawPath(path, curvePaint);
        // Same as drawCurvePath, but the fill is moved down 1px less and starts 1px further left.
        canvas.translate(0, curvePaint.getStrokeWidth() / 2F - 1);
        if (this.fillPaint.getShader() != null) {
            path.lineTo(endXi[0], top);
            path.lineTo(varXi[0] - 1, top);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
        canvas.restore();
    }


    @Override
    public final void drawPointLine(Canvas canvas, float x, float y) {
        // The guide runs from the point down to the baseline and uses the same vertical growth as
        // the curve.
        final float bottom = getHeight() - bottomInset - topInset - bubbleHeight;
        canvas.save();
        float temp = animScale >= 0.75f ? 1 : (animScale / 0.75f);
        if (temp < 1) {
            canvas.scale(1, temp, 0, bottom);
        }
        canvas.drawLine(x, y, x, bottom, guidePaint);
        canvas.drawPoint(x, y, pointPaint);
        canvas.restore();
    }

    /**
     * Invalidates only on a real change; drawFloatText and the curve hooks both read this value.
     */
    public void setAnimSch(float scale) {
        if (this.animScale != scale) {
            this.animScale = scale;
            invalidate();
        }
    }

    public void setGetTextInCursorCallback(TextInCursorCallback textCallback) {
        this.textCallback = textCallback;
    }
}
