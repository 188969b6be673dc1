/*
 * A blank View that reserves vertical space equal to the status bar height from
 * DeviceInfo.getStatusBarHeight, which is read again on every measure pass.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.device.DeviceInfo;

public class StatusBarAdapterHeightView extends View {
    public StatusBarAdapterHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Keeps the given width and takes the status bar height.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The framework requires a measured dimension to be set; the height from super is replaced
        // right after.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, DeviceInfo.getStatusBarHeight(getContext()));
    }
}
