/*
 * Base view for one item of a horizontally laid out curve chart; subclasses supply the paddings
 * and the four drawing hooks. onDraw reserves the subclass's paddings plus 8 dp above and below,
 * mirrors the canvas in RTL and shifts it left by position view widths before drawing the helper's
 * path, so that path is drawn in coordinates that span all items. While parentScrollPos is not
 * negative it also draws a cursor at the helper's path position, and it ends with the point
 * marker. Each setter stores its value and requests a redraw.
 */
package com.fenvaro.app.base.widget.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public abstract class CurveItemViewBase extends View {

    public String text;
    public int position;
    public CurveViewHelper<?> curveHelper;
    /**
     * -1 means no cursor; any value of 0 or more makes onDraw draw one.
     */
    public float parentScrollPos = -1;
    /**
     * Buffers the helper fills; they are reused on every draw instead of being allocated each
     * frame.
     */
    public float[] posBuffer = new float[2];
    public float[] tempPos = new float[2];
    public float[] startCache = new float[2];
    public float[] stopCache = new float[2];
    public Matrix matrix = new Matrix();
    public Path itemPath = new Path();


    public CurveItemViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurveItemViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public abstract float getCurvePaddingAbove();

    public abstract float getCurvePaddingBelow();


    public abstract void drawCurveLine(Canvas canvas, Path path, float[] startPos, float[] stopPos);
    public abstract void drawCurveFill(Canvas canvas, Path path, float[] startPos, float[] stopPos);


    public abstract void drawCursor(Canvas canvas, float xPos,
                                    float yPos, int position, String text, float value, float parentScrollPos);

    public abstract void drawPointMarker(Canvas canvas, float xPos, float yPos, String text);

    @Override
    public void onDraw(Canvas canvas) {
        if (curveHelper == null) {
            return;
        }
        if(curveHelper.isEmpty()){
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // 曲线区域的高度
        float curvePaddingTopToBottom = (this.getCurvePaddingAbove() + this.dpToPx(8)) +
                (this.getCurvePaddingBelow() + this.dpToPx(8));
        float curveObjHeight = height - curvePaddingTopToBottom;

        canvas.save();
        canvas.translate(0, this.getCurvePaddingAbove() + this.dpToPx(8));
        // Height of this item's point inside the curve area of the translated canvas.
        float cursorXPosHeight = this.curveHelper.getPointHeight(curveObjHeight, this.position);
        canvas.save();
        // 如果是rtl的，将镜相翻转
        if (this.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // Mirrors around the view's centre, so the point at width / 2 keeps its place.
            canvas.scale(-1, 1, this.getWidth() / 2f, 0);
        }
        // 第一个item额外绘制绕当前点旋转180度的曲线
        if (this.position == 0) {
            // The first item also draws a copy of its segment rotated 180 degrees about its own
            // point. The cache lines below compute stop = 2 * start - stop, reflecting stop
            // through start: start (50, 100) and stop (150, 80) give (-50, 120).
            curveHelper.applyItemPath(this.itemPath, width, curveObjHeight, this.position, this.startCache, this.stopCache);
            this.matrix.reset();
            this.matrix.setRotate(180, width / 2f, cursorXPosHeight);
            this.itemPath.transform(this.matrix);
            this.stopCache[0] -= (this.stopCache[0] - this.startCache[0]) * 2;
            this.stopCache[1] -= (this.stopCache[1] - this.startCache[1]) * 2;
            this.drawCurveFill(canvas, this.itemPath, this.startCache, this.stopCache);
        }
        // 绘制当前item对应的曲线段
        canvas.save();
        // Shifts the helper's path so this position's part lands in this view; applyItemPath runs
        // again because the position 0 branch rotated itemPath and overwrote the caches.
        canvas.translate(-this.position * width, 0);
        this.curveHelper.applyItemPath(this.itemPath, width, curveObjHeight, this.position, this.startCache, this.stopCache);
        drawCurveLine(canvas, this.itemPath, this.startCache, this.stopCache);
        // 下标行线
        if (parentScrollPos >= 0) {
            // posBuffer gets the path point at the parent's scroll position, and its y becomes a
            // height fraction: y 46 of 184 gives 1 - 0.25 = 0.75.
            curveHelper.getPathPos(this.parentScrollPos, posBuffer, width, curveObjHeight);
            canvas.save();
            if (this.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                // Mirrors back around the cursor's x so the bubble and its text are not reversed
                // in RTL.
                canvas.scale(-1, 1, posBuffer[0], 0);
            }
            this.drawCursor(canvas, this.posBuffer[0], this.posBuffer[1], this.position,
                    this.text, curveHelper.getValueAtHeightPer(1 - this.posBuffer[1] / curveObjHeight), this.parentScrollPos);
            canvas.restore();
        }
        canvas.restore();
        canvas.restore();
        // 在未翻转的画布上绘制当前点
        this.drawPointMarker(canvas, width / 2f, (cursorXPosHeight), this.text);
        canvas.restore();


    }


    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

	public void setCurveViewHelper(CurveViewHelper curveHelper) {
            this.curveHelper = curveHelper;
			invalidate();
	}

    public void setPosition(int i) {
		this.position = i;
		invalidate();
	}

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * A negative value hides the cursor on the next draw.
     */
    public void setParentScrollSch(float scrollX) {
        this.parentScrollPos = scrollX;
        invalidate();
    }
}
