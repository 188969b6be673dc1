/*
 * Hosts the moon-phase widget: it inflates its layout, binds the moon container, the moon image
 * and the MoonBlackBackView mask, and turns times and gestures into mask updates. setMoonTime
 * converts a time in milliseconds into the mask's day, direction and cycle values, then either
 * animates or redraws it; the auto-advance task and horizontal drags both go through it. Pinch
 * gestures scale the moon container. The pinch part is kept in scale, and the day-dependent part
 * is recomputed from moonDay, which the mask writes while drawing. touchEnabled, set by
 * setMoonTime, gates all gesture handling.
 */
package com.fenvaro.jpweatherinfo.moon_phase.moon_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import anim.MoonAnimUpdateListener;

import binding.BindingHolder;

import com.fenvaro.jpweatherinfo.moon_phase.stars.StarsTwinkledView;

import listener.MoonDayChangeHandler;

import com.fenvaro.weather.R;

import android.util.Log;

public class MoonPhaseLayout extends ConstraintLayout {
    public BindingHolder binding;

    // 月相触摸状态标志
    public boolean touchEnabled = false;
    // 月相缩放参数
    public float scale = 1.0f;
    // 当前月相日期
    public float moonDay = 1.0f;
    // 触摸相关变量
    public float downX;
    public float lastX;
    /**
     * Time shown when the current drag began; 0 means no single-finger drag is active, as after a
     * pinch or after the finger lifts.
     */
    public long baseTime;
    public double initialPinchDistance;
    public double currentPinchDistance;

    // 自动推进相关变量
    public boolean autoAdvancing = false;

    public final Handler handler = new Handler();
    /**
     * Each run moves the shown time forward by 2 hours (7,200,000 ms), without animation and with
     * touch enabled; stopAutoAdvance removes pending runs.
     */
    public final Runnable autoAdvanceTask = new Runnable() {
        @Override
        public void run() {
            long nextTime = getMoonLastTime() + 7200000;
            setMoonTime(nextTime, true, false);
        }
    };

    public interface MoonDayChangeListener {
    }

    public MoonDayChangeListener moonDayChangeListener;

    public MoonPhaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates without attaching and adds the root by hand; each child lookup below updates
        // id, so the exception names the first view not found.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_view_moon_phase, this, false);
        addView(rootView);
        int id = R.id.div_moon;
        ConstraintLayout divMoon = ViewBindings.findChildViewById(rootView, id);
        if (divMoon != null) {
            id = R.id.iv_moon;
            ImageView ivMoon = ViewBindings.findChildViewById(rootView, id);
            if (ivMoon != null) {
                id = R.id.view_moon_black;
                MoonBlackBackView viewMoonBlack = ViewBindings.findChildViewById(rootView, id);
                if (viewMoonBlack != null) {
                    binding = new BindingHolder((ConstraintLayout) rootView,  divMoon, ivMoon, viewMoonBlack, 8);
                    if (attrs != null) {
                        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MoonPhaseLayout);
                        // The blur edge defaults to on when the attribute is absent.
                        boolean needBlurMask = attributes.getBoolean(R.styleable.MoonPhaseLayout_is_need_blur_mask, true);
                        ((MoonBlackBackView) binding.viewMoonBlack).setNeedBlurMask(needBlurMask);
                        attributes.recycle();
                    }
                    ((MoonBlackBackView) binding.viewMoonBlack).setIRotateListener(new MoonRotateListener(this));
                    return;
                }
            }
        }
        String resName = rootView.getResources().getResourceName(id);
        throw (new NullPointerException("Missing required view with ID: ".concat(resName)));
    }

    public void setBackground(boolean bg) {
        if (bg){
            ((ImageView) binding.ivMoon).setBackgroundResource(R.drawable.ic_full_moon);
        }
        else {
            ((ImageView) binding.ivMoon).setBackgroundResource(R.drawable.ic_full_moon_small);
        }


    }

    public void setMoonDayChangeListener(MoonDayChangeListener listener) {
        moonDayChangeListener = listener;
    }

    public MoonBlackBackView getBlackBackgroundView() {
        return (MoonBlackBackView) binding.viewMoonBlack;
    }

    public long getMoonLastTime() {
        return (((MoonBlackBackView) binding.viewMoonBlack).getLastTime());
    }

    /**
     * Distance in pixels between the first two pointers, or 0 unless exactly two are down; a start
     * distance of 0 disables pinch scaling.
     */
    public final double pinchDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        } else {
            return 0.0d;
        }
    }

    public static float scaleOfMoon(MoonPhaseLayout layout) {
        return layout.getScaleOfMoon();
    }

    /**
     * Day-dependent part of the moon scale, rising linearly from 0 at day 0 to 0.1 at day 15 and
     * falling back after: day 7.5 and day 22.5 both give 0.05.
     */
    private float getScaleOfMoon() {
        if (moonDay <= 15) {
            return (0.1f * moonDay / 15);
        } else {
            return (0.1f * (2f - moonDay / 15f));
        }
    }

    public final void stopAutoAdvance() {
        if (autoAdvancing) {
            autoAdvancing = false;
            handler.removeCallbacks(autoAdvanceTask);
        }
    }

    /**
     * longResult becomes touchEnabled; isFromScrollBar chooses a one-second animation over an
     * immediate redraw.
     */
    public final void setMoonTime(long time, boolean longResult, boolean isFromScrollBar) {
        touchEnabled = longResult;
        // Times past the cap are pinned to it and stop auto-advance; negative times become 0.
        if (time > 2_492_985_600_000L) { // 2048-12-31
            time = 2_492_985_600_000L;
            if (autoAdvancing) {
                autoAdvancing = false;
            }
        } else if (time < 0L) {
            time = 0L;
        }

        MoonBlackBackView moonView = (MoonBlackBackView) binding.viewMoonBlack;
        // First call: with no previous time, prevDay equals the new value and nothing animates.
        if (moonView.getLastTime() == 0L) {
            float final_v = moonView.calculator.dayOfLunation(time, null);
            final_v += moonView.getDayFraction(time);
            moonView.prevDay = final_v;
            moonView.curDayOfMonth = final_v;
        } else {
            moonView.prevDay = moonView.curDayOfMonth;
            moonView.curDayOfMonth = moonView.calculator.dayOfLunation(time, null);
            float final_v = moonView.curDayOfMonth;
            final_v += moonView.getDayFraction(time);
            // While time moves forward, the day may not step back by less than a whole day:
            // prevDay 10.5 with a new value of 10.0 keeps 10.5, while a new-cycle value of 0.3 is
            // accepted. The backward branch mirrors this.
            if (time > moonView.getLastTime()) {
                if (final_v > moonView.prevDay || Math.abs(final_v - moonView.prevDay) >= 1) {
                    moonView.curDayOfMonth = final_v;
                } else {
                    moonView.curDayOfMonth = moonView.prevDay;
                }
            } else {
                if (final_v < moonView.prevDay || Math.abs(final_v - moonView.prevDay) >= 1) {
                    moonView.curDayOfMonth = final_v;
                } else {
                    moonView.curDayOfMonth = moonView.prevDay;
                }
            }

            // A day that drops while time advances means a new lunation began, so onDraw wraps
            // forward through the cycle end; the backward flag covers the reverse case.
            if (moonView.curDayOfMonth < moonView.prevDay && time > moonView.getLastTime()) {
                moonView.movingForward = true;
            } else {
                moonView.movingForward = false;
            }
            if (moonView.curDayOfMonth > moonView.prevDay && time < moonView.getLastTime()) {
                moonView.movingBackward = true;
            } else {
                moonView.movingBackward = false;
            }
        }

        moonView.cycleLength = moonView.calculator.lunationLength(time);
        if (moonView.cycleLength == 30f) {
            moonView.edgeDay = 16f;
        } else {
            moonView.edgeDay = 16f;
        }

        // lastTime is stored only after the comparisons above, which read the previous value.
        moonView.lastTime = time;

        if (isFromScrollBar) {
            // Progress starts at 0, so the first frame shows prevDay; the animator's listener
            // receives the mask view.
            moonView.animProgress = 0f;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.addUpdateListener(new MoonAnimUpdateListener(moonView));
            animator.start();
        } else {
            moonView.animProgress = 1f;
            moonView.invalidate();
        }
        // Without touch, the moon container gets a 5 dp margin on every side.
        if (!longResult) {
            LayoutParams layoutParams = (LayoutParams) ((ConstraintLayout) binding.divMoon).getLayoutParams();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, Resources.getSystem().getDisplayMetrics());
            layoutParams.setMargins(px, px, px, px);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, every event goes to the default handling.
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            // Returning true on down keeps the gesture's later events coming here; auto-advance
            // stops as soon as a finger lands.
            case MotionEvent.ACTION_DOWN:
                stopAutoAdvance();
                downX = event.getX();
                lastX = event.getX();
                baseTime = getMoonLastTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    currentPinchDistance = pinchDistance(event);
                    // Pinch changes under 30 px are ignored. Growth counts half and shrinking
                    // counts full: a start of 200 px and a current 300 give +0.25, while a current
                    // 140 gives -0.3.
                    if (Math.abs(currentPinchDistance - initialPinchDistance) >= 30 && initialPinchDistance != 0) {
                        double delta = (currentPinchDistance - initialPinchDistance) / initialPinchDistance * 0.5d;
                        if (currentPinchDistance < initialPinchDistance) {
                            delta *= 2;
                        }
                        // The result is clamped to 0.6–1.5 before being applied to both axes.
                        double finalScale = scale + getScaleOfMoon() + delta;
                        Log.d("kwb-touch", "scale = " + finalScale);
                        if (finalScale > 1.5) {
                            finalScale = 1.5;
                        } else if (finalScale < 0.6f) {
                            finalScale = 0.6f;
                        }
                        ((ConstraintLayout) binding.divMoon).setScaleX((float) finalScale);
                        ((ConstraintLayout) binding.divMoon).setScaleY((float) finalScale);
                    }
                } else if (event.getPointerCount() == 1) {
                    if (baseTime <= 0) {
                        return super.onTouchEvent(event);
                    }
                    float currentX = event.getX();
                    float offset = lastX - currentX;
                    // Movement is measured from the down point, so a full-width drag equals 15
                    // days (8.64e7 ms per day). With width 1000, a 200 px drag right gives 3 days
                    // earlier; dragging left goes later.
                    if (Math.abs(offset) > 5 && getWidth() > 0) {
                        float widthOffset = currentX - downX;
                        float delta = widthOffset / getWidth();
                        float timeOffset = delta * 15 * 8.64e7f;
                        long result = (long) (baseTime - timeOffset);
                        setMoonTime(result, true, false);
                        lastX = currentX;
                        if (moonDayChangeListener != null) {
                            // The step since the last update, clamped to ±10 and positive for
                            // leftward moves, sets the star view's expand speed.
                            if (offset > 10) {
                                offset = 10;
                            } else if (offset < -10) {
                                offset = -10;
                            }
                            ((StarsTwinkledView) ((MoonDayChangeHandler) moonDayChangeListener).activity.binding.startsTwinkView).setExpandSpeed(offset);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting ends the drag and stops the star expansion.
                baseTime = 0;
                if (moonDayChangeListener != null) {
                    ((StarsTwinkledView) ((MoonDayChangeHandler) moonDayChangeListener).activity.binding.startsTwinkView).setExpandSpeed(0.0f);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    initialPinchDistance = pinchDistance(event);
                    // A second finger ends dragging until the next down event.
                    baseTime = 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                initialPinchDistance = currentPinchDistance = 0;
                // Stores only the pinch part, so onDraw, which adds the day part back, keeps the
                // pinched size.
                scale = ((ConstraintLayout) binding.divMoon).getScaleX() - getScaleOfMoon();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
