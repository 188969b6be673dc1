/*
 * Hosts WidgetSetupFragment under a title bar. createBinding checks for the fragment container and
 * toolbar and names the first missing one in its exception. initData puts a new fragment into the
 * container, and initViews sets the title and wires the back button.
 */
package com.fenvaro.weather.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.FragmentManager;

import baseui.BaseActivity;

import bindings.ActivityBinding;

import clicks.SafeClickListener;

import com.fenvaro.common.component.widgets.MyMarqueeText;

import forecast.weather.R;

import layouts.AppWidgetBinding;

import titlebar.TitleBarBinding;

import widgetsetup.WidgetSetupFragment;

public class AppWidgetSettingActivity extends BaseActivity {

    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_app_widget, null, false);
        int id = R.id.fragment_layout;
        FrameLayout layout = ViewBindings.findChildViewById(view, R.id.fragment_layout);
        // id tracks the view being checked, so the thrown message names whichever view is missing.
        if (layout != null) {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
            if (toolbarView != null) {
                TitleBarBinding toolbar = TitleBarBinding.bind(toolbarView);
                return new AppWidgetBinding((LinearLayout) view, layout, toolbar);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // 载入小部件设置页面
        FragmentManager fm = getSupportFragmentManager();
        // The fragment_layout id passed to f is the container createBinding requires, so the
        // binding check ensures it exists before the fragment goes in.
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        ft.f(R.id.fragment_layout, new WidgetSetupFragment());
        ft.c();
    }

    @Override
    public final void initViews() {
        ((MyMarqueeText) ((AppWidgetBinding) binding).toolbar.titleText).setText(R.string.Wech_widget_setup_title);
        ((AppCompatImageButton) ((AppWidgetBinding) binding).toolbar.backButton).setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                // The back button takes the same path as the system back key.
                AppWidgetSettingActivity.this.onBackPressed();
            }
        });
    }
}
