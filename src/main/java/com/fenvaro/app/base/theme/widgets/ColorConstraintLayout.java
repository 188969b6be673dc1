/*
 * Constraint layout whose background follows a theme. Both constructors record the theme attribute
 * its XML background refers to. setTheme resolves that attribute against the supplied theme and
 * sets it as the view background, unlike the card variant, which sets a card colour.
 */
package com.fenvaro.app.base.theme.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

public class ColorConstraintLayout extends ConstraintLayout implements ViewWrapper {

    /**
     * -1 marks a layout with no themed background attribute; setTheme then does nothing for it.
     */
    public int themeAttrId = -1;

    public ColorConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeAttrId = ThemeUtils.getBackgroundAttr(attrs);
    }

    public ColorConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        themeAttrId = ThemeUtils.getBackgroundAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTheme(Resources.Theme theme) {
        if (themeAttrId!= -1) {
            ThemeUtils.setBackgroundFromTheme(this, theme, themeAttrId);
        }
    }
}
