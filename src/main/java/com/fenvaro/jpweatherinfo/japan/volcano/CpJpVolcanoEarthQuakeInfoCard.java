/*
 * A ConstraintLayout card that inflates the volcano list layout, binds its progress bar and
 * RecyclerView, and loads data through a VolcanoPresenter. Each request passes a
 * VolcanoCardCallback that wraps this card. loadData runs on attach, and again when the window
 * turns visible more than a second after the last call. The first call tints and shows the
 * progress bar and requests data. Later calls request only when the volcano update time in
 * UpdateTimePrefs differs from a non-zero lastUpdateTime.
 */
package com.fenvaro.jpweatherinfo.japan.volcano;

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

import res.Colors;
import res.Ids;
import res.Layouts;

import volcanodata.VolcanoPresenter;

import volcanoui.VolcanoCardCallback;
import volcanoui.VolcanoListAdapter;

public class CpJpVolcanoEarthQuakeInfoCard  extends ConstraintLayout {
    public ListCardBinding binding;
    public final VolcanoPresenter presenter = new VolcanoPresenter();
    public boolean firstLoad = true;
    public long lastUpdateTime;
    public long lastVisibleTime;
    public VolcanoListAdapter listAdapter;
    public ItemClickListener itemClickListener;

    public CpJpVolcanoEarthQuakeInfoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext())
                .inflate(Layouts.base_cp_weather_volcano_card, this, false);
        this.addView(view);
        // Reassigning i before each lookup keeps the exception message pointing at the id that
        // failed.
        int i = Ids.loading_progress;
        View rootView = view;
        ContentLoadingProgressBar loading_progress = ViewBindings.findChildViewById(rootView, i);
        if (loading_progress != null) {
            i = Ids.rv_list;
            RecyclerView rv_list = ViewBindings.findChildViewById(rootView, i);
            if (rv_list != null) {
                binding = new ListCardBinding((ConstraintLayout) rootView, loading_progress, rv_list, 1);
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }
        }else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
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
            // Example: a last call at 20000 ms and a visible event at 20900 ms gives 900, so
            // nothing loads; at 21200 ms the gap is 1200 and loadData runs.
            boolean load = Math.abs(System.currentTimeMillis() - this.lastVisibleTime) > 1000L;
            if (load) {
                loadData();
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void loadData() {
        // Set at the start of every call, whichever branch runs, so the visibility check measures
        // from the latest call.
        this.lastVisibleTime = System.currentTimeMillis();
        if (this.firstLoad) {
            int color = getResources().getColor(Colors.base_jp_report_list_main_text_color);
            // MULTIPLY combines the indeterminate drawable's pixels with the list text colour to
            // tint the spinner.
            this.binding.loadingProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.binding.loadingProgress.show();
            this.presenter.requestData(getContext(), new VolcanoCardCallback(this));
            // Cleared only after requestData returns, so if that call throws, the next loadData
            // goes through the first-load path again.
            this.firstLoad = false;
        }else {
            // Reload only when the stored update time differs from the one last shown
            long time = UpdateTimePrefs.getVolcanoUpdateTime(getContext());
            // While lastUpdateTime is still 0 this branch never requests, whatever time is stored.
            if (this.lastUpdateTime != 0 && time != this.lastUpdateTime) {
                this.presenter.requestData(getContext(), new VolcanoCardCallback(this));
            }
        }
    }

    public interface ItemClickListener {}
}
