/*
 * A radio button that answers true to every focus query, so TextView treats it as focused and its
 * marquee text keeps scrolling.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class MarqueeRadioButton extends AppCompatRadioButton {

    public MarqueeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
