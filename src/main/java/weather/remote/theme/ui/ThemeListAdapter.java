/*
 * Flattens groups of themes into Rows for a two-column grid. Each group gives one header row
 * holding only its key, then one row per theme. Headers span both columns and items one column.
 * Holder creation and binding are left to subclasses. Clicks pass through a shared debounce, then
 * go to onItemSelected or onItemAction depending on the download state. The adapter installs its
 * own GridLayoutManager when attached and holds the RecyclerView reference only while attached.
 */
package weather.remote.theme.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.widget.WidgetTheme;

import java.util.ArrayList;

public abstract class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Shared by click and long click, so a long click within 250 ms of a click is also dropped.
	 */
	public long lastClickTime;
	public RecyclerView recyclerView;
	public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			// A header (null item) takes both spans of the two-span grid, and an item takes one.
			return Row.itemOf(rows.get(position)) == null ? 2 : 1;
		}
	};
	public final ArrayList<Row> rows;

	public ThemeListAdapter() {
		rows = new ArrayList<>();
	}

	public void setGroups(final String[] keys, final ArrayList<WidgetTheme>[] items) {
		rows.clear();
		// Stops at the shorter array, so extra keys or groups are ignored. A group with an empty
		// list still gets its header row.
		for (int i = 0; i < keys.length && i < items.length; i++) {
			rows.add(new Row(keys[i]));
			for (WidgetTheme item : items[i]) {
				rows.add(new Row(keys[i], item));
			}
		}
		notifyDataSetChanged();
	}

	public final boolean isRapidClick() {
		long now = System.currentTimeMillis();
		// A click counts as rapid only when the gap is strictly between 0 and 250 ms. For example,
		// last 1000 and now 1200 gives a gap of 200, which is rapid. A gap of 0 or a negative one
		// counts as not rapid. The time is updated in both branches, so taps 200 ms apart keep
		// being rejected.
		if (now - lastClickTime < 250 && now - lastClickTime > 0) {
			lastClickTime = now;
			return true;
		} else {
			lastClickTime = now;
			return false;
		}
	}

	public abstract void onItemSelected(WidgetTheme item);

	public abstract void onItemAction(View view, int position, WidgetTheme item);

	/**
	 * Compares against each item's name, not the row key. Header rows are skipped, the first match
	 * wins, and -1 means no match.
	 */
	public int indexOfItemKey(String key) {
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			if (Row.itemOf(row) == null) continue;
			if (Row.itemOf(row).name.equals(key)) return i;
		}
		return -1;
	}

	public abstract void bindItem(RecyclerView.ViewHolder holder, WidgetTheme item);

	public abstract void bindHeader(RecyclerView.ViewHolder holder, String name);

	public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

	public abstract RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent);

	/**
	 * Returns null when detached or when no holder is currently laid out for that position.
	 */
	public RecyclerView.ViewHolder findViewHolder(int pos) {
		if (recyclerView == null) return null;
		return recyclerView.findViewHolderForAdapterPosition(pos);
	}

	public WidgetTheme getItem(int pos) {
		return Row.itemOf(rows.get(pos));
	}

	// --- implements ---

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View types 1 (header) and 2 (item) must match getItemViewType. Only item holders get
		// click and long-click listeners.
		switch (viewType) {
			case 1:
				return createHeaderHolder(parent);
			case 2:
				RecyclerView.ViewHolder holder = createItemHolder(parent);
				holder.itemView.setOnClickListener(this);
				holder.itemView.setOnLongClickListener(this);
				return holder;
			default:
				throw new IllegalStateException("viewType \u662f\u672a\u77e5\u7684\u7c7b\u578b\uff1a" + viewType);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
		// Replaces whatever layout manager the RecyclerView had before, so the span lookup always
		// applies.
		GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 2,
				RecyclerView.VERTICAL, false);
		manager.setSpanSizeLookup(spanSizeLookup);
		recyclerView.setLayoutManager(manager);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Row row = rows.get(position);
		if (Row.itemOf(row) == null) bindHeader(holder, Row.keyOf(row));
		else bindItem(holder, Row.itemOf(row));
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public int getItemViewType(int position) {
		return Row.itemOf(rows.get(position)) == null ? 1 : 2;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		// The reference is cleared only if it is the same RecyclerView, which keeps a newer
		// attachment intact.
		if (this.recyclerView == recyclerView) this.recyclerView = null;
	}

	@Override
	public void onClick(View view) {
		if (isRapidClick()) return;
		if (recyclerView == null) return;
		int children = recyclerView.getChildAdapterPosition(view);
		// NO_POSITION (-1), or a position past the list, is ignored.
		if (children < 0 || children >= getItemCount()) return;

		Row row = rows.get(children);
		if (Row.itemOf(row) == null) return;

		// An item with no download, or with download status 2, is selected directly. Any other
		// status goes to onItemAction.
		if (Row.itemOf(row).download == null || Row.itemOf(row).download.status == 2) {
			onItemSelected(Row.itemOf(row));
		} else {
			onItemAction(view, children, Row.itemOf(row));
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (isRapidClick()) return false;
		if (recyclerView == null) return false;
		int children = recyclerView.getChildAdapterPosition(view);
		// Returns true (consumed) for invalid positions and headers. It returns false when
		// debounced or detached, which leaves the event unhandled.
		if (children < 0 || children >= getItemCount()) return true;

		Row row = rows.get(children);
		if (Row.itemOf(row) == null) return true;

		onItemAction(view, children, Row.itemOf(row));
		return true;
	}

	// --- class inner ---

	public static class Row {
		/**
		 * A null item marks a header row.
		 */
		public final String key;
		public final WidgetTheme item;

		public Row(String key) {
			this.key = key;
			this.item = null;
		}

		public Row(String key, WidgetTheme item) {
			this.key = key;
			this.item = item;
		}

		public static WidgetTheme itemOf(Row row) {
			return row.item;
		}

		public static String keyOf(Row row) {
			return row.key;
		}
	}
}
