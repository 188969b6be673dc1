/*
 * Extends the multi-item adapter so each bound row can start a drag. After normal binding, it
 * hangs a drag trigger on either a configured handle view or the whole item view. It tags that
 * view with its holder so that one shared listener can tell which row fired. Nothing is wired
 * until itemTouchHelper is set and dragEnabled is true.
 */
package com.fenvaro.app.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.list.ids.ViewIds;

public abstract class BaseMultiItemDraggableAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    /**
     * View id of the drag handle inside each item layout; 0 means no handle, so the whole row is
     * used instead.
     */
    public int dragHandleId;
    public ItemTouchHelper itemTouchHelper;
    public boolean dragEnabled;
    /**
     * Only applies when a handle is set: true puts longClickListener on the handle, false puts
     * touchListener on it.
     */
    public boolean longPressDrag;//长按拖动

    @Override
    public void onBindViewHolder(K viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        int viewType = viewHolder.getItemViewType();
        if (null == itemTouchHelper || !dragEnabled) {
            return;
        }
        // fixed view types that are never dragged
        if (viewType == 546
                || viewType == 273
                || viewType == 1365
                || viewType == 819) {
            return;
        }
        // Using a custom drag handle.
        if (dragHandleId != 0) {
            View dragHandle = viewHolder.getView(dragHandleId);
            // A layout without the handle id gets no drag trigger and simply keeps its normal
            // binding.
            if (null == dragHandle) {
                return;
            }
            // The tag lets the shared listener recover the holder, and so the adapter position,
            // from the view it was called with.
            dragHandle.setTag(ViewIds.holderTag, viewHolder);
            if (longPressDrag) {
                dragHandle.setOnLongClickListener(longClickListener);
            } else {
                dragHandle.setOnTouchListener(touchListener);
            }
        } else {
            // Without a handle, the row always drags on long press, whatever longPressDrag is set
            // to.
            viewHolder.itemView.setTag(ViewIds.holderTag, viewHolder);
            viewHolder.itemView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * 点击拖动View
     */
    public View.OnTouchListener touchListener;
    /**
     * 长按拖动View
     */
    public View.OnLongClickListener longClickListener;

    protected BaseMultiItemDraggableAdapter() {
        super(null);
    }
}
