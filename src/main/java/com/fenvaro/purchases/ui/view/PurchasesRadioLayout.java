/*
 * A LinearLayout row that keeps a checked flag like a radio button. A click only ever checks the
 * row. A real change of the flag refreshes the drawable state, so selectors keyed on state_checked
 * restyle the row, and is reported to one listener, which PurchasesRadioLayoutGroup installs to
 * uncheck the other rows.
 */
package com.fenvaro.purchases.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A plan row that behaves like a radio button: a click checks it, and its group unchecks the
 * others. The checked state shows through the drawable state.
 */
public class PurchasesRadioLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    /**
     * Set only through a package-private setter, so only classes in this package, such as the
     * group, can install it; a second call replaces the first listener.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    interface OnCheckedChangeListener {
        void onCheckedChanged(PurchasesRadioLayout layout, boolean isChecked);
    }

    public PurchasesRadioLayout(Context context, AttributeSet attrs) {
        // Only the XML-inflation constructor exists; the row is made clickable so taps reach
        // performClick even when no click listener is set.
        super(context, attrs);
        setClickable(true);
    }

    void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state changes before super runs any click listener, so that listener already sees
        // the row checked.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing and fires no listener, which stops the
        // group's unchecking from looping.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Like a radio button, a checked row stays checked when clicked again. */
    @Override
    public void toggle() {
        if (!checked) {
            setChecked(true);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes state_checked into the
        // array's free space.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
