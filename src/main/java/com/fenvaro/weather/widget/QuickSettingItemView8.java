/*
 * Restyles the inherited two-choice switch item. After the parent constructor builds the views, it
 * sets the title color and writes colors and padding straight into the switch button's public
 * paints and fields.
 */
package com.fenvaro.weather.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.fenvaro.common.component.widgets.CustomTwoSelectSwitchButton;
import com.fenvaro.common.component.widgets.TwoSelectSwitchItemView;

import forecast.weather.R;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class QuickSettingItemView8 extends TwoSelectSwitchItemView {
    public QuickSettingItemView8(Context context, AttributeSet attrs) {
        super(context, attrs);

        getTitleTextView().setTextColor(getColorCompat(R.color.app_black_main));

        CustomTwoSelectSwitchButton switchButton = getSwitchButton();
        int selectedTextColor = getColorCompat(R.color.app_main_color);
        int unselectedTextColor = getColorCompat(R.color.app_black_main);
        // 3 dp converted to pixels and truncated to an int.
        int padding = (int) DensityUtils.dpToPx( 3);
        int backgroundColor = Color.parseColor("#4D666666");
        int sliderColor = Color.parseColor("#FF2ACBCB");
        // The switch button's paints and fields are assigned directly; no redraw is requested
        // here.
        switchButton.backgroundPaint.setColor(backgroundColor);
        switchButton.selectedTextColor = selectedTextColor;
        switchButton.unselectedTextColor = unselectedTextColor;
        switchButton.padding = padding;
        switchButton.sliderPaint.setColor(sliderColor);
    }


    /**
     * Resolves a color resource with the single-argument Resources.getColor, which does not apply
     * the theme.
     */
    public final int getColorCompat(int res) {
        return getContext().getResources().getColor(res);
    }

}
