/*
 * Draws an air-quality gauge as a thick, round-capped arc. A faint full-length background track is
 * drawn first, then a gradient progress arc whose length is value/maxValue of the track, scaled by
 * the inherited animProgress. setData stores the value and label, builds the gradient colors and
 * stop positions, and starts the inherited animation. Each onDraw then redraws both arcs and
 * pushes the animated number and the label into textView and labelView, which are assigned from
 * outside.
 */
package com.fenvaro.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.fenvaro.common.component.widgets.MyMarqueeText;

import app.util2.AqiColorMapper;

import forecast.weather.R;

import chart.BarChartView;

import app.weather.core.common.util.view.metrics.DensityUtils;

/**
 * 环形图表
 * See {@link aqi.ColorIndex}
 */

public class AirQualityArcView extends BarChartView {
    public Paint mCirclePaint;
    public Paint mTextPaint;
    public Paint mLabelPaint;
    public MyMarqueeText textView;
    public MyMarqueeText labelView;
    public int value;
    public int maxValue;
    public String label;
    /**
     * The track starts at 130° (clockwise from the positive x-axis) and spans 280°, so it ends at
     * 50° and leaves an 80° gap centered at the bottom.
     */
    public float startAngle = 130;
    public float sweepAngle = 280;
    public int[] mColor = null;
    /**
     * Stop positions for the seven gradient colors; setData fills them.
     */
    public float[] mPos = new float[7];


    public AirQualityArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(DensityUtils.dpToPx(11));
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);//线帽是圆心的
        mCirclePaint.setAntiAlias(true);


        mTextPaint = new Paint();//文字
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(DensityUtils.spToPx(getContext(), 24));
        mTextPaint.setStrokeWidth(DensityUtils.dpToPx( 1));
        mTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);

        mLabelPaint = new Paint();//标签
        mLabelPaint.setStyle(Paint.Style.FILL);
        mLabelPaint.setTextSize(DensityUtils.dpToPx( 12));
        mLabelPaint.setColor(getResources().getColor(R.color.white_B3FFFFFF));
        mLabelPaint.setStrokeCap(Paint.Cap.ROUND);
        mLabelPaint.setAntiAlias(true);

    }


    /**
     * 设置数据
     *
     * @param value 实际值
     * @param text  数值表示
     */
    public final void setData(int value, String text) {
        this.value = value;
        this.label = text;
        // The colors come from AqiColorMapper resource ids at rising AQI sample values. The last
        // one repeats the first sample, so the sweep gradient's color at 360° equals its color at
        // 0°.
        int[] colors = new int[7];
        //颜色
        colors[0] = resolveColor(AqiColorMapper.getAqiColor(50));
        colors[1] = resolveColor(AqiColorMapper.getAqiColor(100));
        colors[2] = resolveColor(AqiColorMapper.getAqiColor(150));
        colors[3] = resolveColor(AqiColorMapper.getAqiColor(200));
        colors[4] = resolveColor(AqiColorMapper.getAqiColor(250));
        colors[5] = resolveColor(AqiColorMapper.getAqiColor(350));
        colors[6] = resolveColor(AqiColorMapper.getAqiColor(50));

        mColor = colors;
        //色位置
        float ex = (360 - (startAngle - 90) * 2) / 360f;
        mPos[0] = 0.08f * ex;
        mPos[1] = 0.18f * ex;
        mPos[2] = 0.28f * ex;
        mPos[3] = 0.38f * ex;
        mPos[4] = 0.48f * ex;
        mPos[5] = 1f * ex;
        mPos[6] = 1f;
        startAnimation();
    }


    public final int resolveColor(int colorRes) {
        return getResources().getColor(colorRes);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing the shader paints the background track in a plain color; calling setAlpha after
        // setColor replaces the color's own alpha with 26.
        mCirclePaint.setShader(null);
        mCirclePaint.setColor(getResources().getColor(R.color.white_80FFFFFF));//背景
        mCirclePaint.setAlpha(26);
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view
        // bounds.
        float space = mCirclePaint.getStrokeWidth()/2;
        RectF rectF = new RectF(space,space,getWidth()-space,getHeight()-space);
        //draw background
        canvas.drawArc(rectF, startAngle, sweepAngle, false, mCirclePaint);

        if (value > 0) {
            if (mColor != null) {
                // The gradient is centered on the view and defined in canvas coordinates, so the
                // later canvas rotation turns it together with the arc.
                SweepGradient radialShader = new SweepGradient(getWidth() / 2, getHeight() / 2, mColor, mPos);
                mCirclePaint.setShader(radialShader);
            }
            mCirclePaint.setAlpha(255);
            // A maxValue left at 0 falls back to 500. For example, value 150 at animProgress 1
            // gives 150 / 500 * 280 = 84° of arc.
            if (maxValue == 0) {
                maxValue = 500;
            }
            //draw progress
            canvas.save();
            float sweep = value * 1f / maxValue * sweepAngle * animProgress;
            // Forward mode rotates to the track start and sweeps clockwise. Reverse mode rotates
            // to 50°, the track end (130 + 280 - 360), and sweeps counterclockwise by the same
            // amount.
            if(!reverse){
                canvas.rotate(startAngle, getWidth() / 2f, getHeight() / 2f);
                canvas.drawArc(rectF, 0, sweep, false, mCirclePaint);
            }else{
                canvas.rotate(50, getWidth() / 2f, getHeight() / 2f);
                canvas.drawArc(rectF, 0, -sweep, false, mCirclePaint);
            }
            canvas.restore();
        }
        float progress = animProgress;
        // The shown number counts up with animProgress. A value of -1 shows "--" only when (int)
        // (value * animProgress) is exactly -1, for example at animProgress 1.
        int v=(int) (value * progress);
        String crtValue = String.valueOf(v);
        if (textView != null) {
            if(v == -1){
                textView.setText("--");
            }else {
                textView.setText(crtValue);
            }
        }
        if (label != null) {
            if (labelView != null) {
                labelView.setText(label);
            }
        }

    }
}
