/*
 * Hosts a Mars weather view under a toolbar in a full-screen window with a black navigation bar.
 * onCreate applies the window settings before calling super. createBinding checks the required
 * views, and initView wires the back button and sets the title. onBackPressed closes layers one at
 * a time: first a visible list, then an open pane or page inside the web content, closed by
 * injected JavaScript and a delayed follow-up task. Only when none of these is open does it fall
 * back to the default back behavior.
 */
package com.fenvaro.weather.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.librarymars.MarsWeatherView;
import com.fenvaro.librarymars.mars.MarsView;

import forecast.weather.R;

import net.fenvaro.android.xmlparser.widget.view.BannerAdLayout;

import m2.ToolbarBinding;

import p7.MarsBinding;

import click.SafeClickListener;

import base.BaseActivity;

public class MarsActivity extends BaseActivity<MarsBinding> {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate; requestWindowFeature throws if it is called after
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

        super.onCreate(savedInstanceState);
    }

    @Override
    public final MarsBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_mars, null, false);
        // missingId follows the view being checked, so the thrown message names the first required
        // view that is absent.
        int missingId = R.id.mars_view;
        MarsWeatherView marsView = ViewBindings.findChildViewById(view, R.id.mars_view);
        if (marsView != null) {
            missingId = R.id.small_horizon_banner_ad;
            // The banner is only checked for presence and is not stored in the binding.
            if (ViewBindings.findChildViewById(view, R.id.small_horizon_banner_ad) != null) {
                missingId = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                if (titleBarView != null) {
                    ToolbarBinding titleBar = ToolbarBinding.bind(titleBarView);
                    return new MarsBinding((ConstraintLayout) view, marsView, titleBar);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        ((AppCompatImageButton) binding.titleBar.back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onBackPressed();
            }
        });
        ((MyMarqueeText) binding.titleBar.title).setText(R.string.co_mars_weather);
    }

    @Override
    public final void setupWindow() {

    }

    @Override
    public final void onBackPressed() {
        MarsWeatherView marsWeatherView = binding.marsView;
        // Starts as consumed; only the final branch, where nothing inside is open, clears it.
        boolean handled = true;
        // A visible list is the top layer, so hiding it consumes this back press.
        if (((RecyclerView) marsWeatherView.binding.recyclerView).getVisibility() == View.VISIBLE) {
            ((RecyclerView) marsWeatherView.binding.recyclerView).setVisibility(View.GONE);
        } else {
            MarsView marsView = marsWeatherView.marsView;
            // An open pane is checked before an open page, so each back press closes one of them.
            if (marsView.paneVisible) {
                // Close the opened pane inside the web page
                marsView.loadUrl("javascript:function closePane() { document.getElementsByClassName('transmissions_collapsed_toggle')[0].click();}");
                marsView.loadUrl("javascript:closePane();");
                // After injecting the close script, a task is queued on the view after 500 ms; the
                // page branch queues a different task code after 1000 ms.
                marsView.postDelayed(new marsweb.MarsViewTask(marsView, 7), 500L);
            } else if (marsView.pageVisible) {
                // Close the opened page inside the web page
                marsView.loadUrl("javascript:function closePage() { document.getElementsByClassName('close_icon')[0].click();}");
                marsView.loadUrl("javascript:closePage();");
                marsView.postDelayed(new marsweb.MarsViewTask(marsView, 4), 1000L);
            } else {
                handled = false;
            }
        }
        // The activity's default back handling runs only when no inner layer was closed.
        if (!handled){
            super.onBackPressed();
        }
    }
}
