/*
 * Linear layout whose background is re-resolved from a theme. Construction records the
 * background's theme attribute. The two-argument constructor also reads a gradient flag from the
 * styled attributes. setTheme passes that flag to a conditional background call and then always
 * makes the plain background call with the same attribute.
 */
package com.fenvaro.app.base.theme.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;

import app.weather.ui.StyleableIds;
import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

public class ColorLinearLayout extends LinearLayout implements ViewWrapper {

    public int backgroundAttrId = -1;
    /**
     * Defaults to true when the XML omits it, but only in the two-argument constructor; the
     * three-argument one leaves it false.
     */
    public boolean gradientEnabled = false;

    public ColorLinearLayout(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        backgroundAttrId = ThemeUtils.getBackgroundAttr(attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.themeAttributes);
        gradientEnabled = a.getBoolean(StyleableIds.gradientEnabledAttr, true);
        // The styled-attribute array must be returned to the shared pool once the flag has been
        // read.
        a.recycle();
    }

    public ColorLinearLayout(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundAttrId = ThemeUtils.getBackgroundAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTheme(Resources.Theme theme) {
        if (backgroundAttrId != -1) {
            // Both background calls run in this order whenever an attribute is present, so the
            // plain one runs last.
            ThemeUtils.setBackgroundFromThemeIf(this, theme, backgroundAttrId, gradientEnabled);
            ThemeUtils.setBackgroundFromTheme(this, theme, backgroundAttrId);
        }
    }
}
