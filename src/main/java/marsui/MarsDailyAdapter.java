/*
 * Shows the items list in a RecyclerView, one plain TextView per entry holding that entry's
 * toString text.
 */
package marsui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import marsweb.MarsWeatherBean;

/** The daily list over the Mars page: one row per sol. */
public class MarsDailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Callers fill this list directly, and RecyclerView redraws only after the adapter is notified
     * of the change.
     */
    public final List<MarsWeatherBean> items = new ArrayList<>();

    public MarsDailyAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // TextView is its only view.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
