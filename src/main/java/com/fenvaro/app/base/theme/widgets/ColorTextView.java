/*
 * Text view that re-applies theme attributes on setTheme. It records the attribute from the
 * background lookup and applies it as the view background. It also records the attribute from the
 * text-colour lookup and applies it as the text colour. It always reports being focused. Only the
 * three-argument constructor reads the text-appearance flag from the styled attributes.
 */
package com.fenvaro.app.base.theme.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.weather.ui.StyleableIds;
import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

public class ColorTextView extends AppCompatTextView implements ViewWrapper {

    /**
     * Read by the background lookup and applied as the background, despite its name.
     */
    public int textColorAttrId = -1;
    /**
     * Read by the text-colour lookup and applied as the text colour, not the hint colour.
     */
    public int hintColorAttrId = -1;
    public boolean textAppearanceFlag = false;

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColorAttrId = ThemeUtils.getBackgroundAttr(attrs);
        hintColorAttrId = ThemeUtils.getTextColorAttr(attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColorAttrId = ThemeUtils.getBackgroundAttr(attrs);
        hintColorAttrId = ThemeUtils.getTextColorAttr(attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.themeAttributes);
        textAppearanceFlag = a.getBoolean(StyleableIds.textAppearanceAttr, false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    public void setTheme(Resources.Theme theme) {
        if (textColorAttrId != -1) {
            ThemeUtils.setBackgroundFromTheme(this, theme, textColorAttrId);
        }
        if (hintColorAttrId != -1) {
            ThemeUtils.setTextColorFromTheme(this, theme, hintColorAttrId);
        }
    }
}
