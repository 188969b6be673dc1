/*
 * A DrawerLayout that measures its children normally but then reports the full screen width and
 * height as its own size, whatever specs its parent passed.
 */
package com.fenvaro.weather.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class CusDrawerLayout extends DrawerLayout {
    public CusDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public CusDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CusDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure has to run first so the children get measured; only this view's own
        // reported size is then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置测量的尺寸
        setMeasuredDimension(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()));
    }
}
