/*
 * Holds the sun and moon times that a drawing subclass reads. setData or setType stores its input
 * and calls updateTimes, which fills in missing timestamps, works out how far the current time
 * lies through the sun's and the moon's windows, picks day or night, and formats the start and end
 * labels. A click replays a one-second 0-to-1 animation, and each frame stores its fraction in
 * animationProgress and redraws. Nothing is computed until both the weather entity and the time
 * format are set.
 */
package com.fenvaro.app.base.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SunriseViewBase extends View {
    public DailyWeatherEntity weather;
    public SimpleDateFormat timeFormat;
    public ValueAnimator animator;
    /**
     * Starts at 1, so a draw before any click shows the finished state rather than the start of
     * the animation.
     */
    public float animationProgress = 1f;
    /**
     * Fractions of the sun and moon windows already passed, in the range 0 to 1; the 0.75 defaults
     * hold until updateTimes runs with data.
     */
    public float dayProgress = 0.75f;
    public float nightProgress = 0.75f;
    public String startText;
    public String endText;
    public boolean isDaytime;
    /**
     * 0 lets updateTimes decide day or night from the progress values, 1 forces day and 2 forces
     * night.
     */
    public int type = 0;

    public SunriseViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SunriseViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            animationProgress = animation.getAnimatedFraction();
            invalidate();
        });
        setOnClickListener(v -> animator.start());
    }

    public final void updateTimes() {
        if (weather != null && timeFormat != null) {
            long sunRise = weather.getSunRiseTimestamp();
            long sunSet = weather.getSunSetTimestamp();
            long moonRise = weather.getMoonRiseTimestamp();
            long moonSet = weather.getMoonSetTimestamp();
            // Timestamps are milliseconds, matching System.currentTimeMillis. When both are 0, a
            // window from 7 hours before to 17 hours after the entity's own timestamp is used.
            // When only one is 0, it is placed 24 hours from the other.
            if (sunRise + sunSet == 0) {
                sunRise = weather.getUnixTimestamp() - 1000 * 60 * 60 * 7;
                sunSet = weather.getUnixTimestamp() + 1000 * 60 * 60 * 17;
            } else if (sunRise == 0) {
                sunRise = sunSet - 1000 * 60 * 60 * 24;
            } else if (sunSet == 0) {
                sunSet = sunRise + 1000 * 60 * 60 * 24;
            }
            if (moonRise + moonSet == 0) {
                moonRise = weather.getUnixTimestamp() - 1000 * 60 * 60 * 7;
                moonSet = weather.getUnixTimestamp() + 1000 * 60 * 60 * 17;
            } else if (moonRise == 0) {
                moonRise = moonSet - 1000 * 60 * 60 * 24;
            } else if (moonSet == 0) {
                moonSet = moonRise + 1000 * 60 * 60 * 24;
            }

            float current = System.currentTimeMillis();
            // Progress is 0 before the window, 1 after it, and otherwise the elapsed fraction:
            // rise 06:00, set 18:00 and now 12:00 gives 6/12 = 0.5.
            if (sunRise > current) {
                dayProgress = 0;
            } else if (sunSet < current) {
                dayProgress = 1f;
            } else {
                // Equal rise and set in this branch means the current time equals both, so the
                // fraction would divide by zero; hours of sunshine choose between 0.5 and 0
                // instead.
                if (sunRise == sunSet) {
                    dayProgress = weather.getHoursOfSun() > 0 ? 0.5f : 0f;
                } else {
                    dayProgress = (float) (current - sunRise) / (sunSet - sunRise);
                }
            }

            if (moonRise > current) {
                nightProgress = 0f;
            } else if (moonSet < current) {
                nightProgress = 1f;
            } else {
                if (moonRise == moonSet) {
                    float hg = (float) (moonSet - moonRise) / 1000 / 60 / 60;
                    nightProgress = hg > 0 ? 0.5f : 0f;
                } else {
                    nightProgress = (float) (current - moonRise) / (moonSet - moonRise);
                }
            }

            if (type == 1) {
                isDaytime = true;
            } else if (type == 2) {
                isDaytime = false;
            } else {
                // Day when the sun is inside its window or the moon is outside its own, so when
                // both windows are open, day wins.
                isDaytime = (dayProgress > 0 && dayProgress < 1) || nightProgress <= 0 || nightProgress >= 1;
            }
            // The labels show the rise and set of whichever body was chosen, in the caller's
            // format.
            if (isDaytime) {
                startText = timeFormat.format(new Date(sunRise));
                endText = timeFormat.format(new Date(sunSet));
            } else {
                startText = timeFormat.format(new Date(moonRise));
                endText = timeFormat.format(new Date(moonSet));
            }
            invalidate();
        }
    }

    public void setData(DailyWeatherEntity weather, SimpleDateFormat timeFormat) {
        this.weather = weather;
        this.timeFormat = timeFormat;
        updateTimes();
    }

    public void setType(int type) {
        this.type = type;
        updateTimes();
    }
}
