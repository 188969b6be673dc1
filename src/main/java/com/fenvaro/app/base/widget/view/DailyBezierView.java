/*
 * Draws one column of a two-curve chart, with a dot and a value label for each curve at the
 * column's centre. The two Paths and point lists are set from outside in shared coordinates.
 * drawClippedPath shifts a path by the column width times its index so this column shows its own
 * slice, and drawValueLabel marks the point at that index. The save in drawClippedPath is undone
 * by the restore at the end of drawValueLabel, so the two must be called as a pair in that order.
 * animatedValue reveals the curves from the start edge, and measuring fixes the width at
 * viewWidth.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import app.weather.ui.StyleableIds;
import app.settings.WeatherUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyBezierView extends View {
    public Paint firstLinePaint; // 曲线画笔
    public Paint secondLinePaint; // 曲线画笔
    public Paint textPaint; // 文本画笔
    public List<PointF> secondPoints = new ArrayList<>(); // 数据点坐标列表
    public List<PointF> firstPoints = new ArrayList<>(); // 数据点坐标列表
    public Path secondPath; // 曲线路径
    public Path firstPath; // 曲线路径
    public boolean light = true;
    public Paint dotPaint;
    /**
     * Index of this column in the second series; it sets the path shift and picks the labelled
     * point.
     */
    public int secondIndex;
    public boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    /**
     * Fraction of the column revealed, from 0 to 1; 0 skips drawing entirely and 1 draws without
     * clipping.
     */
    public float animatedValue = 1.0f;

    // 配置参数
    public int firstColor; // 第一条曲线颜色
    public int secondColor; // 第二条曲线颜色
    public double firstValue;
    public double secondValue;
    /**
     * Index of this column in the first series, used the same way as secondIndex.
     */
    public int firstIndex = 0;
    public float textSize; // 文字大小
    public int defaultHeight; // 默认最小高度
    public int viewWidth; // 单列宽度
    public int measuredHeight;
    /**
     * When true, the first label goes above its point and the second below it; when false the
     * reverse.
     */
    public boolean flipVertical;
    public float pointRadius;

    public DailyBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.dailyBezierView);
        int backgroundColor = typedArray.getColor(StyleableIds.dailyBezierViewBackgroundColor, 0);
        firstColor = typedArray.getColor(StyleableIds.dailyBezierViewFirstColor,
                getResources().getColor(android.R.color.holo_blue_light));
        secondColor = typedArray.getColor(StyleableIds.dailyBezierViewSecondColor,
                getResources().getColor(android.R.color.holo_blue_dark));
        // Defaults of 150 dp height, 60 dp column width and 11 sp text apply when the layout
        // leaves the attributes out.
        defaultHeight = (int) typedArray.getDimension(StyleableIds.dailyBezierViewDefaultHeight, dipToPxFloat(context, 150));
        viewWidth = (int) typedArray.getDimension(StyleableIds.dailyBezierViewWidth, dipToPxFloat(context, 60));
        textSize = typedArray.getDimension(StyleableIds.dailyBezierViewTextSize, spToPx(context, 11));
        typedArray.recycle();

        // 设置背景色
        setBackgroundColor(backgroundColor);
        initPointRadius(context);
        initPaints(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }


    public static int dipToPx(Context context, float value) {
        // The cast truncates; e.g. 2 dp at density 2.75 is 5.5 px and becomes 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static float dipToPxFloat(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value,
                context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp,
                context.getResources().getDisplayMetrics());
    }

    public final void drawClippedPath(Canvas canvas, Paint paint, int index, Path path) {
        canvas.save();

        // Works on a copy so the offset does not change the shared path in firstPath or
        // secondPath.
        Path animatedPath = new Path(path);
        if (!isRtl) {
            // Moves the slice for this index to x = 0; e.g. with width 180 and index 2, path x
            // 360–540 lands at 0–180. In RTL the path moves right instead.
            animatedPath.offset(0 - getWidth() * index, 0);
        } else {
            animatedPath.offset(getWidth() * index, 0);
        }

        // Clips only while animating; e.g. at 0.5 in a 180 px column only x 0–90 is drawn, or
        // 90–180 in RTL.
        if (animatedValue < 1.0f) {
            if (!isRtl) {
                canvas.clipRect(0, 0,
                        animatedValue * getWidth(), measuredHeight);
            } else {
                canvas.clipRect(getWidth() - animatedValue * getWidth(), 0,
                        getWidth(), measuredHeight);
            }
        }

        // The canvas stays saved and clipped after this call, so the dot and label drawn next are
        // clipped too until drawValueLabel restores.
        canvas.drawPath(animatedPath, paint);
    }

    public final void drawValueLabel(Canvas canvas, List<PointF> points, int pointIndex, int pColor, boolean up, double value) {
        float x = getWidth() / 2f;
        float y = points.get(pointIndex).y;
        // The first circle includes the 3 dp stroke, so it is larger than the plain fill drawn
        // over it in the same colour.
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(pColor);
        canvas.drawCircle(x, y, pointRadius, dotPaint);

        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(pColor);
        canvas.drawCircle(x, y, pointRadius, dotPaint);

        // 2. 绘制数值文本
        float textX = getWidth() / 2f;
        float textY = up ?
                points.get(pointIndex).y - dipToPxFloat(getContext(), 15) :
                points.get(pointIndex).y + dipToPxFloat(getContext(), 15);

        String text = WeatherUtils.formatTemperature(value);
        Log.d("drawBezierLines: ", text + "---------------");
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the text on textY; e.g.
        // ascent -30 and descent 8 give a baseline of textY + 11.
        float baseline = textY - (fontMetrics.ascent + fontMetrics.descent) / 2;
        canvas.drawText(text, textX, baseline, textPaint);
        // Restore pairs with the save in drawClippedPath.
        canvas.restore();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints(Context context) {
        // 曲线画笔
        firstLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firstLinePaint.setStrokeWidth(dipToPx(context, 2)); // 曲线宽度
        firstLinePaint.setColor(firstColor);
        firstLinePaint.setStyle(Paint.Style.STROKE);

         // 第二条曲线画笔
        secondLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondLinePaint.setStrokeWidth(dipToPx(context, 2)); // 曲线宽度
        secondLinePaint.setColor(secondColor);
        secondLinePaint.setStyle(Paint.Style.STROKE);

        // 文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(dipToPxFloat(context,3));
    }

    public final void initPointRadius(Context context) {
        pointRadius = dipToPxFloat(context, 3);
    }

    /**
     * 数据更新通知
     */
    public void notifyDataSetChanged() {
        // requestLayout reruns onMeasure and invalidate schedules onDraw.
        requestLayout();
        invalidate();
        Log.d("bezierCurveView", "notifyDataSetChanged: " + toString());
    }

    // 提供一些必要的访问方法给外部使用

    /**
     * 返回默认高度
     */
    public int getViewHeight() {

        return defaultHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any zero reveal, missing path or empty point list skips the whole draw, so no save is
        // left without its restore.
        if (animatedValue == 0f) return;
        if (secondPath == null || firstPath == null) return;
        if (secondPoints == null || secondPoints.isEmpty()) return;
        if (firstPoints == null || firstPoints.isEmpty()) return;

        drawClippedPath(canvas, firstLinePaint, firstIndex, firstPath);
        drawValueLabel(canvas, firstPoints, firstIndex, firstColor, flipVertical, firstValue);

        drawClippedPath(canvas, secondLinePaint, secondIndex, secondPath);
        drawValueLabel(canvas, secondPoints, secondIndex, secondColor, !flipVertical, secondValue);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is kept only when it is at least defaultHeight; other specs use
        // defaultHeight; e.g. an exact 100 px with a 412 px default gives 412.
        if (mode == MeasureSpec.EXACTLY) {
            this.measuredHeight = Math.max(heightSize, defaultHeight);
        } else {
            this.measuredHeight = defaultHeight;
        }

        // The width is viewWidth whatever the width spec says.
        setMeasuredDimension(viewWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initPointRadius(getContext());
    }

    /**
     * Each call redraws, so an animator stepping from 0 to 1 reveals the curves progressively.
     */
    public void setAnimatedValue(float animatedValue) {
        this.animatedValue = animatedValue;
        invalidate();
    }

    public void setData(List<?> data) {
        // A null list is ignored without any relayout or redraw.
        if (data == null) return;


        notifyDataSetChanged();
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    /**
     * textPaint is created in the constructor, so this works at any time after it; the view is not
     * invalidated here.
     */
    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
    }
}
