/*
 * Presents a full-screen time picker with hour and minute wheels, plus an AM/PM wheel in 12-hour
 * mode. prepareData reads the saved time string, splits it into hour and minute, converts it to
 * 12-hour form when needed, and selects the wheels. initView colors the wheels and routes the
 * cancel, OK and don't-remind buttons to TimeClickListener with modes 0, 1 and 2. hourText,
 * minuteText and pendingValue are state shared with those listeners and with the
 * overlay-permission result handler, which saves pendingValue and finishes once overlays are
 * allowed.
 */
package com.fenvaro.weather.ui.parts.settings;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultRegistry$a;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import b.d_2;

import b1.TimeWheelInitTask;

import com.fenvaro.common.component.widgets.view.WheelView;

import f8.TimeClickListener;

import forecast.weather.R;

import java.util.ArrayList;
import java.util.List;

import p7.SettingSelectTimeBinding;

import u3.BaseActivity;

import x3.LayoutDirectionUtil;

public class SettingSelectTimeActivity extends BaseActivity<SettingSelectTimeBinding> {
    public static final int defaultValue = 0;

    public String hourText;
    public String minuteText;
    public String pendingValue;

    @Override
    public final m1.a_2 createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_select_time, null, false);
        // id tracks the view being looked up so the exception names the first missing one;
        // tv_title must exist but is not kept in the binding.
        int id = R.id.am_pm_wheel_view;
        WheelView amPmWheelView = ViewBindings.findChildViewById(view, R.id.am_pm_wheel_view);
        if (amPmWheelView != null) {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(view, R.id.btn_cancel);
            if (btnCancel != null) {
                id = R.id.btn_ok;
                TextView btnOk = ViewBindings.findChildViewById(view, R.id.btn_ok);
                if (btnOk != null) {
                    id = R.id.hour_wheel_view;
                    WheelView hourWheelView = ViewBindings.findChildViewById(view, R.id.hour_wheel_view);
                    if (hourWheelView != null) {
                        id = R.id.minu_wheel_view;
                        WheelView minuWheelView = ViewBindings.findChildViewById(view, R.id.minu_wheel_view);
                        if (minuWheelView != null) {
                            id = R.id.tv_dont_remind;
                            TextView tvDontRemind = ViewBindings.findChildViewById(view, R.id.tv_dont_remind);
                            if (tvDontRemind != null) {
                                id = R.id.tv_title;
                                if (ViewBindings.findChildViewById(view, R.id.tv_title) != null) {
                                    return new SettingSelectTimeBinding((RelativeLayout) view, amPmWheelView, btnCancel, btnOk, hourWheelView, minuWheelView, tvDontRemind);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * One listener is shared by all three wheels, and its onSelected does nothing.
     */
    public WheelView.OnWheelViewListener wheelListener = new WheelView.OnWheelViewListener() {
        @Override
        public void onSelected(int selectedIndex, String item) {
        }
    };

    @Override
    public final void initView() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.black_80000000));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // These fields receive color resource ids, not resolved color values.
        binding.amPmWheelView.selectedColor = R.color.gold_ffffbb33;
        binding.amPmWheelView.notSelectedColor = R.color.app_black_main;
        binding.hourWheelView.selectedColor = R.color.gold_ffffbb33;
        binding.hourWheelView.notSelectedColor = R.color.app_black_main;
        binding.minuWheelView.selectedColor = R.color.gold_ffffbb33;
        binding.minuWheelView.notSelectedColor = R.color.app_black_main;
        // Posting to the hour wheel defers TimeWheelInitTask until the view's message queue runs
        // it, after initView returns.
        binding.hourWheelView.post(new TimeWheelInitTask(this, 5));
        binding.btnCancel.setOnClickListener(new TimeClickListener(this, 0));
        // A tap on the root is handled the same way as the back key.
        binding.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.btnOk.setOnClickListener(new TimeClickListener(this, 1));
        binding.tvDontRemind.setOnClickListener(new TimeClickListener(this, 2));
    }

    @Override
    public final void prepareData() {
        // With no saved time, the defaults are 20:00 in 24-hour mode, or 8 with PM selected in
        // 12-hour mode because pm starts true.
        boolean is24Hour = LayoutDirectionUtil.is24Hour();
        int hour, minute;
        boolean pm = true;
        if (TextUtils.isEmpty(LayoutDirectionUtil.getSavedTime())) {
            hour = is24Hour ? 20 : 8;
            hourText = is24Hour ? "20" : "8";
            minuteText = "00";
            minute = 0;
        } else {
            // A saved string such as "14:30" gives hour 14 and minute 30 with pm true, and 12-hour
            // mode turns the hour into 2, so the wheels show 2, 30 and PM; "12:05" becomes hour 0
            // with PM, since the 12-hour list runs from 0 to 11.
            String[] str = LayoutDirectionUtil.getSavedTime().split(":");
            // Fewer than two parts logs and returns before any wheel gets items; non-numeric parts
            // make Integer.parseInt throw NumberFormatException.
            if (null == str || str.length < 2) {
                Log.e("SettingSelectTimeAc", "time set err");
                return;
            }
            // hourText and minuteText keep the raw saved strings, so in 12-hour mode hourText
            // still holds the 24-hour value.
            hourText = str[0];
            minuteText = str[1];
            hour = Integer.parseInt(hourText);
            minute = Integer.parseInt(minuteText);
            pm = hour >= 12;
            if (!is24Hour && hour >= 12) hour -= 12;
        }
        List<String> hours = new ArrayList<>();
        // Hour labels run from 0 to 23 or 0 to 11 without padding, so the selection index equals
        // the hour.
        for (int i = 0; i < (is24Hour ? 24 : 12); i++) {
            hours.add("" + i);
        }
        binding.hourWheelView.setOffset(1);
        binding.hourWheelView.setItems(hours);
        binding.hourWheelView.setSelection(hour);
        binding.hourWheelView.setOnWheelViewListener(wheelListener);

        List<String> minutes = new ArrayList<>();
        // Minute labels are zero-padded to two digits to match the "00" default, and each index
        // equals its minute.
        for (int i = 0; i < 60; i++) {
            if (i < 10) minutes.add("0" + i);
            else minutes.add("" + i);
        }
        binding.minuWheelView.setOffset(1);
        binding.minuWheelView.setItems(minutes);
        binding.minuWheelView.setSelection(minute);
        binding.minuWheelView.setOnWheelViewListener(wheelListener);

        // The AM/PM wheel is filled and shown only in 12-hour mode, with index 0 for AM and 1 for
        // PM.
        if (!LayoutDirectionUtil.is24Hour()) {
            binding.amPmWheelView.setVisibility(View.VISIBLE);
            List<String> amPm = new ArrayList<>();
            amPm.add("AM");
            amPm.add("PM");
            binding.amPmWheelView.setOffset(1);
            binding.amPmWheelView.setItems(amPm);
            binding.amPmWheelView.setSelection(pm ? 1 : 0);
            binding.amPmWheelView.setOnWheelViewListener(wheelListener);
        }
    }

    @Override
    public final void onDestroyCleanup() {

    }

    /**
     * The result object is not inspected: the callback re-checks Settings.canDrawOverlays, and if
     * overlays are allowed it saves pendingValue and finishes, otherwise the picker stays open.
     * pendingValue must already hold the time to save when this result arrives.
     */
    public ActivityResultRegistry$a overlayPermissionLauncher =
            (ActivityResultRegistry$a) p(new d_2(), new androidx.activity.result.a_2() {
                @Override
                public void a(Object input) {
                    ActivityResult result = (ActivityResult) input;
                    if (Settings.canDrawOverlays(SettingSelectTimeActivity.this)) {
                        LayoutDirectionUtil.saveTime(pendingValue);
                        finish();
                    }
                }
            });
}
