package com.fenvaro.app.base.widget.anim.rain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import c.g.c.c_2;

import app.weather.base.ui.LayoutIds;
import app.weather.ui.ResourceIds;
import app.weather.ui.StyleableIds;
import app.weather.base.ui.ViewIds;

import j.a.f0;
import j.a.g0;
import j.a.p0;
import j.a.r;
import j.a.t1;

/**
 * Reads its rain settings from XML and, when attributes resolve, adds an inner container pinned to
 * all four edges.
 */
public final class RainLayoutView extends ConstraintLayout {

    public int rainCount = 100;
    public int rainColor = -1;
    public int speed = 100;
    public boolean animated;
    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable rainDrawable = getResources().getDrawable(ResourceIds.rainDrop, getResources().newTheme());

    public r job;
    public f0 scope;

    public RainLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scope below is tied to this job, so cancelling job cancels whatever runs in scope.
        job = t1.b(null, 1, null);
        scope = g0.a(p0.b().plus(job));
        initAttributes(context, attrs, 0, 0);
    }

    public RainLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        job = t1.b(null, 1, null);
        scope = g0.a(p0.b().plus(job));
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public final void addInnerLayout() {
        c_2 constraintSet = new c_2();
        View innerLayout = LayoutInflater.from(getContext()).inflate(LayoutIds.rainLayout, null);
        RelativeLayout childView = (RelativeLayout) innerLayout.findViewById(ViewIds.rainContainer);
        // The constraint set is copied from this layout before the child is added and reapplied
        // afterwards, keeping existing constraints.
        constraintSet.i(this);
        addView(childView);
        // Sides 1 to 4 attach each edge of the child to the same edge of this view with zero
        // margin.
        constraintSet.k(childView.getId(), 2, getId(), 2, 0);
        constraintSet.k(childView.getId(), 1, getId(), 1, 0);
        constraintSet.k(childView.getId(), 3, getId(), 3, 0);
        constraintSet.k(childView.getId(), 4, getId(), 4, 0);
        constraintSet.d(this);
        requestLayout();
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defAttrs, int defRes) {
        Resources.Theme theme = context == null ? null : context.getTheme();
        TypedArray typeArray = theme == null ? null : theme.obtainStyledAttributes(attrs, StyleableIds.RainLayoutView, defAttrs, defRes);
        // With no context theme nothing is read and the inner layout is never added, so the field
        // defaults stay.
        if (typeArray != null) {
            rainDrawable = typeArray.getDrawable(StyleableIds.RainLayoutView_rainDrawable);
            rainCount = typeArray.getInt(StyleableIds.RainLayoutView_rainCount, 100);
            rainColor = typeArray.getColor(StyleableIds.RainLayoutView_rainColor, -1);
            speed = typeArray.getInt(StyleableIds.RainLayoutView_rainSpeed, 100);
            animated = typeArray.getBoolean(StyleableIds.RainLayoutView_rainAnimated, false);
            // Recycled before addInnerLayout so the TypedArray is released even though the values
            // are already copied.
            typeArray.recycle();
            addInnerLayout();
        }
    }
}
