/*
 * Runs the weather app's settings screen. Each row shows a value read from AppSettings: unit rows
 * and push rows open a SettingFragmentDialog chosen by a string tag, and switch rows flip a stored
 * flag. Features that draw over other apps first send the user to the system overlay-permission
 * screen, and onActivityResult finishes or rolls back the change. After any change, the rows are
 * redrawn from storage (recoverySetting and the do*Item helpers) and OverallObserver tells other
 * parts of the app. The view fields must be assigned in initViews before onClick, the dialog
 * callbacks or recoverySetting touch them.
 */
package com.fenvaro.weather.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.weather.R;
import com.fenvaro.weather.listener.OverallObserver;
import com.fenvaro.weather.service.WeatherService;
import com.fenvaro.weather.ui.dialog.SettingFragmentDialog;

import app.settings.AlarmHelper;
import app.settings.AppSettings;
import app.settings.DateFormats;
import app.settings.WeatherUtils;

import app.weather.widget.WeatherRemoteApi;

import promotion.GiftUtils;

import net.fenvaro.android.xmlparser.PrivacyActivity;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, SettingFragmentDialog.onSettingDialogListener {
    /**
     * Request code for a permission request started by the real-time alert flow; onActivityResult
     * uses it to enable dialog-style warnings and the hourly alarm.
     */
    public static final int GRANT_OVERLAY_REAL_TIME = 0x102;
    /**
     * Request code for a permission request started by the daily push flow; onActivityResult uses
     * it to schedule the daily alarm and refresh the screen.
     */
    public static final int GRANT_OVERLAY_DAILY_TIME = 0x103;
    private TextView mNotifySwitchState;
    private TextView mNotifyStyleName;
    private TextView mTempRemindText;
    private TextView mAlwaysReadyText;
    private TextView mAlertPushValueTv;
    private TextView mDailyPushText;
    private TextView mTempUnitText;
    private TextView mWindSpeedUnitText;
    private TextView mPrecipitationUnitText;
    private TextView mVisibilityUnitText;
    private TextView mPressureUnitText;
    private TextView mDateFormatText;

    /**
     * Label arrays loaded from resources; each is indexed directly by the integer that AppSettings
     * stores for that setting.
     */
    private String[] temp_remind_entries;
    private String[] temp_unit_entries;
    private String[] wind_speed_entries;
    private String[] precipitation_entries;
    private String[] visibility_entries;
    private String[] pressure_entries;

    private SwitchCompat mNotifySwitch;

    private AppCompatRadioButton mWarningNotifyCheck;
    private AppCompatRadioButton mWarningDialogCheck;

    private SwitchCompat m24HourFormatSwitch;
    private SwitchCompat mSummaryPushSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initEvent() {
        // The back button only calls onBackPressed, so it gets a lambda instead of going through
        // the shared onClick switch.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        int[] itemIds = {
                R.id.setting_view_19, R.id.top_title_1,
                R.id.top_title_2, R.id.top_title_3,
                R.id.top_title_4,
                R.id.setting_view_20,
                R.id.setting_view_1, R.id.setting_view_2,
                R.id.setting_view_3, R.id.setting_view_4,
                R.id.setting_view_5, R.id.setting_view_6,
                R.id.setting_view_7,
                R.id.setting_view_8, R.id.setting_view_9,
                R.id.setting_view_10, R.id.setting_view_11,
                R.id.setting_view_12, R.id.setting_view_13,
                R.id.setting_view_15, R.id.setting_view_16,
                R.id.setting_view_17
        };

        // Every row in itemIds shares this activity as its listener, and onClick tells them apart
        // by view id.
        for (final int id : itemIds) {
            findViewById(id).setOnClickListener(this);
        }

        // For right-to-left layouts, the "more" indicator views are turned 180 degrees so they
        // face the reading direction.
        if (isRtl) {
            int[] ids = {
                    R.id.setting_more_2, R.id.setting_more_2,
                    R.id.setting_more_3,
                    R.id.setting_more_4,
                    R.id.setting_more_7,
                    R.id.setting_more_8,
                    R.id.setting_more_9,
                    R.id.setting_more_10,
                    R.id.setting_more_11,
                    R.id.setting_more_12,
                    R.id.setting_more_13,
                    R.id.setting_more_16,
            };
            for (final int id : ids) {
                findViewById(id).setRotation(180.0F);
            }
        }
    }

    @Override
    public void initViews() {
        initStatusBar(this, false);

        mTitleView = findViewById(R.id.tv_title);
        mTitleView.setText(getString(R.string.settings));

        mGiftViewRoot = findViewById(R.id.ad_switch_view);
        mGiftSwitchView = findViewById(R.id.iv_gift_cover);
        mBannerAdLayout = findViewById(R.id.view_banner_ad);
        // Non-VIP users get the gift entry and the banner ad; VIP users have both hidden.
        if (!AppSettings.isVip()) {
            mGiftViewRoot.setVisibility(View.VISIBLE);
            GiftUtils.bindGiftSwitchView(this, mGiftSwitchView);
            showBannerAdView();
        } else {
            mGiftViewRoot.setVisibility(View.GONE);
            mBannerAdLayout.setVisibility(View.GONE);
        }

        // The label arrays must be loaded before recoverySetting runs, because it indexes them.
        temp_remind_entries = getResources().getStringArray(R.array.temp_remind_entries);
        temp_unit_entries = getResources().getStringArray(R.array.temp_entries);
        wind_speed_entries = getResources().getStringArray(R.array.wind_speed_entries);
        precipitation_entries = getResources().getStringArray(R.array.precipitation_entries);
        visibility_entries = getResources().getStringArray(R.array.visibility_entries);
        pressure_entries = getResources().getStringArray(R.array.pressure_entries);

        mNotifySwitchState = findViewById(R.id.setting_sub_title_1);
        mNotifyStyleName = findViewById(R.id.setting_sub_title_2);
        mTempRemindText = findViewById(R.id.setting_sub_title_3);
        mAlwaysReadyText = findViewById(R.id.setting_sub_title_4);

        mDailyPushText = findViewById(R.id.setting_sub_title_7);
        mTempUnitText = findViewById(R.id.setting_sub_title_8);
        mWindSpeedUnitText = findViewById(R.id.setting_sub_title_9);
        mPrecipitationUnitText = findViewById(R.id.setting_sub_title_10);
        mVisibilityUnitText = findViewById(R.id.setting_sub_title_11);
        mPressureUnitText = findViewById(R.id.setting_sub_title_12);
        mDateFormatText = findViewById(R.id.setting_sub_title_13);
        mAlertPushValueTv = findViewById(R.id.setting_sub_title_20);

        mNotifySwitch = findViewById(R.id.setting_sw_1);
        m24HourFormatSwitch = findViewById(R.id.setting_sw_15);

        mWarningNotifyCheck = findViewById(R.id.setting_cb_5);
        mWarningDialogCheck = findViewById(R.id.setting_cb_6);
        mSummaryPushSwitch = findViewById(R.id.setting_sw_19);

        // Called only after every view lookup above, because it writes into all of those fields.
        recoverySetting();

        observeDetailBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Overlay permission exists only from API 23 (M), so nothing is done below that. The
        // result code is ignored; the actual permission state is checked again instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) { // 权限没有授权
                AppSettings.setDailyPushTime("");
                mDailyPushText.setText(getString(R.string.fenvaro_capital_off));

                // If warnings are on but overlays are not allowed, the warning type is set to
                // true, which doRealTimePushItem shows as notification-style push instead of
                // dialog-style.
                if (AppSettings.isWarningEnabled()) {
                    AppSettings.setWarningTypeSwitch(true);
                    doRealTimePushItem();
                }

                // Turns off the alarm tied to this action string and request code, together with
                // clearing the daily push time above.
                AlarmHelper.cancelAlarm(this, WeatherService.class, " weather.clock", 0x100);
            } else {
                // Permission granted: the request code tells which flow asked. REAL_TIME turns on
                // dialog-style warnings (type false) with the hourly alarm. DAILY_TIME schedules
                // the daily alarm and redraws the screen through onDismiss(true).
                if (requestCode == GRANT_OVERLAY_REAL_TIME) {
                    AppSettings.setWarningEnabled(true);
                    AppSettings.setWarningTypeSwitch(false);
                    AlarmHelper.setHourWarningAlarm(this, WeatherService.class);
                    doRealTimePushItem();
                } else if (requestCode == GRANT_OVERLAY_DAILY_TIME) {
                    AlarmHelper.setDailyPushAlarm(this, WeatherService.class);
                    onDismiss(true);
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_view_1:
                // The stored flag is flipped first, and the row is then redrawn from storage, so
                // the switch always matches the saved value.
                AppSettings.setNotifyEnabled(!AppSettings.isNotifyEnabled());
                doNotifySwitchItem();
                OverallObserver.spreadNotificationChange();
                break;
            case R.id.setting_view_2:
                // With notifications off, the user is asked to turn them on before the
                // notification screen opens. Cancel only closes the prompt; yes enables
                // notifications, redraws, broadcasts, then opens NotificationActivity.
                if (!AppSettings.isNotifyEnabled()) {
                    new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                            .setMessage(getString(R.string.co_allow_notification_background) + " ?")
                            .setCancelable(true)
                            .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                                    dialog.dismiss())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    AppSettings.setNotifyEnabled(true);
                                    doNotifySwitchItem();
                                    OverallObserver.spreadNotificationChange();
                                    NotificationActivity.actionStart(SettingsActivity.this);
                                }
                            })
                            .show();
                } else {
                    NotificationActivity.actionStart(this);
                }
                break;
            case R.id.setting_view_3:
                showDialog("TEMPE_PUSH");
                break;
            case R.id.setting_view_5:
                // Tapping the notification-type row does nothing when its radio button is already
                // checked. Otherwise the stored warning-enabled flag is flipped.
                if (mWarningNotifyCheck.isChecked()) {
                    return;
                }
                AppSettings.setWarningEnabled(!AppSettings.isWarningEnabled());
                doRealTimePushItem();
                break;
            case R.id.setting_view_6:
                // setHourWarningAlarm runs right after checkRealTimePushDialog, whether that call
                // applied the change or only opened the permission screen.
                if (mWarningDialogCheck.isChecked()) {
                    return;
                }
                checkRealTimePushDialog();
                AlarmHelper.setHourWarningAlarm(this, WeatherService.class);
                break;
            case R.id.setting_view_7:
                showDialog("DAILY_PUSH");
                break;
            case R.id.setting_view_8:
                showDialog("TAMP");
                break;
            case R.id.setting_view_9:
                showDialog("WIND");
                break;
            case R.id.setting_view_10:
                showDialog("RAIN");
                break;
            case R.id.setting_view_11:
                showDialog("VISIBILITY");
                break;
            case R.id.setting_view_12:
                showDialog("PRESSURE");
                break;
            case R.id.setting_view_13:
                showDialog("DATE_FORMAT");
                break;
            case R.id.setting_view_15:
                // After toggling the 24-hour format, the daily push label is formatted again
                // because its text depends on the format. Listeners are told about both unit and
                // notification changes, and WeatherRemoteApi is released.
                AppSettings.set24HourFormat(!AppSettings.is24HourFormat());
                doTimeFormat24Item();
                boolean is24HourFormat = AppSettings.is24HourFormat();
                mDailyPushText.setText(WeatherUtils.formatTimeOrDefault(this, is24HourFormat,
                        AppSettings.getDailyPushTime()));
                OverallObserver.spreadUnitChanged();
                OverallObserver.spreadNotificationChange();
                WeatherRemoteApi.release();
                break;
            case R.id.setting_view_16:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.setting_view_17:
                GiftUtils.openSettingsEntry(this);
                break;
            case R.id.setting_view_19:
                // Here the switch widget is flipped first and its new state is saved.
                // doNotifySummaryItem then reads it back to set the tint colors.
                mSummaryPushSwitch.setChecked(!mSummaryPushSwitch.isChecked());
                AppSettings.setNotifySummaryPushEnabled(mSummaryPushSwitch.isChecked());
                doNotifySummaryItem();
                OverallObserver.spreadSummaryChange();
                break;
            case R.id.setting_view_20:
                showDialog("ALERT_PUSH");
                break;
        }
    }

    /**
     * Redraws every row from AppSettings. It runs at startup and after any dialog reports a
     * change. Each stored unit index must fall inside its label array, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void recoverySetting() {
        doNotifySwitchItem();
        doNotifyStyleItem();
        doRealTimePushItem();
        doNotifySummaryItem();

        mTempRemindText.setText(temp_remind_entries[AppSettings.getTemperaturePush()]);

        boolean is24HourFormat = AppSettings.is24HourFormat();
        mDailyPushText.setText(WeatherUtils.formatTimeOrDefault(this, is24HourFormat,
                AppSettings.getDailyPushTime()));

        // Checked on every redraw: without overlay permission on M and above, the stored daily
        // push time is cleared and the row shows off. So a revoked permission also resets the
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AppSettings.setDailyPushTime("");
                mDailyPushText.setText(getString(R.string.fenvaro_capital_off));
            }
        }

        // Checks from most items to fewest, so each combination joins the enabled item names with
        // "/". For example, sunscreen and umbrella on with coat off gives the sunscreen and
        // umbrella strings separated by a slash. With none enabled, the row shows off.
        if (AppSettings.isBringSunscreen() && AppSettings.isBringCoast()
                && AppSettings.isBringUmbrella()) {
            String value = getString(R.string.co_sunscreens) +
                    "/" +
                    getString(R.string.co_coat) +
                    "/" +
                    getString(R.string.co_umbrella);
            mAlwaysReadyText.setText(value);
        } else if (AppSettings.isBringSunscreen() && AppSettings.isBringCoast()) {
            String value = getString(R.string.co_sunscreens) +
                    "/" +
                    getString(R.string.co_coat);
            mAlwaysReadyText.setText(value);
        } else if (AppSettings.isBringSunscreen() && AppSettings.isBringUmbrella()) {
            String value = getString(R.string.co_sunscreens) +
                    "/" +
                    getString(R.string.co_umbrella);
            mAlwaysReadyText.setText(value);
        } else if (AppSettings.isBringCoast() && AppSettings.isBringUmbrella()) {
            String value = getString(R.string.co_coat) +
                    "/" +
                    getString(R.string.co_umbrella);
            mAlwaysReadyText.setText(value);
        } else if (AppSettings.isBringSunscreen()) {
            String value = getString(R.string.co_sunscreens);
            mAlwaysReadyText.setText(value);
        } else if (AppSettings.isBringCoast()) {
            String value = getString(R.string.co_coat);
            mAlwaysReadyText.setText(value);
        } else if (AppSettings.isBringUmbrella()) {
            String value = getString(R.string.co_umbrella);
            mAlwaysReadyText.setText(value);
        } else {
            String value = getString(R.string.fenvaro_capital_off);
            mAlwaysReadyText.setText(value);
        }

        mTempUnitText.setText(temp_unit_entries[AppSettings.getTemperatureUnit()]);
        mWindSpeedUnitText.setText(wind_speed_entries[AppSettings.getWindUnit()]);
        mPrecipitationUnitText.setText(precipitation_entries[AppSettings.getRainfallUnit()]);
        mVisibilityUnitText.setText(visibility_entries[AppSettings.getVisibilityUnit()]);
        mPressureUnitText.setText(pressure_entries[AppSettings.getPressureUnit()]);
        // The date row shows today's date in the current format, not a label from an array.
        mDateFormatText.setText(DateFormats.formatCurrentDate());

        // Runs last, so the 24-hour switch reflects the stored value after every redraw.
        doTimeFormat24Item();
    }

    /**
     * Dialog callback for turning on the daily push. On M and above without overlay permission, it
     * only starts the permission request; onActivityResult finishes the job. Otherwise it
     * schedules the daily alarm at once and passes the dialog's change flag to onDismiss.
     */
    @Override
    public void onOverlayDailyPush(boolean isDialogShow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {// 先去授权 在开启闹钟
                getOverlayPermission(GRANT_OVERLAY_DAILY_TIME);
            } else {
                AlarmHelper.setDailyPushAlarm(this, WeatherService.class);
                onDismiss(isDialogShow);
            }
        } else {
            AlarmHelper.setDailyPushAlarm(this, WeatherService.class);
            onDismiss(isDialogShow);
        }
    }

    /**
     * Dialog callback for the alert push setting; the flag is ignored, and the permission check
     * and apply step run in checkRealTimePushDialog.
     */
    @Override
    public void onOverlayAlertPush(boolean isDialogShow) {
        checkRealTimePushDialog();
    }

    /**
     * Turns on dialog-style alerts (warning type false) when overlays may be drawn. On M and above
     * without permission, it only starts the permission request with GRANT_OVERLAY_REAL_TIME. In
     * the granted branch, warning-enabled is set from canDrawOverlays, which is true there. Every
     * applying branch schedules the daily push alarm and redraws the alert row.
     */
    private void checkRealTimePushDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                getOverlayPermission(GRANT_OVERLAY_REAL_TIME);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppSettings.setWarningEnabled(Settings.canDrawOverlays(this));
                }
                AppSettings.setWarningTypeSwitch(false);

                AlarmHelper.setDailyPushAlarm(this, WeatherService.class);
                doRealTimePushItem();
            }
        } else {
            AppSettings.setWarningTypeSwitch(false);
            AlarmHelper.setDailyPushAlarm(this, WeatherService.class);
            doRealTimePushItem();
        }
    }

    @Override
    public void onDismiss(boolean isChanged) {
        if (isChanged) {
            recoverySetting();
            OverallObserver.spreadUnitChanged();
            WeatherRemoteApi.release();
            OverallObserver.spreadNotificationChange();
        }
    }

    @Override
    public void onLoadingData() {

    }

    /**
     * The notification switch and its subtitle follow the stored flag: the on color and "allow"
     * text when enabled, a gray track and "disallow" text when not. The thumb stays white in both
     * states.
     */
    private void doNotifySwitchItem() {
        mNotifySwitch.setChecked(AppSettings.isNotifyEnabled());
        if (AppSettings.isNotifyEnabled()) {
            mNotifySwitchState.setText(getString(R.string.co_allow_notification_background));
            mNotifySwitch.setTrackTintList(ColorStateList.valueOf(getResources().getColor(R.color.setting_switch_on)));
        } else {
            mNotifySwitchState.setText(getString(R.string.co_disallow_notification_background));
            mNotifySwitch.setTrackTintList(ColorStateList.valueOf(Color.GRAY));
        }
        mNotifySwitch.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
    }

    private void doNotifySummaryItem() {
        mSummaryPushSwitch.setChecked(AppSettings.isNotifySummaryPushEnabled());
        if (AppSettings.isNotifySummaryPushEnabled()) {
            mSummaryPushSwitch.setTrackTintList(ColorStateList.valueOf(getResources().getColor(R.color.setting_switch_on)));
        } else {
            mSummaryPushSwitch.setTrackTintList(ColorStateList.valueOf(Color.GRAY));
        }
        mSummaryPushSwitch.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
    }


    /**
     * With notifications off, the style label is blanked. Stored positions 0 to 3 map to the four
     * style names, in a different order than their resource names (for example, 2 shows
     * co_name_notification_1). Any other value leaves the previous text in place.
     */
    private void doNotifyStyleItem() {
        if (!AppSettings.isNotifyEnabled()) {
            mNotifyStyleName.setText("");
            return;
        }

        int position = AppSettings.getNotifyPosition();
        switch (position) {
            case 0:
                mNotifyStyleName.setText(getString(R.string.co_name_notification_3));
                break;
            case 1:
                mNotifyStyleName.setText(getString(R.string.co_name_notification_4));
                break;
            case 2:
                mNotifyStyleName.setText(getString(R.string.co_name_notification_1));
                break;
            case 3:
                mNotifyStyleName.setText(getString(R.string.co_name_notification_2));
                break;
        }
    }

    /**
     * Three states are shown: off when warnings are disabled, notify-push when the type switch is
     * true, and dialog-push when it is false.
     */
    private void doRealTimePushItem() {
        if (AppSettings.isWarningEnabled()) {
            if (AppSettings.isWarningTypeSwitch()) {
                mAlertPushValueTv.setText(getString(R.string.weather_notify_push));
            } else {
                mAlertPushValueTv.setText(getString(R.string.weather_dialog_push));
            }
        } else {
            mAlertPushValueTv.setText(getString(R.string.fenvaro_capital_off));
        }
    }

    private void doTimeFormat24Item() {
        m24HourFormatSwitch.setChecked(AppSettings.is24HourFormat());
        if (AppSettings.is24HourFormat()) {
            m24HourFormatSwitch.setTrackTintList(ColorStateList.valueOf(getResources().getColor(R.color.setting_switch_on)));
        } else {
            m24HourFormatSwitch.setTrackTintList(ColorStateList.valueOf(Color.GRAY));
        }
        m24HourFormatSwitch.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
    }

    /**
     * The action string has the same value as Settings.ACTION_MANAGE_OVERLAY_PERMISSION. The
     * package URI opens the page for this app only, and the result comes back to onActivityResult
     * with the given request code.
     */
    private void getOverlayPermission(int requestCode) {
        // ACTION_MANAGE_OVERLAY_PERMISSION
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, requestCode);
    }

    /**
     * The tag is both the dialog's argument, which chooses which setting it edits, and its
     * fragment tag. show() commits a fragment transaction that runs later, so the listener set on
     * the next line is in place before the dialog can call back.
     */
    private void showDialog(String tag) {
        SettingFragmentDialog mSettingDialog = new SettingFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        mSettingDialog.setArguments(bundle);
        mSettingDialog.show(getSupportFragmentManager(), tag);
        mSettingDialog.setOnSettingDialogListener(this);
    }

    /**
     * Static entry point for opening the settings screen from any Context.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
