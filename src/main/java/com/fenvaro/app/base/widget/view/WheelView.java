/*
 * Abstract base View for wheel pickers; it adds no drawing or state, only the constructor and a
 * listener type that carries the wheel's id, index and item text.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical wheel of items, of which the one in the middle is selected.
 */
public abstract class WheelView extends View {

    public interface OnItemSelectedListener {
        void onSelected(int wheelViewId, int selectedIndex, String item);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
