/*
 * Draws two colored curves inside a narrow, fixed-width cell, each from a prepared Path and its
 * point list, with a dot and a formatted temperature label at each curve's point for this cell.
 * Callers fill the public paths, point lists, indexes, values and labelAbove fields, then call
 * refresh or setAnimatedValue to redraw. onDraw pairs drawCurve with drawLabel for each curve, and
 * the order matters: drawCurve saves the canvas and may clip it, and drawLabel restores it.
 * animatedValue reveals the curves progressively from the reading-direction start, bounded
 * vertically by measuredHeight from onMeasure.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import app.weather.base.core.PurchasesStrings;
import app.weather.ui.StyleableIds;
import app.settings.WeatherUtils;
import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TwinBezierView extends View implements ViewWrapper {
    /**
     * Stays -1 unless getCustomAttr returns another value; setTheme skips recoloring the text
     * while it is -1.
     */
    public int textColor = -1;
    public List<PointF> firstPoints = new ArrayList<>();
    public List<PointF> secondPoints = new ArrayList<>();
    public Path firstPath;
    public Path secondPath;
    public float dotRadius;
    public Paint linePaint;
    public Paint dotPaint;
    public Paint textPaint;
    public int defaultHeight;
    public int defaultWidth;
    public int measuredHeight;
    public final int firstColor;
    public final int secondColor;
    public float textSize;
    /**
     * Fraction of the width revealed: 0 draws nothing and 1 or more draws without clipping.
     */
    public float animatedValue = 1;
    public Path drawnPath;
    /**
     * True puts the first curve's label above its point and the second's below; false swaps them.
     */
    public boolean labelAbove;
    /**
     * Column index of this cell in each curve. It picks which point gets the dot and label, and
     * how far drawCurve shifts the path.
     */
    public int firstIndex;
    public int secondIndex;
    public double firstValue;
    public double secondValue;
    /**
     * Read once from the default locale at construction. It mirrors the path shift and the reveal
     * clip, and turns off the dashed lead-in line.
     */
    public boolean rtl;

    public TwinBezierView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinBezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.TwinBezierView);
        int mBackgroundColor = ta.getColor(StyleableIds.TwinBezierView_backgroundColor, 0);
        textColor = ThemeUtils.getCustomAttr(attrs);

        // Defaults are 150dp by 60dp. onMeasure always uses defaultWidth, and uses defaultHeight
        // as the minimum height.
        defaultHeight = (int) ta.getDimension(StyleableIds.TwinBezierView_viewHeight, dpToPixel(context, 150f));
        defaultWidth = (int) ta.getDimension(StyleableIds.TwinBezierView_viewWidth, dpToPixel(context, 60f));
        firstColor = ta.getColor(StyleableIds.TwinBezierView_firstLineColor, getResources().getColor(PurchasesStrings.bezierFirstLine));
        secondColor = ta.getColor(StyleableIds.TwinBezierView_secondLineColor, getResources().getColor(PurchasesStrings.bezierSecondLine));
        textSize = ta.getDimension(StyleableIds.TwinBezierView_labelTextSize, spToPixel(context, 11.0f) ) ;
        ta.recycle();
        setBackgroundColor(mBackgroundColor);
        // initPaints reads textSize and textColor, so it must run after both are assigned above.
        initDotRadius(context);
        initPaints(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Truncates toward zero: 2dp at density 2.625 is 5.25 and returns 5.
     */
    public static int dpToPixelInt(Context context,float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    public static float dpToPixel(Context context,float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Unlike the dp conversions, this also follows the user's font scale.
     */
    public static float spToPixel(Context context,float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Works on a copy of path, so the caller's Path is never offset. It leaves the canvas saved,
     * and possibly clipped, for the following drawLabel to restore.
     */
    public final void drawCurve(Canvas canvas, int color, int offsetFlag, Path path, List<PointF> points) {
        canvas.save();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(dpToPixel(getContext(), 2f));
        linePaint.setStyle(Paint.Style.STROKE);
        drawnPath = new Path(path);
        if (!rtl) {
            // Shifts the path by one view width per index. With width 60 and offsetFlag 2, LTR
            // moves it by -119 and RTL by +120, so a path laid out across consecutive columns
            // shows its column-2 stretch here.
            drawnPath.offset(-getWidth() * offsetFlag + 1, 0);
        } else {
            drawnPath.offset(getWidth() * offsetFlag, 0);
        }
        // Partial reveal: with animatedValue 0.5 and width 60, LTR keeps x 0..30 and RTL keeps x
        // 30..60.
        if (animatedValue < 1f) {
            if (!rtl) {
                canvas.clipRect(0, 0, animatedValue * getWidth(), measuredHeight);
            } else {
                canvas.clipRect(getWidth() - animatedValue * getWidth(), 0, getWidth(), measuredHeight);
            }
        }
        canvas.drawPath(drawnPath, linePaint);
        if (!rtl && points != null) {
            try {
                // Only column 0 in LTR draws a dashed lead-in from the left edge to the first
                // point.
                if (points.size() >= 2 && offsetFlag == 0) {
                    float startX = points.get(0).x;
                    float startY = points.get(0).y;
                    float endY = points.get(1).y;
                    float dashStartY;
                    // Both branches give 2*startY - endY. With startY 50, endY 70 gives 30 and
                    // endY 40 gives 60, so the dash carries the first segment's rise or fall back
                    // to the left edge.
                    if (endY >= startY) {
                        dashStartY = startY - (endY - startY);
                    } else {
                        dashStartY = startY - endY + startY;
                    }
                    linePaint.setColor(color);
                    linePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                    canvas.drawLine(0, dashStartY, startX, startY, linePaint);
                    // Clears the dash so later strokes with linePaint, including the next curve,
                    // are solid.
                    linePaint.setPathEffect(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when index is past the list's end. The dot and text always sit at the
     * horizontal center, and only the point's y is used.
     */
    public final void drawLabel(Canvas canvas, List<PointF> points, int index, int textColor, boolean above, double value) {
        if (index < points.size()) {
            float pointX = (float) getWidth() / 2;
            float pointY2 = points.get(index).y;
            dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dotPaint.setColor(textColor);
            canvas.drawCircle(pointX, pointY2, dotRadius, dotPaint);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(textColor);
            canvas.drawCircle(pointX, pointY2, dotRadius, dotPaint);
            float textX = (float) getWidth() / 2;
            float textY;
            // The label is centered 15dp above or below the point. onDraw passes opposite values
            // for the two curves, so their labels land on different sides.
            if (above) {
                textY = points.get(index).y - dpToPixel(getContext(), 15f);
            } else {
                textY = points.get(index).y + dpToPixel(getContext(), 15f);
            }
            String tempVal = WeatherUtils.formatTemperature(value);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their half-sum centers the
            // text vertically on textY rather than putting its baseline there.
            float baseline = textY - (fontMetrics.ascent + fontMetrics.descent) / 2;
            canvas.drawText(tempVal, textX, baseline, textPaint);
            // Balances the canvas.save() in drawCurve, removing that curve's reveal clip before
            // the next curve is drawn.
            canvas.restore();
        }
    }

    public final void initPaints(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dpToPixelInt(context, 2f));
        linePaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(dpToPixel(context, 3f));
    }

    public final void initDotRadius(Context context) {
        dotRadius = dpToPixel(context, 3f);
    }

    /**
     * requestLayout reruns onMeasure and invalidate schedules onDraw with the current public
     * fields.
     */
    public void refresh() {
        requestLayout();
        invalidate();
        Log.d("bezierCurveView", "notifyDataSetChanged: " + this.toString());
    }

    @Override
    public View getView() {
        return this;
    }

    public int getViewHeight() {
        return defaultHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // At 0 nothing is revealed, so drawing is skipped entirely.
            if (animatedValue == 0) {
                return;
            }
            // Both curves are drawn only when both paths and both point lists are present and
            // non-empty; otherwise the view stays blank.
            if (firstPath != null && secondPath != null && firstPoints != null && !firstPoints.isEmpty() && secondPoints != null && !secondPoints.isEmpty()) {
                drawCurve(canvas, firstColor, firstIndex, firstPath, firstPoints);
                drawLabel(canvas, firstPoints, firstIndex, firstColor, labelAbove, firstValue);
                drawCurve(canvas, secondColor, secondIndex, secondPath, secondPoints);
                drawLabel(canvas, secondPoints, secondIndex, secondColor, !labelAbove, secondValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width is always defaultWidth, whatever the width spec. With a 150px default, an exact
        // 100px spec yields 150 and an exact 200px spec yields 200; AT_MOST and UNSPECIFIED yield
        // 150.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            measuredHeight = Math.max(measureHeightSize, defaultHeight);
        } else {
            measuredHeight = defaultHeight;
        }
        setMeasuredDimension(defaultWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initDotRadius(getContext());
    }

    /**
     * Expected range is 0 to 1. Values of 1 or more draw unclipped, and 0 draws nothing.
     */
    public void setAnimatedValue(float animatedValue) {
        this.animatedValue = animatedValue;
        invalidate();
    }

    public void setData(List<?> data) {
        // A null list is ignored. Any other list only triggers refresh; its elements are not read
        // here.
        if (data == null) return;

        refresh();
    }

    public void setTextPaint(int textColor) {
        this.textPaint.setColor(textColor);
        // Alpha is applied after setColor because setColor replaces the alpha with the color's
        // own. The text ends up at 200 of 255 opacity.
        this.textPaint.setAlpha(200);
    }


    public void setTheme(Resources.Theme theme) {
        // Re-resolves the text color against the new theme only when a custom text color was found
        // at construction.
        if (textColor != -1) {
            ThemeUtils.setPaintColorFromTheme(textPaint, theme, textColor);
            invalidate();
        }
    }
}
