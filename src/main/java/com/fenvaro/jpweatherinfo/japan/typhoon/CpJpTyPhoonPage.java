/*
 * A LinearLayout page that inflates a layout with a map container and a progress bar. It then puts
 * a TyphoonMapView into that container, with a TyphoonLoadListener built around this page. Map
 * creation is wrapped in a catch-all, so a failure leaves the page without a map instead of
 * crashing. showTyphoon shows the progress bar, raises the coordinates to their minimum values and
 * reloads the map.
 */
package com.fenvaro.jpweatherinfo.japan.typhoon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import databinding.LoadingFrameBinding;

import res.Ids;
import res.Layouts;

import typhoonmap.TyphoonMapView;

import typhoonui.TyphoonLoadListener;

public class CpJpTyPhoonPage extends LinearLayout {
    public LoadingFrameBinding binding;
    public TyphoonMapView typhoonView;

    public CpJpTyPhoonPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext())
                .inflate(Layouts.base_cp_typhoon_page, this, false);
        this.addView(view);
        int i = Ids.div_typhoon_root;
        View rootView = view;
        FrameLayout div_typhoon_root = ViewBindings.findChildViewById(rootView, i);
        if (div_typhoon_root != null) {
            i = Ids.loading_progress;
            ContentLoadingProgressBar loading_progress = ViewBindings.findChildViewById(rootView, i);
            if (loading_progress != null) {
                binding = new LoadingFrameBinding((ConstraintLayout) rootView, div_typhoon_root, loading_progress, 2);
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }
        }else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        }
        try {
            typhoonView = new TyphoonMapView(getContext());
            // Clearing first leaves the map view as the container's only child.
            binding.container.removeAllViews();
            binding.container.addView(typhoonView);
            if (typhoonView != null) {
                typhoonView.setIOnLoadResultListener(new TyphoonLoadListener(CpJpTyPhoonPage.this));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public final void showTyphoon(double lon, double lat){
        // Shown before the null check, so it becomes visible even when there is no map to reload.
        binding.loadingProgress.setVisibility(VISIBLE);
        if (typhoonView == null) {
            return;
        }
        // Only lower bounds are applied, and the arguments arrive longitude first: (115.2, 8.5)
        // becomes longitude 120 and latitude 10, while (135.0, 30.0) passes unchanged.
        lat = (lat < 10) ? 10 : lat;
        lon = (lon < 120) ? 120 : lon;
        typhoonView.longitude = lon;
        typhoonView.latitude = lat;
        typhoonView.reload();
    }

}
