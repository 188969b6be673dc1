/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's ItemDragAndSwipeCallback (2.x is not served):
 * the ItemTouchHelper callback that hands drags of data rows to a BaseItemDraggableAdapter.
 * Drags start from the adapter's toggle view; swiping is off.
 */
package com.chad.library.adapter.base.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final BaseItemDraggableAdapter mAdapter;
    private boolean mDragging;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    private static boolean isDataRow(RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        return type != BaseQuickAdapter.HEADER_VIEW && type != BaseQuickAdapter.FOOTER_VIEW;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Always false here, so a long press never starts a drag; the library turns it on when the
        // adapter's dragging is enabled and it has no toggle view.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isDataRow(viewHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        mAdapter.onItemDragMoving(source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && isDataRow(viewHolder)) {
            mDragging = true;
            mAdapter.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mDragging && isDataRow(viewHolder)) {
            mDragging = false;
            mAdapter.onItemDragEnd(viewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
