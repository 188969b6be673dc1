/*
 * Draws one vertical progress bar with its number above it. setProgress clamps the percentage,
 * maps it to a fraction of the bar's travel and starts a 1.5-second ValueAnimator from 0 to 1,
 * whose updates go to an AnimationUpdateListener built with this view. onDraw places the bar top
 * from fraction times scale and draws the number just above that top.
 */
package com.fenvaro.weather.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fenvaro.weather.R;

import app.weather.core.common.util.view.metrics.DensityUtils;

import com.fenvaro.weather.widget.anim.AnimationUpdateListener;

public class ChartBar extends View {
    public static final int ZERO_VALUE = 0;
    //bar
    public Paint barPaint;
    public Paint dotPaint;
    public Paint textPaint;
    public int textColor;
    public float barWidth;
    public float textSize;
    public int barColor;
    public int progress = 0;

    //0-1
    public float fraction = 0f;
    public boolean useGradient;

    public float scale = 1;
    public int gradientColor;

    public ValueAnimator animator;

    public ChartBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes are read by raw index into the ChartBar styleable array, so these numbers
        // have to match that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartBar, 0, 0);

        this.textSize = a.getDimensionPixelSize(6, (int) DensityUtils.dpToPx( 14));
        this.textColor = a.getColor(5, Color.WHITE);
        this.barWidth = a.getDimensionPixelSize(2, (int) DensityUtils.dpToPx( 20));
        this.barColor = a.getColor(0, Color.WHITE);
        this.gradientColor = a.getColor(1, Color.WHITE);
        this.useGradient = a.getBoolean(4, true);
        a.recycle();

        //bar
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        if (useGradient) {
            // All three stops use gradientColor, so the clamped horizontal shader fills the bar
            // with that single color instead of barColor.
            LinearGradient linearGradient = new LinearGradient(-barWidth, 0, 0, 0, new int[]{gradientColor, gradientColor, gradientColor}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            barPaint.setShader(linearGradient);
        } else {
            barPaint.setColor(barColor);
        }

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setColor(barColor);
        // The dot drawn for a zero value uses barColor at alpha 188 of 255.
        dotPaint.setAlpha(188);

        barPaint.setStrokeWidth(barWidth);
        dotPaint.setStrokeWidth(barWidth);

        //text
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        if(animator==null){
            animator = ValueAnimator.ofFloat(0,1f);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new AnimationUpdateListener(this,2));
        }
        animator.setDuration(1500);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerWidth = (int) (getWidth()/2f);

        float value = fraction * scale ;

        // The bar bottom sits a quarter of the width above the view bottom, and the travel is the
        // height minus the full width. For example, width 40 and height 200 give centerWidth 20
        // and bottomY 190, and value 0.5 puts the top at 190 - 160 * 0.5 = 110.
        float bottomY = getHeight()-centerWidth/2f;

        float startY = bottomY - (getHeight()-centerWidth*2)*value ;

        // The text baseline is centerWidth/2 plus 10 px above the bar top, which is 90 in the
        // example above.
        float t = 10;
        float testY = startY - centerWidth/2f-t;

        // A zero value draws a single round point at the baseline instead of a line.
        if(value==0){
            canvas.drawPoint(centerWidth, bottomY, dotPaint);
        }else{
            canvas.drawLine(centerWidth, bottomY, centerWidth, startY, barPaint);
        }
        textPaint.setColor(textColor);
        canvas.drawText(progress + "", centerWidth, testY, textPaint);

    }

    /**
     * Values above 100 are clamped but negative ones are not. Dividing by 110 leaves headroom, so
     * 100 fills about 0.91 of the travel and 55 fills exactly half.
     */
    public void setProgress(int progress) {
        if (progress > 100)
            progress = 100;
        this.progress = progress;
        fraction = progress / 110f;

        // 启动动画，使得进度值平滑增加
        if(animator!=null){
            animator.start();
        }else{
            invalidate();
        }

    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textPaint != null)
            textPaint.setColor(textColor);
        invalidate();
    }

}
