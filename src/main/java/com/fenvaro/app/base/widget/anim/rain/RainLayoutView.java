/*
 * Reads its rain settings from XML attributes into public fields, then adds a child container
 * stretched to all four edges of this ConstraintLayout. Each constructor creates a Job and a
 * main-thread CoroutineScope built on it, then calls initAttributes. initAttributes fills the
 * fields, recycles the TypedArray, and only then adds the inner layout. Nothing here draws rain or
 * launches a coroutine.
 */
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

import androidx.constraintlayout.widget.ConstraintSet;

import app.weather.base.ui.LayoutIds;
import app.weather.ui.ResourceIds;
import app.weather.ui.StyleableIds;
import app.weather.base.ui.ViewIds;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class RainLayoutView extends ConstraintLayout {

    public int rainCount = 100;
    public int rainColor = -1;
    public int speed = 100;
    public boolean animated;
    /**
     * Field initializers run after super() and before the constructor body, so this default
     * drawable is loaded first and replaced only if the rainDrawable attribute is set.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable rainDrawable = getResources().getDrawable(ResourceIds.rainDrop, getResources().newTheme());

    public CompletableJob job;
    public CoroutineScope scope;

    public RainLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        job = JobKt.Job(null);
        // Because job is part of the scope's context, cancelling job cancels every coroutine
        // started in scope.
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(job));
        initAttributes(context, attrs, 0, 0);
    }

    public RainLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        job = JobKt.Job(null);
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(job));
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public final void addInnerLayout() {
        ConstraintSet constraintSet = new ConstraintSet();
        // Inflated with no parent, so the XML root's layout params are not applied; only the
        // rainContainer child is taken from it.
        View innerLayout = LayoutInflater.from(getContext()).inflate(LayoutIds.rainLayout, null);
        RelativeLayout childView = (RelativeLayout) innerLayout.findViewById(ViewIds.rainContainer);
        // Cloning before addView captures the existing children's constraints, so applyTo below
        // keeps them while adding the new ones.
        constraintSet.clone(this);
        addView(childView);
        // Side codes 1 to 4 are ConstraintSet LEFT, RIGHT, TOP and BOTTOM; tying each side to the
        // same side of the parent with margin 0 stretches the container across this view.
        constraintSet.connect(childView.getId(), 2, ConstraintSet.PARENT_ID, 2, 0);
        constraintSet.connect(childView.getId(), 1, ConstraintSet.PARENT_ID, 1, 0);
        constraintSet.connect(childView.getId(), 3, ConstraintSet.PARENT_ID, 3, 0);
        constraintSet.connect(childView.getId(), 4, ConstraintSet.PARENT_ID, 4, 0);
        constraintSet.applyTo(this);
        requestLayout();
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defAttrs, int defRes) {
        Resources.Theme theme = context == null ? null : context.getTheme();
        // A null context or theme leaves typeArray null, which skips both reading the attributes
        // and adding the inner layout.
        TypedArray typeArray = theme == null ? null : theme.obtainStyledAttributes(attrs, StyleableIds.RainLayoutView, defAttrs, defRes);
        if (typeArray != null) {
            if (typeArray.hasValue(StyleableIds.RainLayoutView_rainDrawable)) {
                rainDrawable = typeArray.getDrawable(StyleableIds.RainLayoutView_rainDrawable);
            }
            // The fallbacks match the field defaults, so a missing attribute leaves the value
            // unchanged.
            rainCount = typeArray.getInt(StyleableIds.RainLayoutView_rainCount, 100);
            rainColor = typeArray.getColor(StyleableIds.RainLayoutView_rainColor, -1);
            speed = typeArray.getInt(StyleableIds.RainLayoutView_rainSpeed, 100);
            animated = typeArray.getBoolean(StyleableIds.RainLayoutView_rainAnimated, false);
            // The values are already copied into fields, so the array can be recycled before the
            // layout is added; it must not be read after this.
            typeArray.recycle();
            addInnerLayout();
        }
    }
}
