/*
 * A check box that always reports itself as focused, so a marquee on its text keeps scrolling
 * without real focus.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class MarqueeCheckBox extends AppCompatCheckBox {

    public MarqueeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
