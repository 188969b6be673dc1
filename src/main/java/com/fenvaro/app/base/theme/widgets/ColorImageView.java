/*
 * Image view that follows a theme for both its drawable and its tint. Both constructors record the
 * source and tint theme attributes from the XML. setTheme resolves each one against the given
 * theme, setting the image and then applying the tint. A -1 on either attribute skips only that
 * step.
 */
package com.fenvaro.app.base.theme.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

public class ColorImageView extends AppCompatImageView implements ViewWrapper {

    /**
     * -1 means the XML source was not a theme attribute, so the current drawable is kept.
     */
    public int srcAttrId = -1;
    public int imageTintAttrId= -1;

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.srcAttrId = ThemeUtils.getSrcAttr(attrs);
        this.imageTintAttrId = ThemeUtils.getTintAttr(attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.srcAttrId = ThemeUtils.getSrcAttr(attrs);
        this.imageTintAttrId = ThemeUtils.getTintAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTheme(Resources.Theme theme) {
        if (srcAttrId!= -1) {
            ThemeUtils.setImageFromTheme(this, theme, srcAttrId);
        }
        // Runs after the image is set, so the tint applies to the drawable that was just themed.
        if (imageTintAttrId != -1) {
            ThemeUtils.setTintFromTheme(this, theme, imageTintAttrId);
        }
    }
}
