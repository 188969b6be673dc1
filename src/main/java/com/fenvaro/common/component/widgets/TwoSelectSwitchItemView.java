/*
 * Builds a horizontal settings row in code, with no layout file: a fixed-size icon, a title that
 * takes the spare width, and a CustomTwoSelectSwitchButton at the end. The setters write straight
 * into these three child views, and the switch's click listener is passed through unchanged.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.weather.core.common.util.view.metrics.DensityUtils;

/**
 * A settings row: icon, title and a two-option switch whose chosen side goes to the row's listener.
 */
public class TwoSelectSwitchItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleTextView;
    private final CustomTwoSelectSwitchButton switchButton;

    public TwoSelectSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The icon is a 24dp square; DensityUtils turns dp into pixels for the layout parameters.
        int iconSize = (int) DensityUtils.dpToPx(24);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleTextView = new TextView(context);
        // Width 0 with weight 1: the title gets all the width the icon and switch leave, which
        // keeps the switch at the row's end.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleParams.setMarginStart((int) DensityUtils.dpToPx(12));
        addView(titleTextView, titleParams);
        switchButton = new CustomTwoSelectSwitchButton(context, null);
        // The switch has a fixed 96 by 32 dp size, whatever its labels.
        addView(switchButton, new LayoutParams((int) DensityUtils.dpToPx(96), (int) DensityUtils.dpToPx(32)));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public CustomTwoSelectSwitchButton getSwitchButton() {
        return switchButton;
    }

    /** selectEnd chooses the side that starts selected: false the start label, true the end one. */
    public void setSwitchLabels(String startText, String endText, boolean selectEnd) {
        switchButton.setStartText(startText);
        switchButton.setEndText(endText);
        switchButton.setSelect(selectEnd);
    }

    public void setIconAndTitle(int iconRes, int titleRes) {
        iconView.setImageResource(iconRes);
        titleTextView.setText(titleRes);
    }

    public void setOnItemSwitchChangeListener(CustomTwoSelectSwitchButton.SwitchClickListener listener) {
        switchButton.setIOnSwitchClickListener(listener);
    }
}
