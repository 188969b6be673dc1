/*
 * Single-line marquee text view that starts scrolling by being selected and focusable at
 * construction.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyMarqueeTextCompatiblEditText extends AppCompatTextView {


    public MyMarqueeTextCompatiblEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(100);
        // Selecting the view starts the marquee even when it does not have focus.
        setSelected(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

    }



}
