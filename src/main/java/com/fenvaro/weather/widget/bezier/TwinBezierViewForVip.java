/*
 * Draws one column of a two-line temperature chart: the caller supplies two shared paths, their
 * point lists, which point index this column shows, and the two values. onDraw draws each line
 * shifted so that only this column's slice of the path lands in the view, optionally clipped by
 * the sweep fraction. It then marks the point at the horizontal center and writes its formatted
 * value above or below it. setPoints, setPosition, setItemData and setLinePath must all be called
 * before drawing, because onDraw skips drawing while paths or point lists are null or empty. The
 * width is fixed at lineInterval, so adjacent columns tile the full path.
 */
package com.fenvaro.weather.widget.bezier;

import android.content.Context;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.fenvaro.weather.R;

import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.core.common.util.view.metrics.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TwinBezierViewForVip extends View {
    /**
     * Set in onMeasure and used as the clip height during the sweep.
     */
    private int viewHeight; //控件整体高度
    private List<PointF> mPoints1, mPoints2;//折线坐标集合
    private Path linePath1, linePath2;//折线
    private Paint linePaint, textPaint, circlePaint; //画笔，画折线、圆点与文字
    private float pointRadius; //小圆点半径
    private int lineInterval; //x轴上的数据间距
    private final float textSize; //文字大小
    private final int minViewHeight; //控件最小高度
    private int position1;
    private int position2;
    /**
     * Sweep fraction from 0 to 1; at 0 nothing is drawn and below 1 the lines are clipped.
     */
    private float animSch = 1;
    private double bezierValue1;
    private double bezierValue2;
    private int textColor = Color.WHITE;

    /**
     * Color resource IDs, resolved through getResources() at draw time, not color values.
     */
    private final int lineColor1 = R.color.max_bezier_chart_line;
    private final int lineColor2 = R.color.min_bezier_chart_line;
    private boolean isTextUp;//是否是向上的文字
    private boolean isRtl;

    public TwinBezierViewForVip(Context context) {
        this(context, null);
    }

    public TwinBezierViewForVip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TwinBezierViewForVip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPoints1 = new ArrayList<>();
        mPoints2 = new ArrayList<>();
        // Direction comes from the default locale, not from the view's own layout direction.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // Attributes are read by index within BezierWeatherView; defaults are 150dp minimum
        // height, 60dp column width and 12sp text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BezierWeatherView);
        int backgroundColor = typedArray.getColor(0, Color.TRANSPARENT);
        minViewHeight = (int) typedArray.getDimension(5, dp2pxF(context, 150));
        lineInterval = (int) typedArray.getDimension(4, dp2pxF(context, 60));
        if (!AppSettings.isVip()){
            // When AppSettings.isVip() is false, the attribute is overridden so six columns fill
            // the screen width, e.g. 1080px gives 180px.
            lineInterval = DensityUtils.getScreenWidth(getContext())/6;
        }
        textSize = typedArray.getDimension(6, sp2pxF(context, 12));
        typedArray.recycle();
        setBackgroundColor(backgroundColor);
        initSize(context);
        initPaint(context);
    }

    /**
     * dp转成px
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * dp转成px
     */
    public static float dp2pxF(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    private void drawBezierLines(Canvas canvas, int lineColor, int position, Path path, List<PointF> points) {
        // This save is balanced by the restore at the end of drawPointText, so each call must be
        // followed by drawPointText or the clip leaks into later drawing.
        canvas.save();
        Log.d("drawBezierLines: ", Integer.toHexString(lineColor) + "_______________0x7f060087");
        linePaint.setColor(getResources().getColor(lineColor));

        linePaint.setStrokeWidth(dp2pxF(getContext(), 2));
        linePaint.setStyle(Paint.Style.STROKE);
        // A copy is shifted so the shared path stays untouched for other columns. Example: width
        // 60 and position 2 shift it by -120, bringing x 120..180 into view; in RTL it shifts the
        // other way.
        Path p = new Path(path);
        if (!isRtl) {
            p.offset(-getWidth() * position, 0);
        } else {
            p.offset(getWidth() * position, 0);
        }
        if (animSch < 1) {
            if (!isRtl) {
                // Example: animSch 0.5 with width 60 shows x 0..30; in RTL it shows 30..60,
                // sweeping from the right.
                canvas.clipRect(0, 0, animSch * getWidth(), viewHeight);
            } else {
                canvas.clipRect(getWidth() - animSch * getWidth(), 0, getWidth(), viewHeight);
            }
        }
        canvas.drawPath(p, linePaint);

        try {
            // Only the first column draws the dashed lead-in, and it needs two points to find a
            // slope.
            if (points != null && points.size() >= 2 && position == 0) {
                float x0 = points.get(0).x;
                float y0 = points.get(0).y;
                float y1 = points.get(1).y;
                float y = y0;
                // Mirrors the first segment about point 0 to find where the line meets x = 0.
                // Example: y0 = 100 and y1 = 120 give y = 80, while y1 = 80 gives y = 120.
                if (y1 >= y0) {
                    y = y0 - (y1 - y0);
                } else {
                    y = y0 - y1 + y0;
                }

                linePaint.setColor(getResources().getColor(lineColor));
                linePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                canvas.drawLine(0, y, x0, y0, linePaint);
                // Cleared so the next drawPath call is solid.
                linePaint.setPathEffect(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawPointText(Canvas canvas, List<PointF> mPoints, int position, int lineColor, boolean textUp, double value) {
        float x = getWidth()/2.0f;
        // Throws if position is not a valid index into mPoints.
        float y = mPoints.get(position).y;
        // The dot is filled twice in the same color, first as fill-and-stroke with the 3dp stroke,
        // then as a plain fill.
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(getResources().getColor(lineColor));
        canvas.drawCircle(x, y, pointRadius, circlePaint);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(lineColor));
        canvas.drawCircle(x, y, pointRadius, circlePaint);

        textPaint.setTextSize(textSize);
        x = getWidth()/2.0f;
        // The label is placed 15dp above or below the point depending on textUp.
        y = textUp ? mPoints.get(position).y - dp2pxF(getContext(), 15) : mPoints.get(position).y + dp2pxF(getContext(), 15);

        String text = WeatherUtils.formatTemperature(value);
        Log.d("drawBezierLines: ", text + "---------------");
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // to center the text vertically on y.
        canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, textPaint);
        canvas.restore();
    }

    private void initPaint(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dp2px(context, 2));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Used only by the FILL_AND_STROKE pass of the dot.
        circlePaint.setStrokeWidth(dp2pxF(context, 3));
    }

    //初始化尺寸
    private void initSize(Context context) {
        pointRadius = dp2pxF(context, 3);
    }

    /**
     * sp转成px
     */
    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转成px
     */
    public static float sp2pxF(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged() {
        // requestLayout re-runs onMeasure, and invalidate schedules onDraw.
        requestLayout();
        invalidate();
        Log.d("bezierCurveView", "notifyDataSetChanged: " + toString());
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animSch == 0) return;
        if (linePath1 == null || linePath2 == null) return;
        if (mPoints1 == null || mPoints1.isEmpty()) return;
        if (mPoints2 == null || mPoints2.isEmpty()) return;
        drawBezierLines(canvas, lineColor1, position1, linePath1, mPoints1);
        // The two labels take opposite sides, so when isTextUp is true the first value is written
        // above its point and the second below.
        drawPointText(canvas, mPoints1, position1, lineColor1, isTextUp, bezierValue1);
        drawBezierLines(canvas, lineColor2, position2, linePath2, mPoints2);
        drawPointText(canvas, mPoints2, position2, lineColor2, !isTextUp, bezierValue2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact height is raised to at least minViewHeight; any other mode uses minViewHeight.
        // The width ignores the spec and is always lineInterval.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            viewHeight = Math.max(heightSize, minViewHeight);
        } else {
            viewHeight = minViewHeight;
        }
        setMeasuredDimension(lineInterval, viewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the point radius is recomputed; it does not depend on the new size.
        initSize(getContext());
    }

    /**
     * 设置扫过的比例
     *
     * @param animSch 百分比
     */
    public void setAnimatedValue(float animSch) {
        // No clamping is done; 1 or more draws unclipped.
        this.animSch = animSch;
        invalidate();
    }


    /**
     * 数据不为空时刷新视图
     *
     * @param chartData 数据
     */
    public void setData(List<BezierData> chartData) {
        // The list's contents are not stored; a non-null list only triggers a re-layout and
        // redraw.
        if (chartData == null) {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Values are only stored; a later redraw is needed for them to show.
     */
    public void setItemData(double bezierValue1, double bezierValue2) {
        this.bezierValue1 = bezierValue1;
        this.bezierValue2 = bezierValue2;
    }

    /**
     * The only setter besides setData that triggers a redraw, so it is best called after the other
     * setters.
     */
    public void setLinePath(Path linePath1, Path linePath2) {
        this.linePath1 = linePath1;
        this.linePath2 = linePath2;
        notifyDataSetChanged();
    }

    /**
     * The lists are stored by reference, and the caller must keep each index used by setPosition
     * within them.
     */
    public void setPoints(boolean isTextUp, List<PointF> mPoints1, List<PointF> mPoints2) {
        this.isTextUp = isTextUp;
        this.mPoints1 = mPoints1;
        this.mPoints2 = mPoints2;
    }

    /**
     * Each value is both the point index for the label and the number of view widths the path is
     * shifted.
     */
    public void setPosition(int position1, int position2) {
        this.position1 = position1;
        this.position2 = position2;
    }

    /**
     * Takes a color value rather than a resource ID, applied when the labels are next drawn.
     */
    public void setTextPaint(int textColor) {
        this.textColor = textColor;
    }

    public static class BezierData {
        public String text;
        public int value;

        public BezierData(int value, String text) {
            this.value = value;
            this.text = text;
        }
    }

}
