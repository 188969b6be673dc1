/*
 * A ConstraintLayout card that inflates a list layout, binds its progress bar and RecyclerView,
 * and fetches report data through a ReportPresenter. loadData runs when the card is attached, and
 * again when its window becomes visible more than a second after the previous call. The first call
 * tints and shows the progress bar, then requests data. Later calls request again only when the
 * report update time stored in UpdateTimePrefs differs from a non-zero lastUpdateTime.
 */
package com.fenvaro.jpweatherinfo.japan.report;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ListCardBinding;

import prefs.UpdateTimePrefs;

import reportdata.ReportPresenter;

import reportui.ReportCardCallback;

import res.Colors;
import res.Ids;
import res.Layouts;

public class CpJpWeatherReportCard extends ConstraintLayout {
    public ListCardBinding binding;

    public boolean firstLoad = true;
    public ReportPresenter presenter = new ReportPresenter();
    public ItemClickListener itemClickListener;
    /**
     * Read only by loadData, where a value of zero means later calls never request data again.
     */
    public long lastUpdateTime;
    public long lastVisibleTime;

    public CpJpWeatherReportCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext())
                .inflate(Layouts.base_cp_weather_release_card, this, false);
        this.addView(view);
        // i is reassigned before each lookup, so the thrown exception names the resource id that
        // was actually missing.
        int i = Ids.loading_progress;
        View rootView = view;
        ContentLoadingProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, i);
        if (loadingProgress != null) {
            i = Ids.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, i);
            if (rvList != null) {
                binding = new ListCardBinding((ConstraintLayout) rootView, loadingProgress, rvList, 0);
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }
        }else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        }
    }

    public final void loadData() {
        // Stamped on every call, even one that requests nothing, so the one-second check in
        // onWindowVisibilityChanged counts from the latest call.
        this.lastVisibleTime = System.currentTimeMillis();
        if (this.firstLoad) {
            // Cleared before the request, so any later call takes the update-time branch even
            // while this request is still pending.
            this.firstLoad = false;
            int color = getResources().getColor(Colors.base_jp_report_list_main_text_color);
            this.binding.loadingProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.binding.loadingProgress.show();
            this.presenter.requestData(getContext(), new ReportCardCallback(this));
        }else {
            // Reload only when the stored update time differs from the one last shown
            long time = UpdateTimePrefs.getReportUpdateTime(getContext());
            // With lastUpdateTime 0 and a stored time of 5000 nothing is requested; with 4000
            // against 5000 a request is made.
            if (this.lastUpdateTime != 0 && this.lastUpdateTime != time) {
                this.presenter.requestData(getContext(), new ReportCardCallback(this));
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE){
            // Example: a last call at 10000 ms and a visible event at 10800 ms gives 800, which is
            // not above 1000, so nothing loads; at 11500 ms it loads.
            boolean load = Math.abs(System.currentTimeMillis() - this.lastVisibleTime) > 1000L;
            if (load) {
                loadData();
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {}
}
