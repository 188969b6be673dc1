/*
 * Draws one item of an animated curve chart through the hooks of CurveItemViewBase: a curve slice
 * with a gradient fill under it, a vertical guide line and dot at the item's point, a cursor
 * bubble with text and an optional icon, and a short divider at the bottom centre. All paints
 * except gradientPaint, the sizes and the gradient arrays are public fields assigned from outside,
 * and onDraw draws nothing until curvePaint is set. On the first draw, or after paramsChanged is
 * set to true, onDraw derives the paddings the base class asks for and builds the gradient shader.
 * animScale grows the curve and marker vertically up to 0.75 and then scales the cursor in up to
 * 1.
 */
package com.fenvaro.app.base.widget.curve;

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

public class ComplexCurveChartItemView extends CurveItemViewBase {
    /**
     * Colours and value stops for the fill; used only when both arrays exist, have equal length
     * and hold at least two entries. Stops are chart values, mapped to y positions in onDraw.
     */
    public int[] gradientColors;
    public float[] gradientStops;

    public final Path cursorPath = new Path();

    // 游标箭头与点之间的间隔
    public float gapSize;
    // 游标箭头的大小
    public float markerSize;

    // 游标框的内边距
    public float labelPadding;

    // 曲线顶部距离顶部的高度
    public float curvePaddingAbove;
    /**
     * Space below the curve area, derived in onDraw from half the dot, axisLabelPaint's text
     * height and 4 dp.
     */
    public float curvePaddingBelow;
    /**
     * 8 dp, set in initPaints; the fill and guide lines reach this far below the base class's
     * curve area.
     */
    public float curveInset;

    // 游标文字基线距点的高度
    public float textBaseline;
    // 点的大小
    public float dotSize;
    // 底部分割线的单位长度
    public float cursorLength;

    public Paint curvePaint;
    public Paint cursorBoxPaint;
    public final Paint gradientPaint = new Paint();
    public Paint cursorLinePaint;
    public Paint cursorPaint;
    public Paint textPaint;
    public Paint pointPaint;
    public Paint axisLabelPaint;


    public float textDescent, textAscent;
    public int screenWidth;
    /**
     * When true, the next onDraw recomputes textDescent, textAscent, both paddings, textBaseline
     * and the gradient shader; set it again after changing textPaint, axisLabelPaint, the size
     * fields or the gradient arrays.
     */
    public boolean paramsChanged = true;
    public float animScale = 1;
    /**
     * Controls only the arrow under the bubble; the bubble itself is drawn whenever the base class
     * calls drawCursor.
     */
    public boolean showCursor;

    public GetTextInCursorCallback textCallback;


    public ComplexCurveChartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ComplexCurveChartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void drawCursor(Canvas canvas, float xPos, float yPos, int position, String text, float value, float parentScrollPos) {
        canvas.save();
        // Cursor growth starts after the curve has grown: animScale 0.875 gives 0.125 / 0.25 =
        // 0.5, and scaling about (xPos, yPos) makes the bubble grow out of the point.
        float animValue = (this.animScale <= 0.75f) ? 0 : (this.animScale - 0.75f) / (0.25f);
        if (animValue < 1) {
            canvas.scale(animValue, animValue, xPos, yPos);
        }
        // 计算cursor的位置
        float cursorYPos = yPos - dotSize / 2 - markerSize - gapSize;
        // 1像素余量,避免出现下标的画线把箭头盖住了的问题
        cursorPath.reset();
        cursorPath.moveTo(xPos, yPos - dotSize / 2 - gapSize);
        cursorPath.lineTo(xPos - markerSize / 2, cursorYPos - 1);
        cursorPath.lineTo(xPos + markerSize / 2, cursorYPos - 1);
        cursorPath.close();
        if (showCursor) {
            canvas.drawPath(cursorPath, cursorBoxPaint);
        }


        // cursor end

        Drawable drawable = textCallback.getDrawable(value, parentScrollPos);
        String textInCursor = textCallback.getText(value, parentScrollPos);
        float textWidth = textPaint.measureText(textInCursor);
        // The icon is a square as tall as the bubble: text height plus two labelPadding.
        float drawableWidth = (drawable == null) ? 0 : textDescent - textAscent + labelPadding * 2;
        float drawableHeight = drawableWidth;
        float iconHMargin = (drawable == null) ? 0 : labelPadding / 2;
        // x-=padding+textWidth/2+icon.width/2+中间间距/2
        // x+=padding+textWidth/2+icon.width/2+中间间距/2+textDescent
        float down = textWidth / 2 + drawableWidth / 2 + iconHMargin / 2;
        float left = xPos - down - labelPadding;
        float right = (left) + (down + labelPadding) * 2 + textDescent;
        float cursorHeight = (labelPadding * 2 + textDescent - textAscent);
        // 需要结合边界做校正,避免超出屏幕外
        float top = (cursorYPos - cursorHeight);
        float bottom = cursorYPos;
        // The base class has shifted the canvas by -position * width, so the right limit is helper
        // size times view width; the bubble is shifted rather than shrunk, and the left check wins
        // if both apply.
        if (left < labelPadding) {
            // 向右偏移,左边贴齐内边距
            right += labelPadding - left;
            left = labelPadding;
        } else if (right > (this.curveHelper.size() * getWidth() - labelPadding)) {
            // 向左偏移,cursorBox的元素靠右
            left += (this.curveHelper.size() * getWidth() - labelPadding) - right;
            right = this.curveHelper.size() * getWidth() - labelPadding;
        }
        canvas.drawRoundRect(left, top, right, bottom, labelPadding, labelPadding, cursorBoxPaint);
        // The x is the text's centre, so textPaint is expected to be centre aligned; textBaseline
        // puts the baseline labelPadding + textDescent above the bubble's bottom.
        canvas.drawText(textInCursor, left + labelPadding + textWidth / 2, yPos - textBaseline, textPaint);
        if (drawable != null) {
            float rectLeft = left + labelPadding + textWidth + iconHMargin;
            // The icon follows the text after half a labelPadding and is bottom aligned with the
            // bubble; adding 0.5 before the int cast rounds positive coordinates.
            drawable.setBounds((int) (rectLeft + 0.5f), (int) (cursorYPos - drawableHeight + 0.5f),
                    (int) (rectLeft + drawableWidth + 0.5f), (int) (cursorYPos + 0.5f));
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void drawCurveFill(Canvas canvas, Path path, float[] startPos, float[] stopPos) {
        // bottom lies curveInset below the curve area in the base class's translated canvas; the
        // clip keeps the slice between its start and stop x and above that line, with -1000
        // leaving room above.
        float bottom = getHeight() - this.curvePaddingBelow - this.curvePaddingAbove - this.curveInset;
        canvas.save();
        canvas.clipRect(startPos[0] - 1, -1000, stopPos[0], bottom);
        // Vertical growth from bottom: animScale 0.3 gives 0.4, and from 0.75 on the curve is at
        // full height.
        float animValue = (animScale >= 0.75f) ? 1 : animScale / 0.75f;
        if (animValue < 1) {
            canvas.scale(1, animValue, 0, bottom);
        }
        canvas.drawPath(path, this.curvePaint);
        // 用渐变色填充曲线下方的区域
        canvas.translate(0, curvePaint.getStrokeWidth() / 2);
        if (gradientPaint.getShader() != null) {
            // These calls extend the caller's path in place; the base class rebuilds itemPath with
            // applyItemPath before each hook that takes it.
            path.lineTo(((float) stopPos[0]), bottom);
            path.lineTo(((float) startPos[0]), bottom);
            path.close();
            canvas.drawPath(path, gradientPaint);
        }
        canvas.restore();
    }

    @Override
    public void drawCurveLine(Canvas canvas, Path path, float[] startPos, float[] stopPos) {
        float bottom = getHeight() - this.curvePaddingBelow - this.curvePaddingAbove - this.curveInset;
        canvas.save();
        canvas.clipRect(startPos[0] - 1, -1000, stopPos[0], bottom);
        float animValue = (animScale >= 0.75f) ? 1 : animScale / 0.75f;
        if (animValue < 1) {
            canvas.scale(1, animValue, 0, bottom);
        }
        canvas.drawPath(path, this.curvePaint);
        // 用渐变色填充曲线下方的区域
        canvas.translate(0, curvePaint.getStrokeWidth() / 2 - 1);
        if (gradientPaint.getShader() != null) {
            path.lineTo(((float) stopPos[0]), bottom);
            path.lineTo(((float) startPos[0]) - 1, bottom);
            path.close();
            canvas.drawPath(path, gradientPaint);
        }
        canvas.restore();
    }

    @Override
    public void drawPointMarker(Canvas canvas, float xPos, float yPos, String text) {
        // Uses the same bottom and growth scale as the curve, so the guide line and dot move with
        // the animated curve.
        float bottom = getHeight() - this.curvePaddingBelow - this.curvePaddingAbove - this.curveInset;
        canvas.save();
        float animValue = (animScale >= 0.75f) ? 1 : animScale / 0.75f;
        if (animValue < 1) {
            canvas.scale(1, animValue, 0, bottom);
        }
        // 绘制纵向游标线
        canvas.drawLine(xPos, yPos, xPos, bottom, cursorPaint);
        // 绘制该点的具体位置
        canvas.drawPoint(xPos, yPos, pointPaint);
        canvas.restore();
    }

    /**
     * Sets up only gradientPaint, curveInset and screenWidth; the other paints must be assigned
     * from outside.
     */
    public final void initPaints() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        curveInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);
    }

    @Override
    public float getCurvePaddingAbove() {
        return curvePaddingAbove;
    }

    @Override
    public float getCurvePaddingBelow() {
        return curvePaddingBelow;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (curvePaint == null) {
            return;
        }
        if (paramsChanged) {
            long start = System.nanoTime();
            this.paramsChanged = false;
            textDescent = textPaint.descent();
            textAscent = textPaint.ascent();
            float curveStrokeFix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            // Room above the curve for the cursor: half the dot, the arrow, the gap and a bubble
            // of text height plus two labelPadding.
            curvePaddingAbove = (dotSize / 2 + markerSize + this.gapSize) + labelPadding * 2 + textDescent - textAscent;
            curvePaddingBelow = dotSize / 2 + axisLabelPaint.descent() - axisLabelPaint.ascent() + curveStrokeFix;
            textBaseline = (dotSize / 2 + markerSize + this.gapSize) + labelPadding + textDescent;
            if (gradientStops != null && gradientColors != null && gradientStops.length == gradientColors.length && gradientStops.length > 1) {
                float referenceMax = curveHelper.getValueAtHeightPer(1);
                float referenceMin = curveHelper.getValueAtHeightPer(0);

                // y runs from 0 at the top of the curve area to minHeight at its bottom; minHeight
                // matches the base class's curve height when curveInset is 8 dp. curveHelper must
                // be set once a gradient is configured.
                float maxHeight = 0;
                float minHeight = getHeight() - (curvePaddingAbove + curvePaddingBelow + this.curveInset * 2);

                float startPos = gradientStops[0];
                float stopPos = gradientStops[gradientStops.length - 1];
                // Linear map from value to y: min 0, max 100, minHeight 200 puts stop 25 at y 150
                // and stop 75 at y 50; the gradient runs between these along the centre line, and
                // CLAMP extends the end colours beyond them.
                float percentageY1 = ((startPos - referenceMin) * (maxHeight - minHeight) / (referenceMax - referenceMin)) + minHeight;
                float percentageY2 = ((stopPos - referenceMin) * (maxHeight - minHeight) / (referenceMax - referenceMin)) + minHeight;
                // 渐变位置按首尾两个值归一化
                float[] gradientStops = new float[this.gradientStops.length];
                for (int i = 0; i < this.gradientStops.length; i++) {
                    gradientStops[i] = (this.gradientStops[i] - startPos) / (stopPos - startPos);
                }
                LinearGradient gradient = new LinearGradient(getWidth() / 2f, percentageY1,
                        getWidth() / 2f, percentageY2, this.gradientColors, gradientStops, Shader.TileMode.CLAMP);
                gradientPaint.setShader(gradient);
            } else {
                gradientPaint.setShader(null);
            }
            // Logs the milliseconds spent on the recalculation.
            Log.d("ComplexCurveChartItemVi", "onDraw.isParamsChange:" + "useTime=" + (System.nanoTime() - start) / 1000000f);
        }
        long start = System.nanoTime();
        super.onDraw(canvas);
        // 绘制分割线
        canvas.drawLine(getWidth() / 2f, getHeight() - this.curvePaddingBelow - cursorLength * 3, getWidth() / 2f, getHeight() - this.curvePaddingBelow, cursorLinePaint);
        Log.d("ComplexCurveChartItemVi", "onDraw:" + "useTime=" + (System.nanoTime() - start) / 1000000f);
    }

    /**
     * Redraws only when the progress changes; 0.75 splits curve growth from cursor growth.
     */
    public void setAnimSch(float sch) {
        if (this.animScale != sch) {
            this.animScale = sch;
            invalidate();
        }
    }

    /**
     * Does not redraw; the callback is read at the next cursor draw.
     */
    public void setGetTextInCursorCallback(GetTextInCursorCallback callback) {
        this.textCallback = callback;
    }

    /**
     * Supplies the bubble's text and optional icon for the value under the cursor and the parent's
     * scroll position; both methods are called on every cursor draw.
     */
    public interface GetTextInCursorCallback {
        String getText(float value, float parentScrollPos);

        Drawable getDrawable(float value, float parentScrollPos);
    }

}
