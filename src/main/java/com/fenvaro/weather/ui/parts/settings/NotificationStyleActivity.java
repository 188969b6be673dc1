package com.fenvaro.weather.ui.parts.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.l_2;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

import com.fenvaro.common.component.widgets.MyMarqueeText;

import databinding.ActivityNotificationStyleBinding;

import forecast.weather.R;

import safeclick.SafeClickListener;

import settingui.NotificationStyleFragment;

import toolbarbinding.ToolbarBinding;

/**
 * Hosts NotificationStyleFragment under a toolbar with a back button.
 */
public class NotificationStyleActivity extends BaseActivity {

    @Override
    public final m1.a_2 createBinding() {
        // Views are looked up one by one; id keeps the last one tried, so the exception names the
        // missing view.
        View view = getLayoutInflater().inflate(R.layout.activity_notification_style, null, false);
        int id = R.id.fragment_layout;
        FrameLayout fragmentLayout = (FrameLayout) l_2.v0(view, R.id.fragment_layout);
        if (fragmentLayout != null) {
            id = R.id.include_toolbar;
            View includeToolbar = l_2.v0(view, R.id.include_toolbar);
            if (includeToolbar != null) {
                // The included toolbar layout is bound separately and nested inside the activity
                // binding.
                ToolbarBinding toolbarBinding = ToolbarBinding.bind(includeToolbar);
                return new ActivityNotificationStyleBinding((LinearLayout) view, fragmentLayout, toolbarBinding);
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
        ((AppCompatImageButton) ((ActivityNotificationStyleBinding) binding).includeToolbar.btnBack).setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View view) {
                onBackPressed();
            }
        });
        ((MyMarqueeText) ((ActivityNotificationStyleBinding) binding).includeToolbar.tvTitle).setText(R.string.co_notification_weather);
        FragmentManager manager = q();
        // The fragment goes into fragment_layout, which createBinding has already required to
        // exist.
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
        transaction.f(R.id.fragment_layout, new NotificationStyleFragment());
        // The transaction is committed at the end of initView.
        transaction.c();
    }
}
