/*
 * Adds a strip dividerHeight pixels tall below every item and fills it with a rectangle spanning
 * the list's padded width. The paint is only created in setDividerColorAndHeight, so that has to
 * be called before the list draws.
 */
package com.fenvaro.weather.widget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int dividerHeight;

    public SimpleDividerDecoration() {

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the bottom offset, including the last one.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            // The strip starts at the child's bottom edge, inside the space reserved by
            // getItemOffsets.
            int top = childAt.getBottom();
            int bottom = top + dividerHeight;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * Returns this so it can be chained onto the constructor when the decoration is added.
     */
    public SimpleDividerDecoration setDividerColorAndHeight(int color, int height) {
        dividerPaint = new Paint();
        dividerPaint.setColor(color);
        dividerHeight = height;
        return this;
    }
}
