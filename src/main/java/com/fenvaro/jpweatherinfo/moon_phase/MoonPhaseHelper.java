/*
 * Call order matters: bind stores the binding that showMonth writes to, and initData picks the
 * zone and fills months. Only after both can initViews and the adapters run, since they read zone
 * and months. The pager's MonthAdapter builds each month page as a grid of cells from monthCells,
 * shown by a CellAdapter. A CellAdapter without day times also serves as the weekday header.
 * callback is static, so a tapped day reaches whichever callback is set when the tap happens.
 */
package com.fenvaro.jpweatherinfo.moon_phase;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import net.fenvaro.android.xmlparser.widget.view.BannerAdLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import calendarbinding.MoonCalendarBinding;
import mooncache.MoonCacheHolder;
import moonlisteners.MoonHelperCallback;

/**
 * The moon page's calendar: a page a month, from a year before the shown day to a year after it,
 * each day with its moon age; a tapped day goes to the callback.
 */
public class MoonPhaseHelper {
    public static final int MONTHS_AROUND = 12;
    /**
     * Read in initData and again at tap time; null leaves taps ignored and centers the months on
     * the current time.
     */
    public static MoonHelperCallback callback;
    public MoonCalendarBinding calendarBinding;
    /** Noon of the first day of each month, in the page's zone. */
    public final List<Long> months = new ArrayList<>();
    /**
     * Built with a null zone; monthCells always passes zone explicitly, so that zone governs the
     * moon ages.
     */
    public final MoonCalculator calculator = new MoonCalculator(12, null);
    public TimeZone zone;

    public void bind(MoonCalendarBinding binding) {
        calendarBinding = binding;
    }

    public void initData() {
        // Every Calendar and formatter below uses this zone, so the day cells follow the page's
        // location rather than the device.
        zone = MoonPhaseActivity.zone != null ? MoonPhaseActivity.zone : TimeZone.getDefault();
        Calendar month = Calendar.getInstance(zone);
        if (callback != null) {
            // Starts from the city's local time when a callback is set, else from the current
            // time.
            month.setTimeInMillis(callback.activity.cityInfo.localTime);
        }
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 at hour 12; adding months keeps both, so every entry sits at the same day and
        // hour, and monthCells computes moon ages at that hour.
        month.set(Calendar.HOUR_OF_DAY, 12);
        // Steps back 12 months, then the loop adds 25 entries, so index MONTHS_AROUND (12) is the
        // starting month.
        month.add(Calendar.MONTH, -MONTHS_AROUND);
        months.clear();
        for (int i = 0; i <= MONTHS_AROUND * 2; i++) {
            months.add(month.getTimeInMillis());
            month.add(Calendar.MONTH, 1);
        }
    }

    public void initViews(MoonPhaseActivity activity, MoonCalendarBinding calendar) {
        calendar.ivClose.setOnClickListener(v -> calendar.getRoot().setVisibility(View.GONE));
        List<String> weekDays = new ArrayList<>();
        Calendar day = Calendar.getInstance(zone);
        // Moves to the Sunday of the current week; any Sunday will do, since only the weekday
        // names of the seven days from it are used, and they start on Sunday as monthCells' blanks
        // do.
        day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        weekFormat.setTimeZone(zone);
        for (int i = 0; i < 7; i++) {
            weekDays.add(weekFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.rvWeekList.setLayoutManager(new GridLayoutManager(activity, 7));
        // Null day times make the header cells untappable.
        calendar.rvWeekList.setAdapter(new CellAdapter(weekDays, null));
        calendar.viewpageDateSelect.setAdapter(new MonthAdapter());
        calendar.viewpageDateSelect.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showMonth(position);
            }
        });
        // Opens on the middle page without animation; showMonth is also called directly, so the
        // title is set even if no page change is reported.
        calendar.viewpageDateSelect.setCurrentItem(MONTHS_AROUND, false);
        showMonth(MONTHS_AROUND);
        // Adds the banner only once, so calling initViews again does not stack ads.
        if (calendar.llAds.getChildCount() == 0) {
            calendar.llAds.addView(new BannerAdLayout(activity, null));
        }
    }

    public void showMonth(int position) {
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat month = new SimpleDateFormat("MMMM", Locale.getDefault());
        year.setTimeZone(zone);
        month.setTimeZone(zone);
        // The pager position indexes months directly.
        calendarBinding.tvDateYear.setText(year.format(months.get(position)));
        calendarBinding.tvDateMonth.setText(month.format(months.get(position)));
    }

    /** The cells of a month: blanks up to its first weekday, then "day\nmoon age" for each day. */
    public List<String> monthCells(int position, List<Long> dayTimes) {
        Calendar day = Calendar.getInstance(zone);
        day.setTimeInMillis(months.get(position));
        List<String> cells = new ArrayList<>();
        // DAY_OF_WEEK counts from SUNDAY (1): a month starting on a Wednesday (4) gets three blank
        // cells, lining up with the header that begins on Sunday.
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            cells.add("");
            // -1 marks a blank, which keeps dayTimes parallel to cells.
            dayTimes.add(-1L);
        }
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            // Each cell holds the day number and its moon age on two lines, such as "15\n3"; the
            // age is taken at the entry's hour on that day in zone.
            cells.add(d + "\n" + calculator.dayOfLunation(day.getTimeInMillis(), zone));
            dayTimes.add(day.getTimeInMillis());
        }
        return cells;
    }

    public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page's view comes from MoonCacheHolder; onBindViewHolder treats it as a
            // RecyclerView.
            return new RecyclerView.ViewHolder(MoonCacheHolder.MoonSettingsHolder.INSTANCE.take(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // monthCells fills dayTimes alongside the cells, and both go to the same CellAdapter.
            List<Long> dayTimes = new ArrayList<>();
            ((RecyclerView) holder.itemView).setAdapter(new CellAdapter(monthCells(position, dayTimes), dayTimes));
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }

    /** Text cells of the calendar; a cell with a day time is a day that can be picked. */
    public static class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<String> cells;
        public final List<Long> dayTimes;

        public CellAdapter(List<String> cells, List<Long> dayTimes) {
            this.cells = cells;
            this.dayTimes = dayTimes;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setPadding(0, 8, 0, 8);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(cells.get(position));
            // -1 for header cells, which have no dayTimes, and for blanks.
            long time = dayTimes == null ? -1 : dayTimes.get(position);
            // A listener is set or cleared on every bind, so a recycled view never keeps the
            // listener of an earlier day.
            holder.itemView.setOnClickListener(time < 0 ? null : v -> {
                if (callback != null) {
                    // Passes the day's epoch time at its stored hour.
                    callback.onDaySelected(time);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
