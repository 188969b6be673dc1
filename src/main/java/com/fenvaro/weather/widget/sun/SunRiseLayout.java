/*
 * Builds a sun and moon rise panel. The constructor inflates a layout into this LinearLayout,
 * looks up a SunAndMoonView plus four time and title views, and wraps them in a binding, throwing
 * if any is absent. Three SunMoonStyle objects describe decorations. sunLayer and moonLayer share
 * position, size and paints and differ only in icon. sunBackground has one filled white paint and
 * no icon. Every style getter reads the SunAndMoonView's current size through binding on each
 * call, so the results mean something only after the constructor has set binding and the view has
 * been laid out.
 */
package com.fenvaro.weather.widget.sun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import b4.SunRiseBinding;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.common.component.widgets.sunmoon.SunAndMoonView;

import forecast.weather.R;

import n4.SunMoonStyle;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class SunRiseLayout extends LinearLayout {
    public SunRiseBinding binding;
    /**
     * Each getter recomputes from the view's current size, and each paint or icon getter builds a
     * new object on every call.
     */
    public SunMoonStyle sunLayer = new SunMoonStyle() {
        @Override
        public int getY() {
            // Centres the icon vertically on the view's bottom edge; for a 300×200 px view with
            // getIconSize 44, getY is 178 and getX is 256, an icon flush against the right side.
            return (int) (((SunAndMoonView) binding.sunMoonView).getHeight() - getIconSize() / 2f);
        }

        @Override
        public int getX() {
            return ((SunAndMoonView) binding.sunMoonView).getWidth() - getIconSize();
        }

        @Override
        public int getIconSize() {
            // The pixel result is truncated to a whole number.
            return (int) DensityUtils.dpToPx(22);
        }

        @Override
        public Paint getStrokePaint() {//  Dashed outer ring Paint
            // White 3dp stroke broken into 1dp dashes with 4dp gaps.
            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(DensityUtils.dpToPx(3));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(getContext().getResources().getColor(forecast.weather.R.color.white));
            float dashWidth = DensityUtils.dpToPx(1);
            float dashGap = DensityUtils.dpToPx(4);
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashGap}, 0);
            strokePaint.setPathEffect(dashPathEffect);
            return strokePaint;
        }

        @Override
        public Paint getFillPaint() {
            // The same 3dp white stroke, without dashes.
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStrokeWidth(DensityUtils.dpToPx(3));
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setColor(Color.WHITE);
            return fillPaint;
        }

        @Override
        public Bitmap getIcon() {
            // Decodes the sun image from resources again on every call.
            return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sun);
        }
    };
    /**
     * Geometry and paints match sunLayer; only getIcon differs.
     */
    public SunMoonStyle moonLayer = new SunMoonStyle() {
        @Override
        public int getY() {
            return (int) (((SunAndMoonView) binding.sunMoonView).getHeight() - getIconSize() / 2f);
        }

        @Override
        public int getX() {
            return ((SunAndMoonView) binding.sunMoonView).getWidth() - getIconSize();
        }

        @Override
        public int getIconSize() {
            return (int) DensityUtils.dpToPx(22);
        }

        @Override
        public Paint getStrokePaint() {//  Dashed outer ring Paint
            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(DensityUtils.dpToPx(3));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(getContext().getResources().getColor(forecast.weather.R.color.white));
            float dashWidth = DensityUtils.dpToPx(1);
            float dashGap = DensityUtils.dpToPx(4);
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashGap}, 0);
            strokePaint.setPathEffect(dashPathEffect);
            return strokePaint;
        }

        @Override
        public Paint getFillPaint() {
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStrokeWidth(DensityUtils.dpToPx(3));
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setColor(Color.WHITE);
            return fillPaint;
        }

        @Override
        public Bitmap getIcon() {
            // Decodes the moon image from resources again on every call.
            return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_moon);
        }
    };
    public final SunMoonStyle sunBackground = new SunMoonStyle() {
        @Override
        public int getY() {
            // With a 300×200 view, a 44 px icon and dpToPx(3) at 6, this gives y 156 and x 300 −
            // 88 − 12 = 200, which is 56 px left of and 22 px above the layers' (256, 178).
            return ((SunAndMoonView) binding.sunMoonView).getHeight() - getIconSize();
        }

        @Override
        public int getX() {
            return (int) (((SunAndMoonView) binding.sunMoonView).getWidth() - getIconSize() * 2 - 2 * DensityUtils.dpToPx(3));
        }

        @Override
        public int getIconSize() {
            return (int) DensityUtils.dpToPx(22);
        }

        @Override
        public Paint getStrokePaint() {
            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(1);
            // A solid white FILL paint, the only paint this style supplies, since its fill paint
            // and icon are null.
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(getContext().getResources().getColor(forecast.weather.R.color.white));
            return strokePaint;
        }

        @Override
        public Paint getFillPaint() {
            return null;
        }

        @Override
        public Bitmap getIcon() {
            return null;
        }
    };

    public SunRiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the parent but attachToRoot false gives the layout's root
        // LayoutParams suited to this LinearLayout, and addView then attaches it with them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sun_moon_rise, this, false);
        addView(view);
        // Bind the inflated views; fail on the first one that is missing
        int missingId = R.id.sun_moon;
        SunAndMoonView sunMoonView = ViewBindings.findChildViewById(view, R.id.sun_moon);
        if (sunMoonView != null) {
            missingId = R.id.tv_fall_time;
            TextView fallTimeView = ViewBindings.findChildViewById(view, R.id.tv_fall_time);
            if (fallTimeView != null) {
                missingId = R.id.tv_fall_title;
                MyMarqueeText fallTitleView = ViewBindings.findChildViewById(view, R.id.tv_fall_title);
                if (fallTitleView != null) {
                    missingId = R.id.tv_rise_time;
                    TextView riseTimeView = ViewBindings.findChildViewById(view, R.id.tv_rise_time);
                    if (riseTimeView != null) {
                        missingId = R.id.tv_rise_title;
                        MyMarqueeText riseTitleView = ViewBindings.findChildViewById(view, R.id.tv_rise_title);
                        if (riseTitleView != null) {
                            // The root is cast to ConstraintLayout, so the layout's root must be
                            // one. binding is assigned only here, and the style getters
                            // dereference it, so they must not run before this line.
                            binding = new SunRiseBinding((ConstraintLayout) view, sunMoonView, fallTimeView, fallTitleView, riseTimeView, riseTitleView, 6);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; the ID's full resource name goes into the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
