/*
 * Linear layout that reads one radius attribute and applies it to all four corners of its
 * ColorLayoutHelper; without attributes the radius stays 0. The helper is attached on window
 * attach. On detach its view is cleared, its visibility is set to 8 (View.GONE), and its observer
 * is removed from ColorObserverHub's shared list. Unlike the constraint variant, colorEnabled is
 * not set here, so the helper keeps its own default.
 */
package com.fenvaro.weather.widget.color_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenvaro.weather.R;

import colorlayout.ColorLayoutHelper;
import colorlayout.ColorObserverHub;

public class ColorLinearLayout extends LinearLayout {
    public float radius;
    public ColorLayoutHelper colorHelper;

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        colorHelper = new ColorLayoutHelper();

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorLinearLayout);
            // Index 0 must match the position of the radius attribute in the ColorLinearLayout
            // styleable.
            radius = typedArray.getDimension(0, 0);
            typedArray.recycle();
        }
        colorHelper.topLeftRadius = radius;
        colorHelper.topRightRadius = radius;
        colorHelper.bottomLeftRadius = radius;
        colorHelper.bottomRightRadius = radius;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        colorHelper.attach(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release the view and stop listening for color updates
        colorHelper.view = null;
        colorHelper.visibility = 8;
        ColorObserverHub.Observer observer = colorHelper.observer;
        // Taking the observer out of the shared static list stops colour updates reaching a
        // detached layout.
        ColorObserverHub.observers.remove(observer);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (colorHelper != null){
            colorHelper.onVisibilityChanged(visibility);
        }
    }
}
