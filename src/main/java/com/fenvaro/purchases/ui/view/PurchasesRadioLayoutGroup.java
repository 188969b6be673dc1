/*
 * A parent layout that keeps at most one PurchasesRadioLayout checked. Each direct child row gets
 * the same listener when it is added. When a row becomes checked, the group records it, unchecks
 * the row that was checked before, and passes the new row's id to its own listener.
 */
package com.fenvaro.purchases.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the plan rows and keeps one of them checked, like a RadioGroup for
 * {@link PurchasesRadioLayout}s; the listener hears the id of the row that became checked.
 */
public class PurchasesRadioLayoutGroup extends LinearLayout {

    /**
     * The row checked most recently; null until the first row is checked.
     */
    private PurchasesRadioLayout checkedLayout;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(PurchasesRadioLayoutGroup group, int checkedId);
    }

    private final PurchasesRadioLayout.OnCheckedChangeListener childListener = (layout, isChecked) -> {
        // Unchecks are ignored, including the one this listener causes below, so unchecking the
        // previous row is not reported a second time.
        if (!isChecked) {
            return;
        }
        PurchasesRadioLayout previous = checkedLayout;
        // Updated before the previous row is unchecked, so the group already points at the new row
        // during that callback.
        checkedLayout = layout;
        if (previous != null && previous != layout) {
            previous.setChecked(false);
        }
        if (onCheckedChangeListener != null) {
            // A row without an id reports View.NO_ID.
            onCheckedChangeListener.onCheckedChanged(this, layout.getId());
        }
    };

    public PurchasesRadioLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only direct children are hooked up; rows wrapped inside another layout are not grouped.
        if (child instanceof PurchasesRadioLayout) {
            ((PurchasesRadioLayout) child).setOnCheckedChangeListener(childListener);
        }
    }
}
