/*
 * Constraint layout that reads corner radii and a colour flag from XML attributes and hands them
 * to a ColorLayoutHelper. A non-zero radius overrides the separate top and bottom radii; the top
 * value applies to both top corners and the bottom value to both bottom corners. The helper is
 * attached on window attach. On detach its view is cleared, its visibility is set to 8
 * (View.GONE), and its observer is removed from ColorObserverHub's shared list, so every attach is
 * paired with a matching release.
 */
package com.fenvaro.weather.widget.color_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.weather.R;

import colorlayout.ColorLayoutHelper;
import colorlayout.ColorObserverHub;

public class ColorConstrainLayout extends ConstraintLayout {
    public float radius;
    public float topRadius;
    public float bottomRadius;
    public boolean colorEnabled = true;
    public ColorLayoutHelper colorHelper;

    public ColorConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorHelper = new ColorLayoutHelper();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorConstrainLayout);
            // Attributes are read by index, so these numbers must match the attribute order in the
            // ColorConstrainLayout styleable.
            radius = typedArray.getDimension(0, 0);
            topRadius = typedArray.getDimension(2, 0);
            bottomRadius = typedArray.getDimension(1, 0);
            colorEnabled = typedArray.getBoolean(3, true);
            typedArray.recycle();
        }
        // For example, radius 8dp with topRadius 4dp gives 8dp on all four corners.
        if (radius != 0) {
            topRadius = radius;
            bottomRadius = radius;
        }
        colorHelper.topLeftRadius = topRadius;
        colorHelper.topRightRadius = topRadius;
        colorHelper.bottomLeftRadius = bottomRadius;
        colorHelper.bottomRightRadius = bottomRadius;
        colorHelper.colorEnabled = colorEnabled;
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
        // Removing the observer from the static list keeps the hub from holding and notifying this
        // helper after the layout leaves the window.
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
