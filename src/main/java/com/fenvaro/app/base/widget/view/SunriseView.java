/*
 * Draws a dashed circular arc that rises from a baseline between two side margins. A solid segment
 * covers progress times scale of the arc from its left end, an icon is centred at that segment's
 * tip, and a label sits under each arc end. onDraw does nothing until icon is set, and rebuilds
 * the arc geometry from the current size on every draw. initPaints derives all sizes from display
 * density once; setRootPosition later replaces horizontalMargin.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class SunriseView extends View {
    public static final String TAG = SunriseView.class.getSimpleName();
    public Path arcPath = new Path();
    public Path progressPath = new Path();
    public PathEffect dashEffect;
    public PathMeasure pathMeasure;
    /**
     * 画笔
     */
    public Paint textPaint;
    public Paint linePaint;
    /**
     * 图标
     */
    public Bitmap icon;
    /**
     * 文字
     */
    public String leftText = "";
    public String rightText = "";
    /**
     * 水平边距
     */
    public float horizontalMargin;
    /**
     * 大小 dp
     */
    public float iconSize;
    public float textSize;
    public float strokeWidth;
    /**
     * 进度 0 ~ 1
     */
    public float progress = 0;
    /**
     * 比例
     */
    public float scale = 1f;
    public float[] pos;

    public SunriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pos = new float[2];
        initPaints();
    }

    public SunriseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pos = new float[2];
        initPaints();
    }

    /**
     * Adds 0.5 as a rounding bias but keeps the float: density 2 turns 24dp into 48.5px.
     */
    public static float dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    public final void initPaints() {
        iconSize = dpToPx(getContext(), 24);
        textSize = dpToPx(getContext(), 12);
        horizontalMargin = dpToPx(getContext(), 32);
        strokeWidth = dpToPx(getContext(), 2);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);

        dashEffect = new DashPathEffect(new float[]{strokeWidth / 2, 2 * strokeWidth}, 0);

        pathMeasure = new PathMeasure();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon == null) {
            return;
        }
        /* 绘制时间 */
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAlpha(180);
        // 左边文字
        canvas.drawText(leftText,
                0 + horizontalMargin + 10,
                getHeight(),
                textPaint);

        // 右边文字
        canvas.drawText(rightText,
                getWidth() - horizontalMargin - 10,
                getHeight(),
                textPaint);
        /* 绘制日出曲线 */
        // 基准线
        float baseYPos = getHeight() - textSize - 10;
        // 底部线
        linePaint.setStrokeWidth(strokeWidth / 2);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setAlpha(127);
        linePaint.setPathEffect(null);
        canvas.drawLine(horizontalMargin / 2,
                baseYPos + strokeWidth / 2,
                getWidth() - horizontalMargin / 2,
                baseYPos + strokeWidth / 2,
                linePaint);
        /* 圆弧顶点，弧线过高时下移 */
        float arcTop = iconSize / 2;
        // Caps the arc's height at halfSpan minus half an icon so it stays flatter than a
        // semicircle: width 400, margin 64, baseline 250 and a 48px icon give halfSpan 136,
        // trigger the cap, and move arcTop to 138.
        float halfSpan = getWidth() / 2f - horizontalMargin;
        if (baseYPos - arcTop + iconSize / 2 > halfSpan) {
            arcTop = baseYPos - halfSpan + iconSize / 2;
        }
        /* offsetX */
        float offsetX = 0 + horizontalMargin - getWidth() / 2f;
        /* offsetY */
        float offsetY = baseYPos - arcTop;
        /* 垂直平分线的斜率 k */
        float k = -1 / (offsetY / offsetX);
        /* 垂直平分线函数 y = kx + b  带入两点求b */
        float b = baseYPos - k * (0 + horizontalMargin);  // 带入 b = y - kx
        // k is the slope of the line through the left end (margin, baseY) perpendicular to the
        // chord up to the apex. That line meets the vertical through the apex at calY, and the
        // angle at the left end is right, so apex to calY is a diameter and its midpoint is the
        // centre. Continuing the example: k ≈ 1.214, b ≈ 172.3, calY ≈ 415.1, centre y ≈ 276.6 and
        // radius ≈ 138.6.
        float calY = k * (getWidth() / 2f) + b;
        float arcYPos = (calY - arcTop) / 2 + arcTop;
        /* 半径 radius */
        float radius = arcYPos - arcTop;
        /* 圆弧角度 */
        double line = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
        // A chord of length c subtends 2·asin(c / 2r): 176.2 / 277.1 ≈ 0.636 gives about 78.9°.
        // The arc starts that many degrees before the top at 270° and sweeps twice as far, ending
        // at the right end.
        float total = (float) (2 * Math.toDegrees(Math.asin(line / radius / 2)));
        arcPath.reset();
        arcPath.arcTo(getWidth() / 2f - radius,
                arcYPos - radius,
                getWidth() / 2f + radius,
                arcYPos + radius,
                270 - total,
                total * 2,
                true);
        // 日出曲线
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(127);
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(arcPath, linePaint);
        /* 绘制进度线 */
        pathMeasure.setPath(arcPath, false);
        float length = pathMeasure.getLength();
        progressPath.reset();
        // The segment grows from the arc's left end; progress and scale multiply, so scale 0.5 at
        // progress 1 shows half the arc.
        pathMeasure.getSegment(0, length * progress * scale, progressPath, true);

        // This clip is not restored, so for the rest of this draw nothing shows below the baseline
        // stroke; the dashed arc was drawn earlier and is unaffected.
        canvas.clipRect(0,
                baseYPos + strokeWidth / 2,
                getWidth(),
                getHeight(),
                Region.Op.DIFFERENCE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(255);
        linePaint.setPathEffect(null);
        canvas.drawPath(progressPath, linePaint);
        pathMeasure.getPosTan(length * progress * scale, pos, null);
        // Offsetting by half of iconSize centres the bitmap only when it is iconSize square.
        canvas.drawBitmap(icon, pos[0] - iconSize / 2, pos[1] - iconSize / 2, linePaint);
    }

    /**
     * The int is read as dp; no redraw is requested.
     */
    public void setRootPosition(int position) {
        horizontalMargin = dpToPx(getContext(), position);
    }
}
