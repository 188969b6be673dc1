/*
 * Card view whose card colour follows a theme. When inflated, it records which theme attribute its
 * XML background points to. setTheme later resolves that attribute against the theme it is given
 * and applies the result as the card colour.
 */
package com.fenvaro.app.base.theme.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

public class ColorCardView extends CardView implements ViewWrapper {

    /**
     * Stays -1 when no themed background attribute is found, and setTheme then leaves the card
     * unchanged.
     */
    public int themeAttrId = -1;

    public ColorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeAttrId = ThemeUtils.getBackgroundAttr(attrs);
    }

    public ColorCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        themeAttrId = ThemeUtils.getBackgroundAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTheme(Resources.Theme theme) {
        if (themeAttrId!= -1) {
            ThemeUtils.setCardColorFromTheme(this, theme, themeAttrId);
        }
    }
}
