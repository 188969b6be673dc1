/*
 * Shows rows of two strings, the title at index 0 and the time at index 1, and builds those rows
 * from quakes or from weather reports so both lists share one row layout. The builders add one row
 * per source item in order, so row positions match source positions and a click listener can index
 * back into its source list. Clicks are forwarded only while a listener is set.
 */
package volcanoui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import forecast.weather.R;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;
import volcanodata.Quake;

/** Two-line rows (title, time) of the Japan lists; a tap reports the row's position. */
public class VolcanoListAdapter extends RecyclerView.Adapter<VolcanoListAdapter.RowHolder> {
    /**
     * Every array must hold at least two entries, because binding reads indexes 0 and 1.
     */
    public final List<String[]> rows;
    /**
     * May stay null, and clicks are then ignored.
     */
    public OnItemClickListener itemClickListener;

    public VolcanoListAdapter(List<String[]> rows) {
        this.rows = rows;
    }

    /** A quake's row: epicentre (in Japanese only where the device is), magnitude and intensity. */
    public static List<String[]> quakeRows(Context context, List<Quake> quakes) {
        List<String[]> rows = new ArrayList<>();
        for (Quake quake : quakes) {
            // The string resource is formatted with area, magnitude and intensity as its three
            // arguments, and the raw ISO time string becomes the time text.
            rows.add(new String[]{context.getString(R.string.weather_jp_quake_title, quake.area(), quake.mag, quake.maxi), quake.at});
        }
        return rows;
    }

    /** A report's row: its text and its start time. */
    public static List<String[]> reportRows(List<WeatherAlertEntity> reports) {
        List<String[]> rows = new ArrayList<>();
        for (WeatherAlertEntity report : reports) {
            rows.add(new String[]{report.getDescriptionTextLocalized(), report.getStartTimeText()});
        }
        return rows;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_cp_item_jp_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.title.setText(rows.get(position)[0]);
        holder.time.setText(rows.get(position)[1]);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at click time rather than taken from the bind, so it stays
                // current after rows shift.
                itemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView time;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
            time = itemView.findViewById(R.id.tv_item_time);
        }
    }
}
