/*
 * Draws a horizontal temperature-range bar. A rounded translucent track spans the whole view, a
 * gradient line marks the day's low to high on a wider min–max scale, and an optional ringed
 * marker shows the current temperature. setRange converts the temperatures to 0–1 ratios of the
 * view width and invalidates. onDraw turns those ratios into x positions, clamped so the ends stay
 * inside the rounded track.
 */
package com.fenvaro.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import chart.BarChartView;

import app.weather.core.common.util.view.metrics.DensityUtils;

/**
 * 水平的温度范围图表
 */

public class HorizonTempLevelView extends BarChartView {
    public Paint markerPaint;
    public float startRatio;
    public float endRatio;
    /**
     * The stops sit at 0, 0.5 and 1 of the full view width, so a line's colors depend on where it
     * falls on the overall scale.
     */
    public int[] gradientColors = new int[]{Color.parseColor("#FF2AF2FF"), Color.parseColor("#FFFFD60A"), Color.parseColor("#FFFF5C38")};
    /**
     * -1 means no marker; onDraw draws a marker only for a ratio above 0.
     */
    public float markerRatio = -1;
    public Paint trackPaint;
    public Paint progressPaint;
    public float strokeWidth;
    public int trackColor;


    public HorizonTempLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint();
        trackColor = Color.parseColor("#33000000");
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        strokeWidth = DensityUtils.dpToPx( 5);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

    }


    /**
     * Ratios are positions on the minTemp..maxTemp scale. For example, a scale of 10..30 with a
     * day of 15..25 and a current 20 gives startRatio 0.25, endRatio 0.75 and markerRatio 0.5.
     * Equal minTemp and maxTemp make this float division yield infinite or NaN ratios.
     */
    public final void setRange(float minTemp, float maxTemp, float dailyMinTemp, float dailyMaxTemp, float currentTemp) {
        float totalRange = maxTemp - minTemp;
        startRatio = (dailyMinTemp - minTemp) / totalRange;
        endRatio = (dailyMaxTemp - minTemp) / totalRange;
        // Float.MAX_VALUE stands for no current temperature; a reading outside the day's range
        // also clears the marker.
        if (currentTemp != Float.MAX_VALUE && currentTemp <= dailyMaxTemp && currentTemp >= dailyMinTemp) {
            markerRatio = (currentTemp - minTemp) / totalRange;
            markerPaint = new Paint();
            markerPaint.setStrokeCap(Paint.Cap.ROUND);
            markerPaint.setStyle(Paint.Style.FILL);
            markerPaint.setStrokeWidth(strokeWidth);
            markerPaint.setColor(Color.WHITE);
            markerPaint.setAntiAlias(true);
            // The marker's SRC_IN blending needs the view drawn into a software layer, so that it
            // composites against the pixels already drawn.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            markerRatio = -1;
        }
        invalidate();
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw background
        int wid = getWidth();
        float height = (float) getHeight();
        float r = (float) height/2;
        canvas.drawRoundRect(0, 0, (float) wid, height, r, r, trackPaint);
        //draw progress
        if (progressPaint.getShader() == null) {
            float startX=0;
            Shader strokeShader = new LinearGradient(startX, r, getWidth(), r, gradientColors, new float[]{0, 0.5f, 1f}, Shader.TileMode.CLAMP);
            progressPaint.setShader(strokeShader);
        }
        float startX = startRatio * wid;
        float endX = endRatio * wid;
        // Half the height is kept clear at each end, matching the track's corner radius.
        if (startX < r) {
            startX = r;
        }
        if (endX > (float) wid-r) {
            endX = wid - r;
        }
        canvas.drawLine(startX, r, endX, r, progressPaint);
        if (markerRatio > 0 && markerPaint != null) {
            float markerX = markerRatio * wid;
            // The marker center is kept at least r inside each end of the range line.
            if (markerX < startX + r) {
                markerX = startX + r;
            }
            if (markerX > endX - r) {
                markerX = endX - r;
            }
            //draw marker
            canvas.save();
            // SRC_IN paints the track color only where pixels already exist, so this 1.5r circle
            // recolors the bar around the marker. The white 0.7r disc drawn next then leaves a
            // ring.
            markerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            markerPaint.setColor(trackColor);
            canvas.drawCircle(markerX, r, r * 1.5f, markerPaint);
            canvas.restore();
            markerPaint.setXfermode(null);
            markerPaint.setColor(Color.WHITE);
            canvas.drawCircle(markerX, r, r * 0.7f, markerPaint);
        }
    }

}
