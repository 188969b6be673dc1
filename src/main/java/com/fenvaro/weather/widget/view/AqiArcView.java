/*
 * Draws an air quality gauge: a faint 290-degree track arc with a gap at the bottom, a coloured
 * progress arc over it, the current value and a description in the middle, and optionally the min
 * and max values below the arc ends. setValuesWithAnim starts two animators. One grows the sweep
 * angle from 0 and the other counts the number up from its current value. Each tick stores its
 * result in a field and posts a redraw. onDraw reads those fields, so both the arc and the number
 * follow the animation.
 */
package com.fenvaro.weather.widget.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fenvaro.weather.R;

import app.util2.AqiColorMapper;
import app.weather.core.common.util.view.metrics.DensityUtils;

public class AqiArcView extends View {
    private Paint mArcPaint;
    private Paint mValuePaint;
    private Paint mDescPaint;
    private int mMinValue;
    private int mMaxValue;
    private int mAnimatorValue;
    /**
     * Canvas angles run clockwise from 3 o'clock. Starting at 125 and sweeping mAngle (290) ends
     * at 415, which is 55, so the 70-degree gap is centred on the bottom.
     */
    private float startAngle = 125;
    private float endAngle = 55;
    private float mAngle = 290;
    /**
     * Current sweep of the progress arc in degrees, from 0 up to value/max times mAngle; only the
     * angle animator changes it.
     */
    private float mIncludedAngle = 0;
    private final int mStrokeWith = 6;
    private float centerX;
    private float centerY;
    private String mDes = "";
    private boolean showMaxMinValue ;

    public AqiArcView(Context context) {
        this(context, null);
    }

    public AqiArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void drawArc(Canvas canvas) {
        // setColor also replaces the paint's alpha with the colour's own, so setAlpha has to come
        // after it every time.
        mArcPaint.setColor(Color.parseColor("#60E5E5E5"));
        mArcPaint.setAlpha(100);

        // The bounds are inset by the stroke plus 5dp on the left, top and right, but only by the
        // stroke at the bottom, where the gap lies.
        RectF rectF = new RectF(mStrokeWith + DensityUtils.dpToPx(5.0F), mStrokeWith + DensityUtils.dpToPx(5.0F), getWidth() - mStrokeWith - DensityUtils.dpToPx(5.0F),
                getHeight() - mStrokeWith);


        canvas.drawArc(rectF, startAngle, mAngle, false, mArcPaint);

        // The progress arc is drawn second, at full alpha and from the same start angle, so it
        // covers the track from its left end clockwise. Its colour is looked up each frame for the
        // number currently shown.
        mArcPaint.setColor(getResources().getColor(AqiColorMapper.getAqiColor(mAnimatorValue)));
        mArcPaint.setAlpha(255);
        canvas.drawArc(rectF, startAngle, mIncludedAngle, false, mArcPaint);
    }

    private void drawText(Canvas canvas){
        Rect bounds = new Rect();
        String text = String.valueOf(mAnimatorValue);
        mValuePaint.getTextBounds(text, 0, text.length(), bounds);
        // With CENTER alignment, x is the middle of the text and the value's baseline sits at the
        // vertical centre. The description goes one text height plus 12dp below it.
        canvas.drawText(String.valueOf(mAnimatorValue), centerX, centerY, mValuePaint);
        mDescPaint.getTextBounds(mDes, 0, mDes.length(), bounds);
        canvas.drawText(mDes, centerX, centerY + bounds.height() + DensityUtils.dpToPx(12.0F), mDescPaint);

        if(showMaxMinValue){
            text = String.valueOf(mMinValue);
            String text2 = String.valueOf(mMaxValue);
            // This shrinks the value paint to 18dp for the labels, and the previous size is
            // restored after they are drawn.
            float valueTextSize = mValuePaint.getTextSize();
            mValuePaint.setTextSize(DensityUtils.dpToPx(18.0F));
            mValuePaint.getTextBounds(text, 0, text.length(), bounds);
            // Labels sit under the arc ends, with x at 0.4 and 1.6 times centerX pushed outward by
            // 5dp. The baseline is at 1.75 times centerY plus the text height and 5dp. On a
            // 200x200 view that gives x 40 and 160 before the 5dp, and baseline 175 plus the
            // height.
            canvas.drawText(text, (float) (centerX -centerX * 0.6 - DensityUtils.dpToPx(5.0F)), (float) (centerY +centerY*0.75 +bounds.height() + DensityUtils.dpToPx(5.0F)), mValuePaint);

            mValuePaint.getTextBounds(text2, 0, text2.length(), bounds);
            canvas.drawText(text2, (float) (centerX+centerX*0.6 + DensityUtils.dpToPx(5.0F)), (float) (centerY +centerY*0.75+bounds.height() +DensityUtils.dpToPx(5.0F)), mValuePaint);
            mValuePaint.setTextSize(valueTextSize);

        }
    }

    private void initPaint() {
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setAlpha(100);
        mArcPaint.setStrokeJoin(Paint.Join.ROUND);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(DensityUtils.dpToPx(mStrokeWith));

        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(DensityUtils.spToPx(getContext(), 35.0F));

        mDescPaint = new Paint();
        mDescPaint.setAntiAlias(true);
        mDescPaint.setColor(Color.WHITE);
        mDescPaint.setAlpha(120);
        mDescPaint.setTextAlign(Paint.Align.CENTER);
        mDescPaint.setTextSize(DensityUtils.spToPx(getContext(), 12.0F));
        mDes = getContext().getString(R.string.air_quality);
    }

    /**
     * Both animators share the duration, but the angle one keeps ValueAnimator's default
     * accelerate-decelerate easing while the number runs linearly, so partway through they need
     * not match. The number starts from the value now shown; the arc starts from start.
     */
    private void setAnimation(float start, float end, int value, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(mIncludedAngle);
        valueAnimator.addUpdateListener(animation -> {
            mIncludedAngle = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        valueAnimator.start();

        ValueAnimator animator = ValueAnimator.ofInt(mAnimatorValue, value);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            mAnimatorValue = (int) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.start();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is recomputed every frame so a resized view draws correctly. The arc is drawn
        // before the text so the text lies on top.
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        drawArc(canvas);
        drawText(canvas);
    }

    /**
     * Alphas are set after the colours because setColor overwrites alpha. Nothing here requests a
     * redraw, so the changes show on the next draw.
     */
    public void setPaintParams(int arcColor, int valueColor, int descColor, boolean showMaxMinValue){
        mArcPaint.setColor(arcColor);
        mArcPaint.setAlpha(200);
        mValuePaint.setColor(valueColor);
        mValuePaint.setAlpha(220);
        mDescPaint.setColor(descColor);
        mDescPaint.setAlpha(180);

        this.showMaxMinValue = showMaxMinValue;
    }


    public void setValuesWithAnim(int minValue,int maxValue, int value, String des, long duration) {
        mDes = des;
        mMaxValue = maxValue;
        mMinValue = minValue;
        // Values above max are clamped so the sweep never passes mAngle.
        if (value > maxValue) {
            value = maxValue;
        }
        // A negative value skips animation: the shown number becomes -1, the arc keeps its
        // previous sweep, and no redraw is requested here.
        if (value < 0){
            mAnimatorValue = -1;
        } else {
            // The sweep is the value's fraction of max times 290. For example, 150 of 500 gives
            // 0.3 × 290 = 87 degrees.
            float end = (float) value / (float)maxValue * mAngle;
            setAnimation(0f, end, value, duration);
        }
    }
}
