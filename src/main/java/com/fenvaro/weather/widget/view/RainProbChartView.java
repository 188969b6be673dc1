/*
 * Draws one vertical bar for a rain probability, with its percentage written above the bar top.
 * The bar height is the stored fraction times animSch, so a caller can grow the bar by stepping
 * setSch from 0 to 1. When the product is zero, a dot is drawn instead of a line.
 */
package com.fenvaro.weather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenvaro.weather.R;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class RainProbChartView extends View {
    public static final int TEXT_SIZE = 13;
    public Paint linePaint;
    public Paint pointPaint;
    public Paint textPaint;
    private int textColor = 0xffffffff;

    public int rainPer = 0;
    public float per = 0f;
    public float animSch = 1;

    public RainProbChartView(Context context) {
        super(context);
        init();
    }

    public RainProbChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RainProbChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RainProbChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    
    private void init(){
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(getResources().getColor(R.color.normal_rain_color));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setColor(getResources().getColor(R.color.zero_rain_color));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), TEXT_SIZE));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fraction of the drawable height to fill, scaled by animation progress.
        float p = this.per * animSch;
        int h = this.getWidth()/2;
        // Integer division: the stroke is a third of the width, and the dot stroke is a quarter of
        // it.
        linePaint.setStrokeWidth(this.getWidth()/3);
        pointPaint.setStrokeWidth(h/2);
        // The bar base is half a width above the bottom, and the range excludes a width's worth of
        // margin. For example, on a 40x200 view, y is 180 and the range is 160, so rainPer 55 (per
        // 0.5) puts topy at 100 and the text baseline at 80.
        int y = this.getHeight() - h;

        float topy = y - (this.getHeight() - h * 2) * p;
        float texty = topy - h;

        if(p == 0f){
            canvas.drawPoint(h, y, pointPaint);
        }else{
            canvas.drawLine(h, y, h, topy, linePaint);
        }

        canvas.drawText(this.rainPer+"%", h, texty, textPaint);
    }

    public void setAllPer(int rainPer) {
        // Values of 100 or more are shown as 99; negatives pass through unchanged.
        if(rainPer >= 100){
            rainPer = 99;
        }
        this.rainPer = rainPer;
        // Dividing by 110 rather than 100 keeps even 99 at 0.9 of the range, leaving room above
        // for the label.
        per = rainPer / 110f;
        invalidate();

    }

    /**
     * Progress is clamped to 0..1 so the bar never exceeds the stored fraction.
     */
    public void setSch(float sch){
        if(sch > 1){
            sch =  1;
        }else if(sch < 0){
            sch = 0;
        }

        this.animSch = sch;
        invalidate();
    }

    public void setTextColor(int color){
        this.textColor = color;
        textPaint.setColor(color);
    }
}
