/*
 * Builds a weather panel by inflating a layout, checking that its banner, loading bar, background
 * image and daily list all exist, and wrapping them in a binding. If any of these children is
 * missing, the constructor throws and names the first missing view. When all are present, it sets
 * up the daily list and inserts a MarsView behind the rest of the layout. The list is hidden again
 * by that view's touch listener, which receives this panel. The static applyWeatherData is the
 * entry point for data and forwards only non-null beans.
 */
package com.fenvaro.librarymars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.SunRiseBinding;

import com.fenvaro.librarymars.mars.MarsView;

import java.util.Objects;

import marsui.Layouts;
import marsui.MarsDailyAdapter;
import marsui.MarsTouchListener;
import marsui.ViewIds;
import marsweb.MarsWeatherBean;

public class MarsWeatherView extends LinearLayout {
    public static final int defaultValue = 0;
    
    /**
     * Holds the root and the four children found in the constructor; it is assigned only when
     * every lookup succeeds, and MarsTouchListener reaches the daily list through it.
     */
    public SunRiseBinding binding;
    public MarsDailyAdapter adapter;
    public MarsView marsView;
    
    public MarsWeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // layout's own root rather than this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(Layouts.layout_mars_custom_view, this, false);
        addView(view);
        // Assumes the inflated layout's root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        ConstraintLayout root = (ConstraintLayout) view;
        // id of the view looked up last; reported if it is missing
        int id = ViewIds.layout_banner;
        FrameLayout bannerLayout = ViewBindings.findChildViewById(view, id);
        if (bannerLayout != null) {
            id = ViewIds.loading_pb;
            ProgressBar loadingBar = ViewBindings.findChildViewById(view, id);
            if (loadingBar != null) {
                id = ViewIds.mars_background;
                AppCompatImageView background = ViewBindings.findChildViewById(view, id);
                if (background != null) {
                    id = ViewIds.rv_mars_daily;
                    RecyclerView dailyList = ViewBindings.findChildViewById(view, id);
                    if (dailyList != null) {
                        binding = new SunRiseBinding(root, root, bannerLayout, loadingBar, background, dailyList, 2);
                        // Rotating 180 degrees about the Y axis mirrors the background image
                        // horizontally.
                        background.setRotationY(180);
                        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        // The adapter is kept in a field so callers can feed it rows after
                        // construction.
                        adapter = new MarsDailyAdapter(getContext());
                        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                        // Index 0 places the web view first among the root's children, so the
                        // other children are drawn over it.
                        marsView = new MarsView(getContext());
                        ((ConstraintLayout)findViewById(ViewIds.activity_root)).addView(marsView, 0);
                        // Height 0 with top tied to the parent and bottom tied to the banner makes
                        // the web view fill the vertical space above the banner at full width.
                        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                        params.topToTop = ConstraintSet.PARENT_ID;
                        params.bottomToTop = ViewIds.layout_banner;
                        marsView.setLayoutParams(params);
                        marsView.setOnMarsTouchListener(new MarsTouchListener(this));
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; id still holds the id of that
        // missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    private void setMarsWeaData(MarsWeatherBean marsWeatherBean) {
    
    }
    
    /**
     * A null view throws NullPointerException, while null data is silently ignored.
     */
    public static void applyWeatherData(MarsWeatherView sunRiseView, @Nullable MarsWeatherBean weatherData) {
        Objects.requireNonNull(sunRiseView);
        if (weatherData != null) {
            sunRiseView.setMarsWeaData(weatherData);
        }
    }
}
