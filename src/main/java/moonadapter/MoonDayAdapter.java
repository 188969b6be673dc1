/*
 * Binds a list of MoonDayItem entries to base_cp_item_moon_info rows, each showing a title and its
 * value. The list is public and set from outside, and getItemCount treats a null list as empty.
 */
package moonadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;

import java.util.List;

/** The moon page's info list: age, distance, altitude, azimuth and illumination. */
public class MoonDayAdapter extends RecyclerView.Adapter<MoonDayAdapter.Holder> {
    public List<MoonDayItem> items;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_cp_item_moon_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Called only for positions below getItemCount, so the list is non-null here.
        MoonDayItem item = items.get(position);
        holder.title.setText(item.title);
        holder.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView value;

        public Holder(View itemView) {
            super(itemView);
            // Looked up once per created row and reused on every bind.
            title = itemView.findViewById(R.id.tv_moon_info_title);
            value = itemView.findViewById(R.id.tv_moon_info_value);
        }
    }
}
