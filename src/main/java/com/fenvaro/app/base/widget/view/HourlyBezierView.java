/*
 * Draws one column of an hourly chart: a slice of two shared curves, primary and secondary, each
 * with a marker dot and a value label. The caller passes full-width paths, point lists, per-column
 * indices, flags and values through setPaths, setPoints, setIndices and setValues. onDraw shifts
 * each path by index view widths so that only this column's slice shows, then places the marker at
 * that index's point. setPoints, setIndices and setValues do not redraw on their own; setPaths,
 * setData and refresh do. animatedValue clips the curves for a reveal, and onMeasure fixes the
 * width at viewWidth.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.weather.ui.StyleableIds;
import app.weather.core.common.util.view.metrics.DensityUtils;
import app.settings.WeatherUtils;
import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HourlyBezierView extends View implements ViewWrapper {


    /**
     * Line and marker colors of the two curves. They are read from XML once and default to the
     * holo light and dark blues.
     */
    public final int primaryColor;
    public final int secondaryColor;


    public Paint  primaryLinePaint, secondaryLinePaint, textPaint,circlePaint;

    public int textColor;
    /**
     * Color of the value labels. drawMarker sets textPaint to this color before each label, so
     * setTextPaintColor and setTheme keep it in step.
     */
    private int labelColor;
    public double primaryValue;
    public double secondaryValue;
    /**
     * The entry in each point list that belongs to this column. It is also the number of view
     * widths the shared path is shifted.
     */
    public int primaryIndex;
    public int secondaryIndex;
    public List<PointF> primaryPoints = new ArrayList<>();
    public List<PointF> secondaryPoints = new ArrayList<>();
    /**
     * Set by onMeasure to baseHeight, or to a larger exact height. It is also used as the clip
     * height in drawCurve.
     */
    public int viewHeight;
    public int baseHeight;
    public float textSize;

    /**
     * 1 draws the curves unclipped and 0 skips drawing altogether. Values in between clip the
     * curves to that fraction of the width.
     */
    public float animatedValue = 1f;

    public Path primaryPath;
    public Path secondaryPath;
    /**
     * For each index, true puts the primary label above its dot and the secondary label below it,
     * and false does the reverse.
     */
    public List<Boolean> flags;
    public float dotRadius;

    /**
     * Taken from the default locale at construction, not from the view's resolved layout
     * direction.
     */
    public boolean rtl;
    /**
     * The fixed measured width in pixels. It defaults to 60dp.
     */
    public int viewWidth;

    public HourlyBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourlyBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Locale locale = Locale.getDefault();
        final int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
        rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        textColor = ThemeUtils.getCustomAttr(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.HourlyBezierView);
        int bgColor = typedArray.getColor(StyleableIds.HourlyBezierView_backgroundColor, Color.TRANSPARENT);
        primaryColor = typedArray.getColor(StyleableIds.HourlyBezierView_primaryColor, getResources().getColor(android.R.color.holo_blue_light));
        secondaryColor = typedArray.getColor(StyleableIds.HourlyBezierView_secondaryColor, getResources().getColor(android.R.color.holo_blue_dark));
        // Defaults to 150dp. onMeasure never goes below this height.
        baseHeight = (int) typedArray.getDimension(StyleableIds.HourlyBezierView_baseHeight, dpToPx(context, 150f)); // 默认高度


        viewWidth = (int) typedArray.getDimension(StyleableIds.HourlyBezierView_viewWidth, dpToPx(context,60)); // 默认宽度



        textSize = typedArray.getDimension(StyleableIds.HourlyBezierView_textSize, spToPx(context, 11f));
        typedArray.recycle();

        setBackgroundColor(bgColor);
        initDotRadius(context);
        initPaints(context);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Truncates toward zero: 2dp at density 2.625 gives 5.25px, stored as 5.
     */
    public static int dpToPxInt(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // 工具方法
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the scaled density, so the user's font size setting changes the result: 11sp at a scale
     * of 3 gives 33px.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Draws a shifted copy of the path, so the caller's shared path is left unchanged for other
     * columns. For example, width 60 and index 3 move it 180px left, or right in RTL. The canvas
     * saved here is restored only at the end of drawMarker, so every drawCurve call must be
     * followed by drawMarker, and the clip also covers the marker.
     */
    public final void drawCurve(Canvas canvas,
                           List<PointF> points,
                           Paint linePaint,
                           int index,
                           Path path,
                           int color) {
        canvas.save();
        Path dstPath = new Path(path);
        if (!rtl) {
            dstPath.offset(-getWidth() * index, 0);
        } else {
            dstPath.offset(getWidth() * index, 0);
        }
        // 添加消失动画处理
        if (animatedValue < 1f) {
            if (!rtl) {
                canvas.clipRect(0, 0, getWidth() * animatedValue, viewHeight);
            } else {
                // With width 60 and animatedValue 0.25, LTR keeps x from 0 to 15 and RTL keeps x
                // from 45 to 60, so the reveal grows from the reading start.
                canvas.clipRect(getWidth() - getWidth() * animatedValue, 0, getWidth(), viewHeight);
            }
        }
        canvas.drawPath(dstPath, linePaint);
        if (!rtl) {
            if (points != null) {
                try {
                    if (points.size() >= 2) {
                        // Only the first column in LTR gets a dashed lead-in from the left edge to
                        // the first point.
                        if (index == 0) {
                            float startX =points.get(0).x;
                            float startY = points.get(0).y;  // 起点Y坐标
                            float firstPointY = points.get(1).y;  // 第一个锚点的Y坐标
                            // 虚线终点取第一个锚点关于起点的对称位置
                            float extendedEndY = firstPointY >= startY
                                    ? startY - (firstPointY - startY)
                                    : startY - firstPointY + startY;

                            // This is the same object as linePaint, so the dash effect is cleared
                            // after drawing to keep later path draws on this paint solid.
                            Paint dashedPaint = linePaint;
                            dashedPaint.setColor(color);
                            dashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                            canvas.drawLine(0f,extendedEndY, startX, startY, dashedPaint);
                            dashedPaint.setPathEffect(null);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Draws a dot at the horizontal centre, at the Y of points[index], then the formatted value
     * 15dp above or below it. The method ends with the restore that matches drawCurve's save. When
     * overlap is true, the inner fill uses secondaryColor instead of color.
     */
    public final void drawMarker(Canvas canvas,
                            boolean overlap,
                            List<PointF> points,
                            int index,
                            int color,
                            boolean isTop,
                            double value) {
        float circleX = getWidth() / 2f;
        float circleY = points.get(index).y;

        // 绘制外边框
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(color);
        // circlePaint has a 3.5dp stroke, so this pass reaches dotRadius plus half the stroke,
        // about 3.75dp, and forms the ring. The later FILL pass covers only the 2dp core.
        canvas.drawCircle(circleX, circleY, dotRadius, circlePaint);

        // 绘制内部填充
        if (overlap) {
            // 重叠状态：内部填充用次要线条颜色
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(secondaryColor);
            canvas.drawCircle(circleX, circleY, dotRadius, circlePaint);
        } else {
            // 非重叠：内部填充用当前线条颜色
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(color);
            canvas.drawCircle(circleX, circleY, dotRadius, circlePaint);
        }

        // 绘制数值文字
        textPaint.setTextSize(textSize);
        float textSpace = 15f ;

        float textX = getWidth() / 2f;
        float textY = isTop ? points.get(index).y - dpToPx(getContext(), textSpace)
                : points.get(index).y + dpToPx(getContext(), textSpace);

        String text = WeatherUtils.formatTemperature(value);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textPaint.setColor(labelColor);
        // Moves the baseline by half of (ascent + descent) so the text is centred on textY. With
        // ascent -30 and descent 8, the baseline moves down 11px.
        canvas.drawText(text, textX, textY - (metrics.ascent + metrics.descent) / 2f, textPaint);

        // 恢复画布状态
        canvas.restore();
    }


    public final void initPaints(Context context) {
        // 初始化线条画笔
        primaryLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryLinePaint.setStrokeWidth(dpToPxInt(context, 2f));
        primaryLinePaint.setColor(primaryColor);
        primaryLinePaint.setStyle(Paint.Style.STROKE);

        secondaryLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryLinePaint.setStrokeWidth(dpToPxInt(context, 2f));
        secondaryLinePaint.setColor(secondaryColor);
        secondaryLinePaint.setStyle(Paint.Style.STROKE);

        // 初始化文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // labelColor starts equal to textColor. Later only setTextPaintColor and setTheme change
        // it.
        labelColor = textColor;
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // No style is set here because drawMarker sets the style before every circle.
        circlePaint.setStrokeWidth(dpToPx(context, 3.5f));
    }

    public final void initDotRadius(Context context) {
        // 初始化圆点半径
        dotRadius = dpToPx(context, 2f);
    }


    /**
     * requestLayout makes onMeasure run again, so changes to baseHeight or viewWidth take effect.
     */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }


    public void setValues(double primaryValue, double secondaryValue) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public void setPaths(Path primaryPath, Path secondaryPath) {
        this.primaryPath = primaryPath;
        this.secondaryPath = secondaryPath;
        refresh();
    }

    public void setPoints(List<Boolean> flags,
                          List<PointF> primaryPoints,
                          List<PointF> secondaryPoints) {
        this.flags = flags;
        this.primaryPoints = primaryPoints;
        this.secondaryPoints = secondaryPoints;
    }

    public void setIndices(int primaryIndex, int secondaryIndex) {
        this.primaryIndex = primaryIndex;
        this.secondaryIndex = secondaryIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Exact equality with 0 skips the whole draw, including the markers.
        if (animatedValue == 0) {
            return;
        }
        if (primaryPath == null || secondaryPath == null) {
            return;
        }
        if (primaryPoints == null || primaryPoints.isEmpty()) {
            return;
        }
        if (secondaryPoints == null || secondaryPoints.isEmpty()) {
            return;
        }
        // A curve is drawn only when its index is within flags. The secondary curve is drawn
        // first, so the primary curve and its marker end up on top.
        if (secondaryIndex < flags.size()) {
            drawCurve(canvas, secondaryPoints, secondaryLinePaint, secondaryIndex, secondaryPath, secondaryColor);
            // Compares the values truncated toward zero: 21.8 and 21.2 both give 21 and count as
            // the same.
            boolean isSameTemp = (int) primaryValue == (int) secondaryValue;
            drawMarker(canvas,
                    isSameTemp,
                    secondaryPoints,
                    secondaryIndex,
                    secondaryColor,
                    !flags.get(secondaryIndex),
                    secondaryValue);

        }
        if (primaryIndex < flags.size()) {
            drawCurve(canvas, primaryPoints, primaryLinePaint, primaryIndex, primaryPath, primaryColor);
            drawMarker(canvas, false,
                    primaryPoints,
                    primaryIndex,
                    primaryColor,
                    flags.get(primaryIndex),
                    primaryValue);
        }


    }


    /**
     * The width is always viewWidth, whatever the spec says. The height is baseHeight, or the
     * exact height if that is larger, plus 10dp. For example, an exact 120dp with a 150dp base
     * gives 160dp.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取系统建议的高度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 检查 MeasureSpec 模式
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            viewHeight = Math.max(heightSize, baseHeight);
        } else {
            viewHeight = baseHeight;
        }
        // 设置测量尺寸
        setMeasuredDimension(viewWidth,
                viewHeight + (int) DensityUtils.dpToPx(10f));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the same 2dp radius, so a change in size does not change the dot.
        initDotRadius(getContext());
    }

    /**
     * 更新动画值
     */
    public void setAnimatedValue(float value) {
        animatedValue = value;
        invalidate();
    }


    /**
     * The contents of the list are not used. Any non-null list only triggers refresh.
     */
    public void setData(List<?> data){
        if(data == null){
            return;
        }
        refresh();
    }

    public void setTextPaintColor(int colorInt) {
        textColor = colorInt;
        labelColor = colorInt;
        textPaint.setColor(colorInt);
    }

    /**
     * Does nothing when textColor is -1. Otherwise it recolors textPaint and copies the result
     * into labelColor, which drawMarker reads.
     */
    public void setTheme(Resources.Theme theme) {
        if (textColor != -1) {
            ThemeUtils.setPaintColorFromTheme(textPaint, theme, textColor);
            labelColor = textPaint.getColor();
            invalidate();
        }
    }
}
