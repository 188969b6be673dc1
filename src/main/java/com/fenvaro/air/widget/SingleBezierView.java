/*
 * Draws one column of a line chart: a shared path is shifted left by the view width times the
 * position index so this view shows its own slice, with a dot and the integer value at that index
 * centred horizontally. Callers supply the path, points, position and value through setters;
 * setLinePath and a non-null setData trigger relayout and redraw, while the other setters wait for
 * the next draw. drawClippedPath saves the canvas and drawPointMarker restores it, so they must
 * run as a pair in that order. animatedValue below 1 reveals only a left fraction of the width,
 * and 0 draws nothing.
 */
package com.fenvaro.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.global.AqiLevel;
import app.air.base.R;
import app.util2.AqiColorMapper;

import java.util.ArrayList;
import java.util.List;

public class SingleBezierView extends View {
    /**
     * Indexed by position; only the y of that entry is read, since the dot's x is always the
     * view's centre.
     */
    public List<PointF> points;
    public Path linePath;
    public Paint linePaint, textPaint, dotPaint;
    /**
     * measuredHeight is set in onMeasure and used as the clip height during the reveal animation.
     */
    public int defaultWidth, defaultHeight, measuredHeight;
    public float textSize;
    /**
     * The number written as text above the dot.
     */
    public int itemData;
    public float dotRadius;

    /**
     * Serves both as the index into points and as the multiplier for the path's horizontal offset.
     */
    public int position;
    public final int lineColor;
    /**
     * Fraction of the width revealed, from 0 to 1; setAnimatedValue redraws on each change.
     */
    public float animatedValue = 1.0f;

    public SingleBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        points = new ArrayList<>();
        // Missing attributes fall back to a transparent background, 150dp height, 60dp width and
        // 11sp text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SingleBezierView);
        int bgColor = ta.getColor(R.styleable.SingleBezierView_bgColor, Color.TRANSPARENT);
        lineColor = ta.getColor(R.styleable.SingleBezierView_lineColor, getResources().getColor(AqiLevel.defaultColor));
        defaultHeight = (int) ta.getDimension(R.styleable.SingleBezierView_default_height, dipToFloatPixels(context, 150));
        defaultWidth = (int) ta.getDimension(R.styleable.SingleBezierView_default_width, dipToFloatPixels(context, 60));
        textSize = ta.getDimension(R.styleable.SingleBezierView_text_size, spToPixels(context, 11));
        ta.recycle();
        setBackgroundColor(bgColor);
        initDotRadius(context);
        initPaints(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The cast truncates toward zero, so 2.6 px becomes 2.
     */
    public static int dipToPixels(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static float dipToFloatPixels(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static float spToPixels(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public final void drawClippedPath(Canvas canvas, Paint paint, int widthMulti, Path path) {
        Path clipPath = new Path(path);
        // With width 60 and widthMulti 2 the path moves 120 px left, so its segment from x 120 to
        // 180 lands in this view's 0 to 60.
        clipPath.offset(-getWidth() * widthMulti, 0);
        // Saved here and restored after the point marker, which drops the clip below.
        canvas.save();
        // While animating, only the revealed part of the width is drawn
        if (animatedValue < 1f) {
            // For example animatedValue 0.5 on a 60 px view keeps only x 0 to 30 visible.
            canvas.clipRect(0, 0, animatedValue * getWidth(), measuredHeight);
        }
        canvas.drawPath(clipPath, paint);
    }

    public final void drawPointMarker(Canvas canvas, List<PointF> points, int widthMulti, int data) {
        float x = getWidth() / 2f;
        // position must be a valid index into points, otherwise get throws
        // IndexOutOfBoundsException.
        float y = points.get(widthMulti).y;
        // The first pass, using the 3.5dp stroke, paints a disc wider than dotRadius; the second
        // fills just the radius on top of it.
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(x, y, dotRadius, dotPaint);
        dotPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, dotRadius, dotPaint);
        textPaint.setTextSize(textSize);
        x = getWidth() / 2f;
        // The text is placed 15dp above the point.
        y = points.get(widthMulti).y - dipToFloatPixels(getContext(), 15);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textPaint.setAlpha(200);
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on y; alpha 200 of 255 makes the text slightly translucent.
        canvas.drawText(String.valueOf(data), x, y - (fontMetrics.ascent + fontMetrics.descent) / 2, textPaint);
        // Pops the state saved in drawClippedPath.
        canvas.restore();
    }

    public final void initPaints(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dipToPixels(context, 2));
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(dipToFloatPixels(context, 3.5f));
        dotPaint.setColor(lineColor);
    }

    public final void initDotRadius(Context context) {
        dotRadius = dipToFloatPixels(context, 2);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Stroke width comes first and width second; no relayout is requested, so the new width
     * applies only at the next measure.
     */
    public void setWidthAndStrokeWidth(int strokeWidth, int width) {
        this.defaultWidth = width;
        this.linePaint.setStrokeWidth(strokeWidth);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also skips the save and restore pair, keeping the canvas stack balanced.
        if (animatedValue == 0f) return;
        if (linePath == null || points == null || points.isEmpty()) return;
        drawClippedPath(canvas, linePaint, position, linePath);
        drawPointMarker(canvas, points, position, itemData);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            // An exact height is raised to at least defaultHeight, so an exact 100 with the
            // default 150 gives 150.
            measuredHeight = Math.max(height, defaultHeight);
        } else {
            measuredHeight = defaultHeight;
        }
        // Width is always defaultWidth whatever the spec asks, and 10dp is added below the clip
        // height.
        setMeasuredDimension(defaultWidth, measuredHeight + (int) AqiColorMapper.dpToPx(10));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initDotRadius(getContext());
    }

    /**
     * The list contents are not stored; a non-null list only triggers a relayout and redraw.
     */
    public void setData(List<?> data) {
        if (data == null) {
            return;
        }
        refresh();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Kept by reference without a redraw, so later changes to the list show up on the next draw.
     */
    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public void setLinePath(Path linePath) {
        this.linePath = linePath;
        refresh();
    }

    public void setItemData(int itemData) {
        this.itemData = itemData;
    }

    public void setLinePaintColor(int color) {
        linePaint.setColor(color);
        dotPaint.setColor(color);
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
    }

    public void setAnimatedValue(float animatedValue) {
        this.animatedValue = animatedValue;
        invalidate();
    }
}
