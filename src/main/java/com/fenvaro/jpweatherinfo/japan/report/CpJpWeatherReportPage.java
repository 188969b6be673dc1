/*
 * A full page that inflates a layout holding a web container, a detail area, two progress bars, a
 * list and a source label, and binds them. It also keeps a ReportPresenter and an optional
 * ReportWebView. Its back handling hides the detail root: backCallback is registered on the host
 * activity's OnBackPressedDispatcher when the page is attached and removed when it is detached.
 * The callback is created disabled, so the dispatcher skips it until setEnabled(true) is called on
 * it, and it disables itself again each time it acts. The constructor casts the context to
 * FragmentActivity.
 */
package com.fenvaro.jpweatherinfo.japan.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bindings.MoonCalendarBinding;

import reportdata.ReportPresenter;

import reportui.ReportWebView;

import res.Ids;
import res.Layouts;

public class CpJpWeatherReportPage extends ConstraintLayout {
    public MoonCalendarBinding binding;
    public ReportPresenter presenter = new ReportPresenter();
    public FragmentActivity host;
    public ReportWebView webView;

    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            // When the detail root is not visible the press is consumed with no effect, and the
            // callback stays enabled.
            boolean visible = ((ConstraintLayout) binding.detailRoot).getVisibility() == VISIBLE;
            if (visible){
                ((ConstraintLayout) binding.detailRoot).setVisibility(GONE);
                if (webView != null) {
                    // webView is not assigned in this class, so it may still be null here.
                    webView.stopLoading();
                }
                // Slides the detail root right by the page's full width: with a root 1080 px wide
                // it moves from offset 0 to 1080 over 300 ms, speeding up as it goes.
                Animation animation = new TranslateAnimation(0f, binding.getRoot().getWidth(), 0f, 0f);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateInterpolator());
                ((ConstraintLayout) binding.detailRoot).startAnimation(animation);
                // Disabling hands later back presses to the next enabled callback or to the
                // activity's default behaviour.
                backCallback.setEnabled(false);
            }
        }
    };

    public CpJpWeatherReportPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext())
                .inflate(Layouts.base_cp_weather_release_page, this, false);
        this.addView(view);
        // Each lookup first stores its id in i, so whichever branch throws reports the name of the
        // view that was missing.
        int i = Ids.div_weblayout_parent;
        View rootView = view;
        FrameLayout divWebLayoutParent = ViewBindings.findChildViewById(rootView, i);
        if (divWebLayoutParent != null) {
            i = Ids.div_weblayout_root;
            ConstraintLayout divWebLayoutRoot = ViewBindings.findChildViewById(rootView, i);
            if (divWebLayoutRoot != null) {
                i = Ids.loading_detail_progress;
                ContentLoadingProgressBar loadingDetailProgress = ViewBindings.findChildViewById(rootView, i);
                if (loadingDetailProgress != null) {
                    i = Ids.loading_list_progress;
                    ContentLoadingProgressBar loadingListProgress = ViewBindings.findChildViewById(rootView, i);
                    if (loadingListProgress != null) {
                        i = Ids.rv_list;
                        RecyclerView rvList = ViewBindings.findChildViewById(rootView, i);
                        if (rvList != null) {
                            i = Ids.tv_data_come_from;
                            TextView textView = ViewBindings.findChildViewById(rootView, i);
                            if (textView != null) {
                                binding = new MoonCalendarBinding((ConstraintLayout) rootView, divWebLayoutParent, divWebLayoutRoot, loadingDetailProgress, loadingListProgress, rvList, textView, 3);
                                // Throws ClassCastException when the page is inflated with a
                                // context that is not a FragmentActivity, such as a wrapped
                                // context.
                                host = (FragmentActivity) getContext();
                            } else {
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                            }
                        }else {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                        }
                    }else {
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                    }
                }else {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                }
            }else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }
        }else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (host != null) {
            // With host as the LifecycleOwner, the dispatcher uses the callback only while the
            // activity is at least STARTED and drops it when the activity is destroyed.
            host.getOnBackPressedDispatcher().addCallback(host, backCallback);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing on detach stops a detached page from consuming back presses, and lets the next
        // attach register the callback afresh.
        backCallback.remove();
    }
}
