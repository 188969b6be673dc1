/*
 * Copies each horizontal dx to two other RecyclerViews through scrollBy, always with a dy of 0.
 */
package com.fenvaro.common.component.widgets.datasource;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// Mirrors horizontal scrolling onto two other lists while this one is being scrolled.
public final class ScrollSyncListener extends RecyclerView.OnScrollListener {
    public final RecyclerView first;
    public final RecyclerView second;
    /**
     * True for any non-idle state, including settling after a fling, so flings are mirrored too.
     * Lists moved only by scrollBy stay idle, which keeps their listeners from echoing the
     * movement back.
     */
    public boolean isScrolling;

    public ScrollSyncListener(RecyclerView first, RecyclerView second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScrolling = false;
        } else {
            isScrolling = true;
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (isScrolling) {
            first.scrollBy(dx, 0);
            second.scrollBy(dx, 0);
        }
    }
}
