/*
 * Draws the vertical value axis of a curve chart: a Y axis line whose arrowhead rises from the
 * bottom to the top as animScale goes from 0 to 1, a short X axis stub with its own arrowhead, and
 * three ticks with labels for the top, middle and bottom values. The paints, labelHeight,
 * labelSpacing and tickSize are public fields assigned from outside, and the values come from the
 * attached CurveViewHelper. onDraw works out text metrics and the vertical insets once, then
 * mirrors each x position against the view width when the layout direction is RTL. setAnimSch and
 * setCurveViewHelper store their input and request a redraw.
 */
package com.fenvaro.app.base.widget.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class ComplexCurveChartAxisYView extends View {
    // 默认顶部padding
    public float topPadding;
    // 默认坐标轴箭头的大小
    public float arrowSize;
    // 默认坐标箭头距离左/右侧内边距的间隔
    public float innerInset;
    // 默认坐标箭头距离左/右侧边的间隔
    public float edgeOffset;

    /**
     * Used only to place the axis ends: half a labelHeight and two labelSpacing go into topY, half
     * a labelHeight goes into bottomInset.
     */
    public float labelHeight, labelSpacing;
    public Paint labelPaint;
    public float tickSize;
    public Paint axisPaint;
    public Paint textPaint;
    public Paint guidePaint;

    /**
     * True until the first draw with data; after that textBaselineOffset, topY and bottomInset
     * stay fixed, so later changes to labelPaint, labelHeight or labelSpacing only take effect if
     * this is set back to true.
     */
    public boolean metricsPending = true;
    /**
     * Added to a tick's y to get a baseline that centres the label on it: with ascent -20 and
     * descent 5 it is 25 / 2 - 5 = 7.5, so the text spans y - 12.5 to y + 12.5.
     */
    public float textBaselineOffset;

    public CurveViewHelper<?> curveHelper;
    public Path arrowPath = new Path();

    // 顶部刻度的基准位置
    public float topY;
    // bottomY = getHeight()-bottomInset;
    public float bottomInset;

    /**
     * Animation progress, 1 by default so an unanimated view draws its final state; at 0 the Y
     * arrow and top tick sit at the bottom and the top and bottom labels read zero.
     */
    public float animScale = 1;

    public ComplexCurveChartAxisYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public ComplexCurveChartAxisYView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    /**
     * Converts the fixed dp sizes to pixels for the current display density.
     */
    public final void initSizes() {
        topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        innerInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        edgeOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only guidePaint is checked here, yet labelPaint, axisPaint and textPaint are read below,
        // so all of them must be set before the first draw with data.
        if (guidePaint == null) {
            return;
        }
        if (curveHelper == null || curveHelper.isEmpty()) {
            return;
        }
        if (metricsPending) {
            metricsPending = false;

            // Ascent is negative, so descent - ascent is the full text height of labelPaint.
            float descent = labelPaint.descent();
            float ascent = labelPaint.ascent();
            textBaselineOffset = (descent - ascent) / 2 - descent;

            // The top tick sits below topPadding, half a label, two label spacings and one text
            // height; bottomInset is measured up from the view's bottom edge.
            topY = topPadding + labelHeight / 2 + labelSpacing * 2 + descent - ascent;
            bottomInset = labelHeight / 2 + descent - ascent + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        }


        // 绘制坐标线
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            axisPaint.setStyle(Paint.Style.FILL);
            // startY lies half a tickSize below the X axis line, so the vertical line reaches past
            // the horizontal one.
            float startY = getHeight() - bottomInset + tickSize / 2;
            // 绘制坐标线箭头,随动画从底部移动到顶部
            float endY = 0;
            // Example: height 400, bottomInset 40, tickSize 2 gives startY 361; animScale 0.5 puts
            // the arrow at 180.5, animScale 1 at 0.
            float arrowY = startY + (endY - startY) * this.animScale;
            arrowPath.reset();
            // Half arrowhead: a vertical edge of arrowSize and a base of arrowSize / 2 on the
            // outer side, to the right here and to the left in the LTR branch.
            arrowPath.moveTo(getWidth() - edgeOffset, arrowY);
            arrowPath.lineTo(getWidth() - edgeOffset, arrowY + arrowSize);
            arrowPath.lineTo(getWidth() - edgeOffset + arrowSize / 2, arrowY + arrowSize);
            arrowPath.close();
            canvas.drawPath(arrowPath, axisPaint);
            // 绘制X轴箭头
            arrowPath.reset();
            // In RTL the X arrowhead sits near the start edge; its tip at x = arrowSize lies
            // closer to the edge than innerInset while arrowSize < innerInset, as with the 8 and
            // 16 dp defaults.
            arrowPath.moveTo(arrowSize, getHeight() - bottomInset - tickSize / 2);
            arrowPath.lineTo(innerInset, getHeight() - bottomInset - tickSize / 2);
            arrowPath.lineTo(innerInset, getHeight() - bottomInset - tickSize / 2 + arrowSize / 2);
            arrowPath.close();
            canvas.drawPath(arrowPath, axisPaint);

            axisPaint.setStyle(Paint.Style.STROKE);
            // The lines are drawn after the style switches to STROKE; the vertical line starts
            // just below the arrowhead, so it follows the animated arrow.
            canvas.drawLine(getWidth() - edgeOffset + tickSize / 2, arrowY + arrowSize, getWidth() - edgeOffset + tickSize / 2, startY, axisPaint);
            canvas.drawLine(getWidth() - edgeOffset, getHeight() - bottomInset, innerInset, getHeight() - bottomInset, axisPaint);
        } else {
            // LTR branch: the same shapes as above, with x measured from the left edge.
            axisPaint.setStyle(Paint.Style.FILL);
            float startY = getHeight() - bottomInset + tickSize / 2;
            // 绘制坐标线箭头,随动画从底部移动到顶部
            float endY = 0;
            float arrowY = startY + (endY - startY) * this.animScale;
            arrowPath.reset();
            arrowPath.moveTo(edgeOffset, arrowY);
            arrowPath.lineTo(edgeOffset, arrowY + arrowSize);
            arrowPath.lineTo(edgeOffset - arrowSize / 2, arrowY + arrowSize);
            arrowPath.close();
            canvas.drawPath(arrowPath, axisPaint);
            // 绘制X轴箭头
            arrowPath.reset();
            arrowPath.moveTo(getWidth() - arrowSize, getHeight() - bottomInset - tickSize / 2);
            arrowPath.lineTo(getWidth() - innerInset, getHeight() - bottomInset - tickSize / 2);
            arrowPath.lineTo(getWidth() - innerInset, getHeight() - bottomInset - tickSize / 2 + arrowSize / 2);
            arrowPath.close();
            canvas.drawPath(arrowPath, axisPaint);

            axisPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(edgeOffset - tickSize / 2, arrowY + arrowSize, edgeOffset - tickSize / 2, startY, axisPaint);
            canvas.drawLine(edgeOffset - tickSize / 2, getHeight() - bottomInset, getWidth() - innerInset, getHeight() - bottomInset, axisPaint);
        }

        // 顶部、中间、底部刻度值
        float clickValueHigh = curveHelper.getValueAtHeightPer(1);
        float clickValue = curveHelper.getValueAtHeightPer(0);

        float topClickPos = topY + arrowSize;
        float bottomClickPos = getHeight() - bottomInset - arrowSize;
        // The top tick slides with animScale from the bottom tick up to its final place and the
        // middle stays halfway: top 60, bottom 360, animScale 0.5 gives top 210 and middle 285.
        topClickPos = bottomClickPos + (topClickPos - bottomClickPos) * this.animScale;
        float middleClickPos = (topClickPos + bottomClickPos) / 2;

        String topValue, middleValue, bottomValue;
        // 根据最顶部的刻度的值确定是哪种规则的刻度值
        if (clickValueHigh >= 10 || clickValueHigh <= -10) {
            topValue = "" + (int) (clickValueHigh * this.animScale);
            bottomValue = "" + (int) (clickValue * this.animScale);
            middleValue = "" + (int) (clickValueHigh + clickValue) / 2;
        } else {
            topValue = String.format(Locale.US, "%.1f", clickValueHigh * this.animScale);
            bottomValue = String.format(Locale.US, "%.1f", clickValue * this.animScale);
            middleValue = String.format(Locale.US, "%.1f", (clickValueHigh + clickValue) / 2 * this.animScale);
        }


        // Ticks run from half a tickSize to three and a half tickSize outside the axis, so each is
        // 3 tickSize long, and the labels end where the ticks begin.
        float startTickXRight = (tickSize / 2) + tickSize * 3;
        float stopTickXRight = (tickSize / 2);
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // 绘制刻度分割线
            canvas.drawLine(getWidth() - edgeOffset + startTickXRight, topClickPos, getWidth() - edgeOffset + stopTickXRight, topClickPos, axisPaint);
            canvas.drawLine(getWidth() - edgeOffset + startTickXRight, bottomClickPos, getWidth() - edgeOffset + stopTickXRight, bottomClickPos, axisPaint);
            canvas.drawLine(getWidth() - edgeOffset + startTickXRight, middleClickPos, getWidth() - edgeOffset + stopTickXRight, middleClickPos, axisPaint);
        } else {
            // 绘制刻度分割线
            canvas.drawLine(edgeOffset - startTickXRight, topClickPos, edgeOffset - stopTickXRight, topClickPos, axisPaint);
            canvas.drawLine(edgeOffset - startTickXRight, bottomClickPos, edgeOffset - stopTickXRight, bottomClickPos, axisPaint);
            canvas.drawLine(edgeOffset - startTickXRight, middleClickPos, edgeOffset - stopTickXRight, middleClickPos, axisPaint);
        }


        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // 绘制刻度值
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(" " + topValue, getWidth() - edgeOffset + startTickXRight, topClickPos + textBaselineOffset, textPaint);
            canvas.drawText(" " + bottomValue, getWidth() - edgeOffset + startTickXRight, bottomClickPos + textBaselineOffset, textPaint);
            canvas.drawText(" " + middleValue, getWidth() - edgeOffset + startTickXRight, middleClickPos + textBaselineOffset, textPaint);
        } else {
            // 绘制刻度值
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(topValue + " ", edgeOffset - startTickXRight, topClickPos + textBaselineOffset, textPaint);
            canvas.drawText(bottomValue + " ", edgeOffset - startTickXRight, bottomClickPos + textBaselineOffset, textPaint);
            canvas.drawText(middleValue + " ", edgeOffset - startTickXRight, middleClickPos + textBaselineOffset, textPaint);
        }

    }

    /**
     * Skips invalidate when the progress is unchanged, so feeding the same value on each animation
     * frame causes no redraw.
     */
    public void setAnimSch(float sch){
        if(this.animScale != sch){
            this.animScale = sch;
            invalidate();
        }
    }

    /**
     * Leaves metricsPending alone; the cached insets depend only on the paints and label sizes,
     * not on the helper.
     */
    public void setCurveViewHelper(CurveViewHelper<?> curveViewHelper) {
        this.curveHelper=curveViewHelper;
        invalidate();
    }
}
