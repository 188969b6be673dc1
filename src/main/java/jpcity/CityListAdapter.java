/*
 * Shows each CityItem of items as a plain TextView row, coloured by whether the item has a node or
 * a district, and reports taps by adapter position through clickListener. Callers replace items
 * and notify the adapter themselves; getItem maps a reported position back to its CityItem.
 */
package jpcity;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cityselect.CityItem;

/**
 * Rows of the Japanese city picker, one line of text each; a row that only heads a group of
 * districts (neither a place nor a district) is drawn in the secondary colour.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.RowHolder> {
    public List<CityItem> items;
    public int textColor = Color.BLACK;
    public int secondaryTextColor = Color.GRAY;
    /**
     * Passed to setTextSize without a unit, so it is read as sp.
     */
    public int textSize = 16;
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * No bounds or null check; position must come from the current items.
     */
    public CityItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 12 dp in pixels; at density 2 that is 24 px, and the start padding is 24 * 4 / 3 = 32
        // px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding * 4 / 3, padding, padding, padding);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RowHolder holder = new RowHolder(text);
        // The listener is read at tap time, since the picker replaces it on every level change.
        text.setOnClickListener(v -> {
            // Read at tap time because the holder may now show another row; NO_POSITION during a
            // pending update means the tap is dropped.
            int position = holder.getAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        CityItem item = items.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(item.name);
        text.setTextSize(textSize);
        // Colour is set on every bind because a recycled row would otherwise keep the colour of
        // the item it last showed.
        text.setTextColor(item.hasNode() || item.hasDistrict() ? textColor : secondaryTextColor);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(TextView itemView) {
            super(itemView);
        }
    }
}
