/*
 * Tests DragSortCallback, the ItemTouchHelper callback that reorders a city list while keeping
 * some rows fixed. A real activity hosts a laid-out RecyclerView with a draggable adapter; a long
 * press on a row's text view starts a drag, and a drag listener records start, move and end
 * events. The tests call the callback's methods directly. They check reordering and event order,
 * the movement flags of pinned and excluded rows, and that a pinned position of -1 frees the first
 * row.
 */
package app.weather.appbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragSortCallbackTest {

    /**
     * A minimal draggable adapter that shows each string in the platform's one-line item layout.
     */
    static class CityAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
        CityAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    /**
     * Filled by the listener that each list installs; JUnit creates a new instance per test, so it
     * starts empty.
     */
    private final List<String> events = new ArrayList<>();

    /** A list as the city manager builds it: row 0 pinned, rows dragged by long press. */
    private RecyclerView list(CityAdapter adapter, DragSortCallback callback) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // Registers text1 as the toggle view, and the true flag makes a long press on it start the
        // drag.
        adapter.enableDragItem(touchHelper, android.R.id.text1, true);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                events.add("start " + pos);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                events.add("move " + from + ">" + to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                events.add("end " + pos);
            }
        });
        // Notifying, idling the main looper, then measuring and laying out at 480 by 800 creates
        // the rows' view holders, so the tests can find them by position.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView;
    }

    @Test
    public void dragReordersRowsBelowThePinnedOne() {
        CityAdapter adapter = new CityAdapter(new ArrayList<>(Arrays.asList("Here", "Paris", "Rome", "Oslo")));
        DragSortCallback callback = new DragSortCallback(adapter);
        // Row 0, Here, is pinned, and Paris at 1 is dragged onto Oslo at 3.
        callback.setPinnedPosition(0);
        RecyclerView recyclerView = list(adapter, callback);
        RecyclerView.ViewHolder paris = recyclerView.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder oslo = recyclerView.findViewHolderForAdapterPosition(3);

        // A long press on the row's toggle view starts the drag through ItemTouchHelper.
        assertTrue(paris.itemView.findViewById(android.R.id.text1).performLongClick());
        assertTrue(callback.onMove(recyclerView, paris, oslo));
        // No touch movement is simulated, so the move and release are driven by calling the
        // callback directly, in the order onMove, onMoved, clearView.
        callback.onMoved(recyclerView, paris, 1, oslo, 3, 0, 0);
        callback.clearView(recyclerView, paris);

        // Paris goes from 1 to 3 and Rome and Oslo shift up one, giving Here, Rome, Oslo, Paris.
        // The events report the start at 1 and the end at 3.
        assertEquals(Arrays.asList("Here", "Rome", "Oslo", "Paris"), adapter.getData());
        assertEquals(Arrays.asList("start 1", "move 1>3", "end 3"), events);
    }

    @Test
    public void pinnedAndExcludedRowsStayPut() {
        CityAdapter adapter = new CityAdapter(new ArrayList<>(Arrays.asList("Here", "Paris", "Rome", "Oslo")));
        DragSortCallback callback = new DragSortCallback(adapter);
        callback.setPinnedPosition(0);
        // Row 2, Rome, is excluded as well as the pinned row 0.
        callback.excludedPositions.add(2);
        RecyclerView recyclerView = list(adapter, callback);
        RecyclerView.ViewHolder here = recyclerView.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder paris = recyclerView.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder rome = recyclerView.findViewHolderForAdapterPosition(2);

        // Zero movement flags mean ItemTouchHelper neither drags nor swipes that row.
        assertEquals(0, callback.getMovementFlags(recyclerView, here));
        assertEquals(0, callback.getMovementFlags(recyclerView, rome));
        assertTrue(callback.getMovementFlags(recyclerView, paris) != 0);
        // The pinned row refuses a long-press drag and can't be a drop target.
        here.itemView.findViewById(android.R.id.text1).performLongClick();
        assertFalse(callback.onMove(recyclerView, paris, here));
        // A move from an excluded row is refused too, even onto a movable row.
        assertFalse(callback.onMove(recyclerView, rome, paris));
        // The pinned row's long press started no drag and no move fired, so no event was recorded.
        assertTrue(events.isEmpty());

        // With pinning off (no located city) the first row moves too.
        callback.setPinnedPosition(-1);
        // The move refused above now succeeds.
        assertTrue(callback.onMove(recyclerView, paris, here));
    }
}
