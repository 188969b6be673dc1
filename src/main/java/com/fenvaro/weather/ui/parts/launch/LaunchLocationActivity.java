/*
 * Drives the first-launch location screen: it shows a permission prompt, starts locating through
 * the base class, and plays the locating, success and failure animations. BaseLocationActivity
 * calls the onPermissionChanged, onLocating, onUpdatingData, onLocatingSuccess and
 * onLocatingFailed hooks, and each one switches which views are visible and which Lottie animation
 * plays. In the non-normal mode the OK button opens a dialog that leads to the system settings and
 * sets resumeSettingsPending, and onResume then starts locating again. The add-city button, the
 * step link and the end of the failure animation each go to MainActivity through returnToMain.
 */
package com.fenvaro.weather.ui.parts.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.ui.main.MainActivity;

import dialog.NegativeClickListener;
import dialog.PositiveClickListener;
import dialog.SettingsDialogCallback;

import forecast.weather.R;

import promotion.ads.AdManager;

import click.SafeClickListener;

import viewbinding.ViewBinding;

import databinding.ActivityLaunchLocationBinding;

import locating.BaseLocationActivity;

import app.settings.AppSettings;

import launchlisteners.LocatingSuccessListener;

public class LaunchLocationActivity extends BaseLocationActivity {
    public static final int DEFAULT_ARG = 0;

    /**
     * 从设置页返回后需要重新定位
     */
    public boolean resumeSettingsPending = false;

    /**
     * 重载方法==========================================
     */

    @Override
    public final ViewBinding createBinding() {
        // Checks the required children in order and keeps the ID being checked in id, so the
        // exception names the first missing view. tv_tips must exist but is not passed to the
        // binding.
        View view = getLayoutInflater().inflate(R.layout.activity_launch_location, null, false);
        int id = R.id.btn_add_city;
        Button btnAddCity = ViewBindings.findChildViewById(view, R.id.btn_add_city);
        if (btnAddCity != null) {
            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(view, R.id.btn_ok);
            if (btnOk != null) {
                id = R.id.cb_location_fail;
                ConstraintLayout cbLocationFail = ViewBindings.findChildViewById(view, R.id.cb_location_fail);
                if (cbLocationFail != null) {
                    id = R.id.iv_location_fail;
                    AppCompatImageView ivLocationFail = ViewBindings.findChildViewById(view, R.id.iv_location_fail);
                    if (ivLocationFail != null) {
                        id = R.id.iv_location_loading;
                        LottieAnimationImageView ivLocationLoading = ViewBindings.findChildViewById(view,
                                R.id.iv_location_loading);
                        if (ivLocationLoading != null) {
                            id = R.id.tv_location_state;
                            TextView tvLocationState = ViewBindings.findChildViewById(view, R.id.tv_location_state);
                            if (tvLocationState != null) {
                                id = R.id.tv_step;
                                TextView tvStep = ViewBindings.findChildViewById(view, R.id.tv_step);
                                if (tvStep != null) {
                                    id = R.id.tv_tips;
                                    if (ViewBindings.findChildViewById(view, R.id.tv_tips) != null) {
                                        return new ActivityLaunchLocationBinding((ConstraintLayout) view, btnAddCity, btnOk,
                                                cbLocationFail, ivLocationFail, ivLocationLoading, tvLocationState, tvStep);
                                    }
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

    @Override
    public final void setupWindow() {
        // Paints a fixed sunny-day background on the window's decor view, behind the inflated
        // layout.
        getWindow().getDecorView().setBackgroundResource(R.drawable.bg_day_sunny);
    }

    @Override
    public final AdManager createAdController() {
        // No ad controller is created for this screen.
        return null;
    }

    /**
     * Loads the locating animation but shows the permission block first. Normal mode is passed, so
     * OK starts locating directly.
     */
    @Override
    public final void initView() {
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.setJsonAnimBean("location/locating.json");

        setupPermissionButtons(true);
        ((ActivityLaunchLocationBinding) binding).tvStep.setOnClickListener(new SafeClickListener() {
            // The step link skips locating: the shared location state is reset and the main screen
            // opens.
            @Override
            public final void onSafeClick(View v) {
                MutableLiveData<Integer> locationState = BaseLocationActivity.locationState;
                BaseLocationActivity.resetLocationState();
                returnToMain(LaunchLocationActivity.this);
                finish();
            }
        });
    }

    /**
     * 返回到主页面
     */
    public static void returnToMain(LaunchLocationActivity activity) {
        MainActivity.actionStart(activity);
        activity.finish();
    }

    /**
     * 配置定位/权限UI状态
     */
    public final void setupPermissionButtons(boolean isNormalMode) {
        ((ActivityLaunchLocationBinding) binding).ivLocationFail.setImageResource(R.mipmap.permission_bg2);
        ((ActivityLaunchLocationBinding) binding).cbLocationFail.setVisibility(View.VISIBLE);
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.setVisibility(View.INVISIBLE);
        ((ActivityLaunchLocationBinding) binding).tvLocationState.setVisibility(View.GONE);

        ((ActivityLaunchLocationBinding) binding).btnOk.setOnClickListener(new SafeClickListener() {
            // isNormalMode is captured when this listener is created. Each call to
            // setupPermissionButtons replaces both listeners, so the OK button follows the most
            // recent mode.
            @Override
            public final void onSafeClick(View v) {
                if (isNormalMode) {
                    startLocating();
                } else {
                    showOpenSettingsDialog();
                }
            }
        });
        ((ActivityLaunchLocationBinding) binding).btnAddCity.setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                returnToMain(LaunchLocationActivity.this);
            }
        });

        // In the non-normal mode the dialog opens at once, without a tap, but only when
        // isPermissionGranted returns true.
        if (!isNormalMode) {
            if (isPermissionGranted()) {
                showOpenSettingsDialog();
            }
        }
    }

    /**
     * 对话框配置
     * 显示系统权限设置对话框
     */
    public final void showOpenSettingsDialog() {
        // Only confirm acts. Cancel leaves the screen as it was, with the permission block still
        // showing.
        SettingsDialogCallback callback = new SettingsDialogCallback() {
            @Override
            public final void onConfirm() {
                //跳转至权限设置页面
                Intent intent = getMainIntent();
                startActivity(intent);
                // Set after launching the settings screen, so that onResume restarts locating when
                // the user comes back.
                resumeSettingsPending = true;
            }

            @Override
            public final void cancel() {

            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.co_tips)
                .setMessage(R.string.co_open_app_settings)
                .setPositiveButton(R.string.co_ok, new PositiveClickListener(callback))
                .setNegativeButton(R.string.co_cancel, new NegativeClickListener(callback))
                .create()
                .show();
    }

    @Override
    public final void onPermissionChanged(boolean granted) {
        // true keeps the normal flow, where OK starts locating. false makes OK open the settings
        // dialog.
        setupPermissionButtons(granted);
    }

    /**
     * Replaces the looping locating animation with a success animation played once.
     * LocatingSuccessListener is attached before playAnimation so it receives the end of this run.
     * The cities-exist flag is stored right away, not when the animation ends.
     */
    @Override
    public final void onLocatingSuccess() {
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.cancelAnimation();
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.setJsonAnimBean("location/locating_success.json");
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.setRepeatCount(0);
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.addAnimatorListener(new LocatingSuccessListener(this));
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.playAnimation();
        AppSettings.setCitiesExist(true);
        ((ActivityLaunchLocationBinding) binding).tvLocationState.setText(R.string.co_locating_success);
    }

    @Override
    public final void onUpdatingData() {
        ((ActivityLaunchLocationBinding) binding).tvLocationState.setText(R.string.Wech_updatingData);
    }

    @Override
    public final void onLocatingFailed() {
        if (isDestroyed()) return;
        ((ActivityLaunchLocationBinding) binding).tvLocationState.setText(R.string.co_locating_failure);
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.setJsonAnimBean("location/location_failed.json");
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.setRepeatCount(0);
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Checked again because the activity can be destroyed while the failure animation
                // is still playing.
                if (!isDestroyed()) {
                    returnToMain(LaunchLocationActivity.this);
                }
            }
        });
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.playAnimation();
    }

    /**
     * Hides the permission block and shows the status text and animation. It plays whatever
     * animation is currently loaded in the view, which initView sets to the locating one.
     */
    @Override
    public final void onLocating() {
        ((ActivityLaunchLocationBinding) binding).tvLocationState.setText(R.string.co_locating);
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.playAnimation();
        ((ActivityLaunchLocationBinding) binding).tvLocationState.setVisibility(View.VISIBLE);
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.setVisibility(View.VISIBLE);
        ((ActivityLaunchLocationBinding) binding).cbLocationFail.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        // Removes the listeners added on success and failure, so an animation that ends after
        // destruction cannot call back into this activity.
        super.onDestroy();
        ((ActivityLaunchLocationBinding) binding).ivLocationLoading.removeAllAnimatorListeners();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumeSettingsPending) {
            // Locating restarts before the flag is cleared. A later resume without another trip to
            // settings does nothing.
            startLocating();
            resumeSettingsPending = false;
        }
    }
}
