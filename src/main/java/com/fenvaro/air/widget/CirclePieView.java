/*
 * Draws a ring gauge: a filled inner circle, a full background ring, and a progress arc that
 * starts at the bottom and sweeps selectRing degrees. Styled attributes set the sizes, colours,
 * the starting angle and the maximum. onLayout builds the ring rectangle around the view centre,
 * and onDraw uses it. setData stores the maximum and a colour resource, then animates a number
 * from 0 to the target. Each animation step writes the number into the given TextView, scales it
 * against maxValue into selectRing, and redraws.
 */
package com.fenvaro.air.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.air.core.R;
import app.util2.AqiColorMapper;

import java.util.Locale;

/**
 * 环形
 * CirclePieView
 */
public class CirclePieView extends View {
    public Paint fillPaint, ringPaint;
    /**
     * The ring rectangle is rebuilt in each onLayout, and onDraw relies on it being set.
     */
    public RectF ringRect;

    // 内圆半径
    public float ringWidth;
    // 环的画笔宽度
    public float strokeWidth;

    // 环的画笔颜色
    public int ringNormalColor;
    // 填充的颜色
    public int backgroundColor;
    // 环的进度条颜色
    public int ringProgressColor;

    /**
     * These are half the measured size, worked out in onLayout.
     */
    public int centerX;
    public int centerY;

    public final String logTag = "CirclePieView";

    /**
     * 当前进度对应的角度
     */
    public int selectRing = 0;

    public static int getSelectRing(CirclePieView circlePieView) {
        return circlePieView.selectRing;
    }

    /**
     * This sets the angle without invalidating and returns the angle it was given.
     */
    public static int setSelectRing(CirclePieView circlePieView, int selectRing) {
        circlePieView.selectRing = selectRing;
        return selectRing;
    }

    // 最大值
    public int maxValue;

    public static int getMaxFromView(CirclePieView circlePieViewNew) {
        return circlePieViewNew.maxValue;
    }

    public boolean isRtl;
    public ValueAnimator animator;

    public int viewSize;
    public int defaultSize;

    public CirclePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ringProgressColor holds a color resource id, since drawProgressRing passes it to
        // getResources().getColor; the aqiColor given to setData must be one too.
        ringProgressColor = R.color.ring_progress;
        initAttributes(context, attrs);
    }

    public boolean isCircleVisible;
    public boolean isEmphasized = false;


    public void setData(boolean isAqi, int anInt, int max, int aqiColor, TextView textView) {
        // A max of -1 keeps the current maximum.
        if (max != -1) {
            maxValue = max;
        }
        isCircleVisible = isAqi;
        isEmphasized = false;
        this.ringProgressColor = aqiColor;
        // For -1 the text shows "-1" and no animation runs, so the ring keeps its last angle.
        if (anInt == -1) {
            textView.setText("-1");
        } else if (!String.valueOf(anInt).equals(textView.getText())) {
            // 数值与当前文本不同时才播放动画
            animateValue(0, anInt, 1000, textView);
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Each call replaces the stored animator, so the previous one is no longer referenced here.
     */
    public final void animateValue(int fromValue, int toValue, long duration, TextView textView) {
        animator = ValueAnimator.ofInt(fromValue, toValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.i(logTag, "onAnimationUpdate: animation.getAnimatedValue()::" + animation.getAnimatedValue());
                int value = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                textView.setText(value + "");
                // The value becomes its share of the maximum in degrees. For example, 75 against a
                // maximum of 150 gives 180. With the default maximum of 360 the value equals the
                // angle.
                selectRing = (int) (value / (getMaxFromView(CirclePieView.this) * 1f) * 360);
                Log.i(logTag, "onAnimationUpdate: mSelectRing::" + selectRing);
                invalidate();
            }
        });
        animator.start();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 填充小圆
        fillPaint.setColor(backgroundColor);
        canvas.drawCircle(centerX, centerY, ringWidth, fillPaint);

        // 环背景
        drawBackgroundRing(canvas);

        // 环进度颜色
        drawProgressRing(canvas);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        centerX = w / 2;
        centerY = h / 2;

        // The rectangle's half-side is ringWidth plus half the stroke. The stroke is centred on
        // that path, so its inner edge lies exactly on the filled circle of radius ringWidth.
        ringRect = new RectF(centerX - ringWidth - strokeWidth / 2f, centerY - ringWidth - strokeWidth / 2f, centerX + ringWidth + strokeWidth / 2f, centerY + ringWidth + strokeWidth / 2f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size only changes for wrap_content: screen width across and 240dp down, each taken
        // only for the side that wraps, with the spec size used for the other side. When neither
        // side wraps, the size from super stands.
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);//最大值
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);//最大值

        //wrap_contents
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(viewSize, defaultSize);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(viewSize, hSpecSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(wSpecSize, defaultSize);
        }
    }

    /**
     * 画进度颜色
     */
    public final void drawProgressRing(Canvas canvas) {
        // The paint is copied from fillPaint to keep anti-aliasing, then given a round cap so the
        // arc's ends are rounded.
        Paint progressPaint = new Paint(fillPaint);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Emphasis widens the stroke by 10 pixels.
        if (isEmphasized) {
            progressPaint.setStrokeWidth(strokeWidth + 10);
        } else {
            progressPaint.setStrokeWidth(strokeWidth);
        }
        progressPaint.setColor(getResources().getColor(ringProgressColor));
        // Turning the canvas 90 degrees moves angle 0 from three o'clock to six o'clock, so
        // progress starts at the bottom. This is drawn last in onDraw, so the rotation affects
        // nothing else in that pass.
        canvas.rotate(90, centerX, centerY);
        // 如果是右到左设置是负数，动画绘制顺时针
        if (!isRtl) {
            canvas.drawArc(ringRect, 360, selectRing, false, progressPaint);
        } else {
            canvas.drawArc(ringRect, 360, -selectRing, false, progressPaint);
        }
    }

    /**
     * 画背景环
     */
    public final void drawBackgroundRing(Canvas canvas) {
        // 360度全部绘制完
        canvas.drawArc(ringRect, 360, 360, false, ringPaint);
    }

    /**
     * 初始化
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // 在你自定义View的构造方法中获取自定义属性 并进行样式初始化
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePieView);
        // ringWidth is read as a dimension, with a 30dp default.
        ringWidth = typedArray.getDimension(R.styleable.CirclePieView_puc_ringWidth, AqiColorMapper.dpToPxFloat(30));
        // strokeWidth is read as a plain float in pixels, not as a dimension, with a default of
        // 40.
        strokeWidth = typedArray.getFloat(R.styleable.CirclePieView_puc_strokeWidth, 40f);
        backgroundColor = typedArray.getColor(R.styleable.CirclePieView_puc_backgroundColor, Color.TRANSPARENT);
        ringNormalColor = typedArray.getColor(R.styleable.CirclePieView_puc_ringNormalColor, context.getResources().getColor(R.color.green));
        selectRing = typedArray.getInt(R.styleable.CirclePieView_puc_selectRing, 0);
        // The default maximum of 360 lets values map straight to degrees.
        maxValue = typedArray.getInt(R.styleable.CirclePieView_puc_maxRing, 360);
        typedArray.recycle();

        int screenWidth = AqiColorMapper.getScreenWidth(getContext());
        AqiColorMapper.getScreenHeight(getContext());
        // These sizes are only used by onMeasure for wrap_content sides.
        viewSize = screenWidth;
        defaultSize = (int) AqiColorMapper.dpToPxFloat(240);


        // 内部圆的画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);

        // 环的画笔
        ringPaint = new Paint(fillPaint);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ringNormalColor);
        // This clears the will-not-draw flag so that onDraw is called for this view.
        setWillNotDraw(false);
    }

    /**
     * The paint is updated as well because drawBackgroundRing draws with ringPaint directly; the
     * change shows on the next redraw.
     */
    public void setRingNormalColor(int color) {
        ringNormalColor = color;
        ringPaint.setColor(color);
    }
}
