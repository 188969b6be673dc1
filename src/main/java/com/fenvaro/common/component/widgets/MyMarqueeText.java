/*
 * Single-line text view whose marquee keeps running because it always reports itself as focused.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyMarqueeText extends AppCompatTextView {
    public MyMarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Marquee repeats up to 100 times.
        setMarqueeRepeatLimit(100);
        setHorizontalFadingEdgeEnabled(true);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs only for a focused or selected view, so always returning true keeps it
        // scrolling without real focus.
        return true;
    }
}
