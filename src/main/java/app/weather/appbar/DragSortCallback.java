/*
 * Drag-and-swipe callback for a draggable adapter that keeps rows up to a pinned position, and any
 * listed excluded positions, fixed while the other rows can be reordered.
 */
package app.weather.appbar;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import java.util.ArrayList;
import java.util.List;

public class DragSortCallback extends ItemDragAndSwipeCallback {

    public int pinnedPosition = 0;
    public List<Integer> excludedPositions = new ArrayList<>();

    public DragSortCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    public void setPinnedPosition(int position) {
        this.pinnedPosition = position;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 flags turns off both drag and swipe; with pinnedPosition 0, row 0 stays put
        // and rows from 1 on may move.
        return viewHolder.getAdapterPosition() > pinnedPosition && !excludedPositions.contains(viewHolder.getAdapterPosition())
                ? super.getMovementFlags(recyclerView, viewHolder)
                : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Blocks drops onto the pinned range or onto an excluded row, so no other row can be
        // swapped into those slots.
        return target.getAdapterPosition() > pinnedPosition && !excludedPositions.contains(source.getAdapterPosition())
                && !excludedPositions.contains(target.getAdapterPosition())
                && super.onMove(recyclerView, source, target);
    }
}
