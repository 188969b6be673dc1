/*
 * Draws a semicircular gauge: a background arc over the top half of a square fitted into the view,
 * a coloured progress arc on top of it, and a centred number. setValue clamps the input and turns
 * it into a sweep angle, then starts two animators. One grows arcSweep from 0, and the other
 * counts the shown value up from its previous value; each tick triggers a redraw. onDraw works out
 * the arc bounds, centre and label anchors from the view size on every pass, then calls drawArc
 * and drawLabels, which read those fields. The progress colour comes from the current value
 * through AqiColorMapper. setColors supplies the background-arc and text colours and decides
 * whether scale labels are drawn.
 */
package com.fenvaro.air.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.util2.AqiColorMapper;

import java.util.Locale;

/**
 * 弧形图
 * AqiArcView
 */
public class AqiArcView extends View {
    public Paint arcPaint;
    public Paint textPaint;

    public float startAngle = 180;
    public float sweepAngle = 180;
    /**
     * This is the angle of the animated progress arc, from 0 up to sweepAngle (180). It is only
     * updated by the arc animator.
     */
    public float arcSweep = 0;
    public int rangeStart;
    public int rangeEnd;
    /**
     * This is the number shown in the centre and also the value the progress colour is chosen
     * from. It is -1 after a negative input, and it is the starting point of the next count
     * animation.
     */
    public int value;
    public float radius;

    public float leftLabelX;
    public float rightLabelX;
    public float textOffset;

    public float arcLeft;
    public float arcTop;
    public float arcRight;
    public float arcBottom;

    // 圆心
    public float centerX;
    public float centerY;
    public int arcColor;
    public int textColor;
    public int progress;
    /**
     * The arc is inset this far from the top, the bottom and the sides of the fitted square, which
     * leaves room for the scale labels outside it.
     */
    public float padding = AqiColorMapper.dpToPx(44);
    public boolean showScale;
    public long duration;
    public boolean isRtl;

    public AqiArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textOffset = AqiColorMapper.dpToPx(5);
        init();
    }

    public final void init() {
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setAlpha(100);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(AqiColorMapper.dpToPx(8));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);//设置文字在坐标点的中间位置
        textPaint.setTextSize(AqiColorMapper.spToPx(getContext(), 60));
    }

    public void setColors(int arcColor, int textColor, boolean showScale) {
        this.arcColor = arcColor;
        this.textColor = textColor;
        arcPaint.setAlpha(200);
        textPaint.setAlpha(220);
        this.showScale = showScale;
    }

    /**
     * 设置数据
     */
    public void setValue(int rangeStart, int rangeEnd, int value, long duration) {
        this.rangeEnd = rangeEnd;
        this.rangeStart = rangeStart;
        this.progress = value;
        this.duration = duration;
        // Values above rangeEnd are clamped only for drawing; progress keeps the unclamped input.
        if (value > rangeEnd) {
            value = rangeEnd;
        }
        // A negative input skips animation and shows -1. arcSweep keeps whatever angle it already
        // had.
        if (value < 0){
            this.value = -1;
            invalidate();
        }else {
            // The end angle is the value's share of rangeEnd times 180. For example, rangeEnd 500
            // and value 250 give a 90 degree sweep. rangeStart plays no part in this.
            animateValue(0, value / (float) rangeEnd * sweepAngle, value, duration);
        }
    }

    /**
     * The arc animator uses the default interpolator, while the number animator is linear, so the
     * two move at different rates over the same duration.
     */
    public final void animateValue(float start, float end, int value, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(arcSweep);
        valueAnimator.addUpdateListener(this::updateArcSweep);
        valueAnimator.start();

        // The count starts from the current value rather than 0, so a second call counts on from
        // the last shown number. The arc, however, restarts from start.
        ValueAnimator valueAnimator2 = ValueAnimator.ofInt(this.value, value);
        valueAnimator2.setDuration(duration);
        valueAnimator2.setInterpolator(new LinearInterpolator());
        valueAnimator2.addUpdateListener(this::updateValue);
        valueAnimator2.start();
    }

    private void updateArcSweep(ValueAnimator animation) {
        arcSweep = (float) animation.getAnimatedValue();
        postInvalidate();
    }

    private void updateValue(ValueAnimator animation) {
        value = (int) animation.getAnimatedValue();
        Log.d("onAnimationUpdate: ", value + "_______");
        postInvalidate();
    }


    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The smaller side is used for both width and height, which gives a square drawing area.
        if (width > height) {
            width = height;
        } else {
            height = width;
        }

        // The square is centred horizontally. For example, a 400x300 view gives a side of 300 and
        // xPad of 50, so the arc spans x from 50+padding to 350-padding.
        float xPad = (getWidth() - width) / 2f;
        arcLeft = xPad + padding;
        arcTop = padding;
        arcRight = width - padding + xPad;
        arcBottom = height - padding;
        radius = (arcRight - arcLeft) / 2;

        // centerX uses integer division of the full width, while centerY uses the square's side.
        // The circle's centre sits at mid-height of the square, so the arc's top half fits inside
        // it.
        centerX = getWidth() / 2;
        centerY = height / 2;

        // The range labels are anchored 15dp outside the ends of the arc, level with the centre.
        leftLabelX = arcLeft - AqiColorMapper.dpToPx(15);
        rightLabelX = arcRight + AqiColorMapper.dpToPx(15);

        drawArc(canvas);
        drawLabels(canvas);
    }

    /**
     * 绘制弧形
     */
    public final void drawArc(Canvas canvas) {
        // 绘制背景弧形
        arcPaint.setColor(arcColor);
        canvas.drawArc(arcLeft, arcTop, arcRight, arcBottom, startAngle, sweepAngle, false, arcPaint);

        // 绘制彩色弧形
        arcPaint.setColor(getResources().getColor(AqiColorMapper.getAqiColor(value)));
        // setColor replaces the alpha, so it is set back to fully opaque here for the progress
        // arc.
        arcPaint.setAlpha(255);
        if (!isRtl) {
            canvas.drawArc(arcLeft, arcTop, arcRight, arcBottom, startAngle, arcSweep, false, arcPaint);
        } else {
            // In right-to-left layouts the arc is drawn from the right end with negative sweep,
            // mirroring the fill direction.
            canvas.drawArc(arcLeft, arcTop, arcRight, arcBottom, startAngle + sweepAngle, -arcSweep, false, arcPaint);
        }
    }

    /**
     * 绘制文字
     */
    public final void drawLabels(Canvas canvas) {
        Rect bounds = new Rect();
        String numText = String.valueOf(this.value);

        textPaint.setColor(textColor);
        textPaint.getTextBounds(numText, 0, numText.length(), bounds);
        // The size is set on every draw because the scale labels below leave the paint at 14dp.
        textPaint.setTextSize(AqiColorMapper.dpToPx(36));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(value), centerX - textOffset, centerY, textPaint);

        // The labels 100 to 500 are placed at fixed angles from 210 to 330 degrees in 30 degree
        // steps, whatever rangeStart and rangeEnd are; only the two end labels use the range.
        if (showScale) {
            String leftLabel = String.valueOf(rangeStart);
            String rightLabel = String.valueOf(rangeEnd);
            textPaint.setColor(Color.parseColor("#b6c2cc"));
            textPaint.setTextSize(AqiColorMapper.dpToPx(14));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(leftLabel, leftLabelX, centerY, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(rightLabel, rightLabelX, centerY, textPaint);

            float[] position;

            position = getLabelPosition(210, AqiColorMapper.dpToPx(12), 0);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("100", position[0], position[1], textPaint);

            position = getLabelPosition(240, AqiColorMapper.dpToPx(15), 0);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("200", position[0], position[1], textPaint);

            position = getLabelPosition(270, 0, AqiColorMapper.dpToPx(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("300", position[0], position[1], textPaint);

            position = getLabelPosition(300, -AqiColorMapper.dpToPx(15), 0);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("400", position[0], position[1], textPaint);

            position = getLabelPosition(330, -AqiColorMapper.dpToPx(12), 0);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("500", position[0], position[1], textPaint);

        }
    }

    /**
     * 获取标签位置
     */
    public final float[] getLabelPosition(int angleDegree, float offsetX, float offsetY) {
        // Android angles run clockwise from three o'clock with y pointing down. So 270 degrees
        // gives cos 0 and sin -1, which is the top of the circle at (centerX, centerY-radius).
        // Positive offsets then move the point left and up.
        float angleRadians = (float) Math.toRadians(angleDegree);
        float x = (float) (centerX + radius * Math.cos(angleRadians)) - offsetX;
        float y = (float) (centerY + radius * Math.sin(angleRadians)) - offsetY;
        return new float[]{x, y};
    }
}
