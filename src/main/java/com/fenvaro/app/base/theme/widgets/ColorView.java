package com.fenvaro.app.base.theme.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;

/**
 * Plain view whose background is re-resolved from a theme. The constructors store the background's
 * theme attribute. setTheme applies it through a call that also takes a duration, passed here as
 * 200.
 */
public class ColorView extends View implements ViewWrapper {

    /**
     * -1 means there is no themed background, and setTheme then leaves the view as it is.
     */
    public int backgroundAttrId = -1;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttrId = ThemeUtils.getBackgroundAttr(attrs);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundAttrId = ThemeUtils.getBackgroundAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTheme(Resources.Theme theme) {
        if (backgroundAttrId!= -1) {
            ThemeUtils.setBackgroundFromThemeDuration(this, theme, backgroundAttrId, 200);
        }
    }
}
