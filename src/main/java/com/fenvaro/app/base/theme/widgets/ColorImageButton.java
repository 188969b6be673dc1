/*
 * Image button that re-applies two theme attributes when setTheme is called. At inflation it
 * records the attribute found by the source-attribute lookup and a tint attribute. Each one is
 * handled independently: the first is applied as the button's background and the second as its
 * tint, so either can be missing.
 */
package com.fenvaro.app.base.theme.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

public class ColorImageButton extends AppCompatImageButton implements ViewWrapper {

    /**
     * Filled from the source-attribute lookup, yet setTheme applies it as the background; -1 skips
     * that step.
     */
    public int backgroundAttrId = -1;
    public int tintAttrId = -1;

    public ColorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttrId = ThemeUtils.getSrcAttr(attrs);
        tintAttrId = ThemeUtils.getTintAttr(attrs);
    }

    public ColorImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tintAttrId = ThemeUtils.getTintAttr(attrs);
        backgroundAttrId = ThemeUtils.getSrcAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTheme(Resources.Theme theme) {
        if (backgroundAttrId!= -1) {
            ThemeUtils.setBackgroundFromTheme(this, theme, backgroundAttrId);
        }
        // Checked separately from the background, so a button with only a tint attribute still
        // gets re-tinted.
        if (tintAttrId!= -1) {
            ThemeUtils.setTintFromTheme(this, theme, tintAttrId);
        }
    }
}
