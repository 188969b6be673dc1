/*
 * Draws one cell of a horizontally scrolled line chart. A path that spans every cell is shifted by
 * the cell's position times its width, so only this cell's slice shows. A dot and a value label
 * are then drawn at the cell's horizontal centre, at the height of points.get(position). drawCurve
 * saves the canvas and applies the reveal clip, and drawDot draws inside that clip and then
 * restores it, so the two must run in that order, as onDraw does. setPoints, setPosition and
 * setItemData only store values; setLinePath and setData request the relayout and redraw.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SingleBezierView extends View {
    //线条颜色
    public final int lineColor;

    public Paint linePaint,textPaint,dotPaint;
    public float dotRadius;
    public Path linePath;
    //所有点位置数据
    public List<PointF> points = new ArrayList<>();
    public boolean drawTemp=true;
    //是否是从右到左布局
    public boolean rtl;
    /**
     * Fraction of the cell revealed: 0 skips drawing entirely, 1 draws unclipped, and values in
     * between clip from the leading edge.
     */
    public float animatedValue=1;
    /**
     * Indexes points and also picks which slice of linePath this cell shows.
     */
    public int position;
    public double itemValue;

    public SingleBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ATTRS);
        int bgColor = typedArray.getColor(StyleableIds.BACKGROUND_COLOR, 0x00000000);
        lineColor = typedArray.getColor(StyleableIds.LINE_COLOR,getResources().getColor(android.R.color.holo_blue_light));
        minHeight = (int) typedArray.getDimension(StyleableIds.MIN_HEIGHT, dpToPx(context, 80));
        viewWidth = (int) typedArray.getDimension(StyleableIds.VIEW_WIDTH, dpToPx(context, 60));
        textSize = typedArray.getDimension(StyleableIds.TEXT_SIZE, spToPx(context, 11));
        typedArray.recycle();

        //初始化背景颜色
        setBackgroundColor(bgColor);

        initSizes(context);
        initPaints(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Taken from the default locale once at construction, not from the view's own layout
        // direction.
        rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;



    }

    public final void initSizes( Context context) {
        dotRadius = dpToPx(context, 2.0f);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void setLinePath(Path linePath) {
        this.linePath = linePath;
        refresh();
    }

    public void setTextPaintColor(int color){
        textPaint.setColor(color);
    }

    /**
     * Width is in pixels, and the dash uses on and off lengths equal to it, so 4 gives 4px dashes
     * with 4px gaps.
     */
    public void setLinePaint(int size){
        linePaint.setStrokeWidth(size);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{size, size}, 0);
        linePaint.setPathEffect(dashPathEffect);
    }


    public static float spToPx(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                value, context.getResources().getDisplayMetrics());
    }
    public static float dpToPx(Context context, float value){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,context.getResources().getDisplayMetrics());
    }
    public void setAnimatedValue(float animatedValue){
        this.animatedValue=animatedValue;
        invalidate();
    }

    public void setPoints(List<PointF> points){
        this.points=points;
    }

    public void setPosition(int position){
        this.position=position;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These exits all come before both draw calls, so drawCurve's save and drawDot's restore
        // either both run or neither does.
        if (animatedValue==0)return;
        if (linePath==null) return;

        if (points==null||points.isEmpty())return;
        drawCurve(canvas,linePaint,position,linePath);
            // position must be below points.size(), since drawDot reads points.get(position).
            drawDot(canvas, points,position, lineColor,itemValue);


    }

    public final int viewWidth, minHeight;
    public int viewHeight;
    public final float textSize;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is always viewWidth, whatever the spec allows. Height is the exact size raised to
        // minHeight, or minHeight otherwise, plus 10dp below: exact 100px with minHeight 160px
        // gives viewHeight 160.
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            //精确高度
            this.viewHeight = Math.max(viewHeight, minHeight);
        } else {
            this.viewHeight = minHeight;
        }
        setMeasuredDimension(viewWidth, this.viewHeight+ (int) DensityUtils.dpToPx(10));
    }


    public final void drawDot(Canvas canvas, List<PointF> points, int position, int color,double tempVaule) {
        // Only the point's y is read; the dot always sits at the cell's horizontal centre.
        float xOffset = getWidth() / 2f;
        float yOffset = points.get(position).y;
        // Stroked as well as filled, this pass covers the radius plus half of dotPaint's 3.5dp
        // stroke; the plain fill below is drawn over it in the same colour.
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(color);
        canvas.drawCircle(xOffset, yOffset, dotRadius, dotPaint);

        //绘制圆点
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(color);
        canvas.drawCircle(xOffset, yOffset, dotRadius, dotPaint);

        //绘制文本
        textPaint.setTextSize(textSize);
        float xTempOffset = getWidth() / 2f;
        float yTempOffset = points.get(position).y - dpToPx(getContext(),15);

        // The same number is shown either as a formatted temperature or as a wind speed value.
        String c=drawTemp?WeatherUtils.formatTemperature(tempVaule):String.valueOf(WeatherUtils.getWindSpeedValue(tempVaule));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.ascent;//基准线上面的高度
        float bottom = fontMetrics.descent;//基准线下面的高度
        int alpha = 200;
        textPaint.setAlpha(alpha);
        canvas.drawText(c,xTempOffset, yTempOffset-(top+bottom)/2,textPaint);
        //恢复 drawCurve 中保存的画布状态
        canvas.restore();
    }

    public final void initPaints(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dipToPx(context, 2));
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        dotPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(dpToPx(context,3.5f));
    }

    public static int dipToPx(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, context.getResources().getDisplayMetrics());
    }

    /**
     * Shifts a copy of the shared path left by index cell widths, or right under RTL: width 120
     * and index 3 offset it by -360. The saved state stays open for drawDot to restore.
     */
    public final void drawCurve(Canvas canvas, Paint paint, int index, Path path) {
        canvas.save();
        Path mPath = new Path(path);
        if (!rtl) {
            mPath.offset(-getWidth() * index, 0);
        } else {
            mPath.offset(getWidth() * index, 0);
        }
        // Width 120 at 0.5 keeps x 0 to 60, or 60 to 120 under RTL; the dot and label drawn
        // afterwards fall under the same clip.
        if (animatedValue<1) {
            if (!rtl) {
                canvas.clipRect(0, 0, getWidth() * animatedValue, viewHeight);
            } else {
                canvas.clipRect(getWidth() - (getWidth() * animatedValue), 0, getWidth(), viewHeight);
            }

        }
        paint.setPathEffect(null);
        canvas.drawPath(mPath, paint);

        try {

            // Only the first cell draws a dashed lead-in from its left edge to the first point.
            // Both branches of yTop reduce to 2*startY - startY2, which extends the first
            // segment's slope backwards: startY 50 and next y 70 give yTop 30.
            if (points!=null&&points.size()>=2&&index==0){
                float startX=points.get(0).x;
                float startY=points.get(0).y;
                float startY2=points.get(1).y;
                float yTop=startY2>=startY?startY-(startY2-startY):startY-startY2+startY;
                DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10},0);
                paint.setPathEffect(dashPathEffect);
                canvas.drawLine(0,yTop,startX,startY,paint);
                paint.setPathEffect(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }




    }



    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes dotRadius from the display density; w and h themselves are not used.
        initSizes(getContext());
    }
    /**
     * The list's contents are not read: null returns without redrawing, and any other list only
     * triggers refresh.
     */
    public void setData(List<?> trendBeanList) {
        if (trendBeanList == null) {
            return;
        }
        refresh();
    }

    public void setItemData(double itemData){
        this.itemValue=itemData;
    }

    public void setDrawTemp(boolean temp){
        this.drawTemp=temp;

    }
}
