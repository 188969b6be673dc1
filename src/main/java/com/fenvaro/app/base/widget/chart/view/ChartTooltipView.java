/*
 * Builds its three children in code, top to bottom time, icon and value, all centred. A caller
 * fills them with updateContent, or with showValue when there is no time to show.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.weather.core.common.util.view.metrics.DensityUtils;
import app.weather.model.AnimationOptions;

/**
 * The bubble that rides along a line chart over the point under the scroll position: its time,
 * its value and its weather icon.
 */
public class ChartTooltipView extends LinearLayout {
    public final TextView timeView;
    public final TextView valueView;
    public final ImageView iconView;

    public ChartTooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        timeView = new TextView(context);
        valueView = new TextView(context);
        iconView = new ImageView(context);
        timeView.setTextColor(Color.WHITE);
        valueView.setTextColor(Color.WHITE);
        // 24 dp converted to pixels for the icon's square size.
        int iconSize = (int) DensityUtils.dpToPx(24);
        addView(timeView);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        addView(valueView);
    }

    public void updateContent(String time, String value, AnimationOptions options) {
        timeView.setText(time);
        // A null time hides the time line instead of leaving an empty one.
        timeView.setVisibility(time == null ? GONE : VISIBLE);
        valueView.setText(value);
        // With null options the previous icon stays.
        if (options != null) {
            iconView.setImageResource(options.imageResId);
        }
    }

    public void showValue(String value, AnimationOptions options) {
        // Passes a null time, so only the icon and the value remain visible.
        updateContent(null, value, options);
    }
}
