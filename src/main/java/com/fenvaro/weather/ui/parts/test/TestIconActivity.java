/*
 * Shows a toolbar screen with a button that signals a day/night switch. initView sets the toolbar
 * title and wires its back button, then labels btnChange from DebugFlags.isDay. A click on
 * btnChange posts an empty event on the "notifi_bg_day_night" LiveEventBus channel. The screen
 * also observes DayNightHolder.liveData through a DayNightObserver bound to this activity's
 * lifecycle.
 */
package com.fenvaro.weather.ui.parts.test;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.jeremyliao.liveeventbus.LiveEventBus;

import forecast.weather.R;

import click.SafeClickListener;

import m2.ToolbarBinding;

import p7.TestIconBinding;

import s3.DayNightHolder;

import base.BaseActivity;
import base.BaseActivity.DayNightObserver;

import v9.DebugFlags;

import x7.IconSetHelper;

public class TestIconActivity extends BaseActivity<TestIconBinding> {
    public static final int defaultValue = 0;

    public TestIconActivity() {
        new IconSetHelper(3);
    }

    @Override
    public final TestIconBinding createBinding() {
        // rv_list must be present but is not stored; id moves to rv_list only after that lookup
        // fails, so the message still names the right view.
        View view = getLayoutInflater().inflate(R.layout.activity_test_icon, null, false);
        int id = R.id.btn_change;
        Button btnChange = ViewBindings.findChildViewById(view, R.id.btn_change);
        if (btnChange != null) {
            id = R.id.include_toolbar;
            View includeToolbar = ViewBindings.findChildViewById(view, R.id.include_toolbar);
            if (includeToolbar != null) {
                // The included toolbar gets its own binding, through which title and back are
                // reached.
                ToolbarBinding toolbarBinding = ToolbarBinding.bind(includeToolbar);
                if (ViewBindings.findChildViewById(view, R.id.rv_list) != null) {
                    return new TestIconBinding((ConstraintLayout) view, btnChange, toolbarBinding);
                }
                id = R.id.rv_list;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void prepareData() {

    }

    @Override
    public final void initView() {
        ((MyMarqueeText) binding.includeToolbar.title).setText("测试图标");
        ((AppCompatImageButton) binding.includeToolbar.back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
        // The label reflects DebugFlags.isDay at setup time.
        binding.btnChange.setText(DebugFlags.isDay ? "当前为白天" : "当天为黑夜");
        binding.btnChange.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The new label comes from the negation of DebugFlags.isDay read at click time;
                // the posted payload is an empty string, so receivers get only the signal.
                boolean isDay = !DebugFlags.isDay;
                binding.btnChange.setText(isDay ? "当前为白天" : "当天为黑夜");
                LiveEventBus.get("notifi_bg_day_night").post("");
            }
        });

        // With this activity as lifecycle owner, LiveData delivers only while the activity is
        // active and drops the observer when the activity is destroyed.
        DayNightHolder.liveData.observe(this, new DayNightObserver(this));
    }

}
