/*
 * Button that always reports itself focused, which lets a marquee ellipsize keep scrolling its
 * text without real focus.
 */
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MarqueeButton extends androidx.appcompat.widget.AppCompatButton {

    public MarqueeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
