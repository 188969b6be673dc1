/*
 * Shows one settings choice at a time in a dialog: the "tag" argument decides which radio group,
 * or the daily-push time picker, becomes visible. Every control is first preset from AppSettings.
 * The fragment lifecycle sets the order: onCreate picks the style, onCreateView sizes the window
 * and inflates the shared layout, then onViewCreated stores the root view and runs initViews,
 * which reads it. A radio choice is written straight to AppSettings in onCheckedChanged, which
 * records in isChange whether the stored value differed, closes the dialog and passes that flag to
 * the listener. The time picker instead holds its selection in the wheels and saves it only when
 * OK is pressed, so setOnSettingDialogListener has to be called before the user can choose
 * anything.
 */
package com.fenvaro.weather.ui.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenvaro.app.base.widget.view.NumberWheelView;
import com.fenvaro.app.base.widget.view.WheelView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.service.WeatherService;

import app.settings.AlarmHelper;
import app.settings.AppSettings;
import app.settings.DateFormats;
import app.settings.WeatherUtils;
import app.weather.list.ItemProvider;
import app.weather.core.common.util.view.metrics.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for radio groups, button clicks and wheel selections, so each handler
 * must tell the sources apart by view id.
 */
public class SettingFragmentDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, WheelView.OnItemSelectedListener {
    /**
     * Possible values of the "tag" bundle argument; initViews compares them with equals, so the
     * string values are what must match, not the constant names.
     */
    public static final String TEMP_TAG = "TAMP";
    public static final String WIND_TAG = "WIND";
    public static final String RAIN_TAG = "RAIN";
    public static final String VISIBILITY_TAG = "VISIBILITY";
    public static final String PRESSURE_TAG = "PRESSURE";
    public static final String DAILY_PUSH_TAG = "DAILY_PUSH";
    public static final String TEMPE_PUSH_TAG = "TEMPE_PUSH";
    public static final String ALERT_PUSH_TAG = "ALERT_PUSH";
    public static final String DATE_FORMAT_TAG = "DATE_FORMAT";
    public static final String THEME_TAG = "THEME";


    /**
     * Receives the outcome of a choice; onCheckedChanged and onClick call it directly, without
     * checking it first.
     */
    private onSettingDialogListener listener;
    private RadioGroup mTampRadioGroup;
    private RadioGroup mWindRadioGroup;
    private RadioGroup mRainRadioGroup;
    private RadioGroup mVisibilityRadioGroup;
    private RadioGroup mPressureRadioGroup;
    private RadioGroup mTempePushRadioGroup;
    private RadioGroup mAlertRadioGroup;
    private TextView mOkBtn, mCancelBtn, mDontRemindBtn, mTitleView;
    private NumberWheelView mHourWheelView;
    private NumberWheelView mMinuWheelView;
    private NumberWheelView mAMPMWheelView;
    private View mDailyPushPicker;
    /**
     * Labels of the selected hour and minute, kept up to date by the wheel listeners; the OK
     * handler reads them again from the wheels before saving.
     */
    private String mHourString, mMinuString;
    private int mHourIndex, mMinIndex, mAmPmIndex;

    /**
     * Holds the result of the last choice made, i.e. whether it differed from what was stored; it
     * keeps its old value when a handler matches no case.
     */
    private boolean isChange = false;
    /**
     * A tag that matches no branch in initViews makes no section visible and attaches no radio
     * listener, but OK and the don't-remind button are still wired.
     */
    private String mSettingTag = "";
    private RadioGroup mDateFormatRadioGroup;
    private View rootView;


    /**
     * Wheel positions index straight into these lists, so a selected position turns into its label
     * without a search.
     */
    private List<String> mHourList;
    private List<String> mMinuteList;

    /**
     * Needs an arguments bundle, because getArguments() is dereferenced at once; the dialog must
     * be created with a "tag" string in it.
     */
    private void initViews() {
        Bundle bundle = getArguments();
        mSettingTag = bundle.getString("tag");
        mTitleView = rootView.findViewById(R.id.tv_title);
        mTampRadioGroup = rootView.findViewById(R.id.radio_tamp_view);
        mWindRadioGroup = rootView.findViewById(R.id.radio_wind_view);
        mRainRadioGroup = rootView.findViewById(R.id.radio_rain_view);
        mVisibilityRadioGroup = rootView.findViewById(R.id.radio_visibility_view);
        mPressureRadioGroup = rootView.findViewById(R.id.radio_pressure_view);
        mDateFormatRadioGroup = rootView.findViewById(R.id.radio_date_view);
        mTempePushRadioGroup = rootView.findViewById(R.id.radio_tamp_push);
        mAlertRadioGroup = rootView.findViewById(R.id.radio_alert_push);
        mDontRemindBtn = rootView.findViewById(R.id.btn_dont_remind);
        mOkBtn = rootView.findViewById(R.id.btn_ok);
        mCancelBtn = rootView.findViewById(R.id.btn_cancel);
        mHourWheelView = rootView.findViewById(R.id.hour_wheel_view);
        mMinuWheelView = rootView.findViewById(R.id.minu_wheel_view);
        mAMPMWheelView = rootView.findViewById(R.id.am_pm_wheel_view);
        mDailyPushPicker = rootView.findViewById(R.id.view_timer_picker);
        RadioButton dateRb1 = rootView.findViewById(R.id.rb_date_1);
        RadioButton dateRb2 = rootView.findViewById(R.id.rb_date_2);
        RadioButton dateRb3 = rootView.findViewById(R.id.rb_date_3);

        // Posted so the sizes are set once the picker view is attached. For example, on a 1080 px
        // wide screen at density 3 the picker gets 864 px, and each of the three wheels gets (864
        // − 90) / 3 = 258 px.
        mDailyPushPicker.post(() -> {
            int width = DensityUtils.getScreenWidth(mDailyPushPicker.getContext()) * 4 / 5;
            mDailyPushPicker.getLayoutParams().width = width;
            int wvW = (int) ((width - DensityUtils.dpToPx(30.0f)) / 3.0f);
            mHourWheelView.getLayoutParams().width = wvW;
            mMinuWheelView.getLayoutParams().width = wvW;
            mAMPMWheelView.getLayoutParams().width = wvW;
        });

        // Three-way mapping of two flags: warnings disabled checks "off"; enabled with the type
        // switch on checks "notify"; enabled with the switch off checks the overlay option.
        RadioButton alertOff = rootView.findViewById(R.id.rb_alert_off);
        RadioButton alertNotify = rootView.findViewById(R.id.rb_alert_notify);
        RadioButton alertOverlay = rootView.findViewById(R.id.rb_alert_dialog);
        if (!AppSettings.isWarningEnabled()) {
            alertOff.setChecked(true);
        } else {
            if (AppSettings.isWarningTypeSwitch()) {
                alertNotify.setChecked(true);
            } else {
                alertOverlay.setChecked(true);
            }
        }

        ((RadioButton) mTampRadioGroup.getChildAt(AppSettings.getTemperatureUnit())).setChecked(true);
        ((RadioButton) mWindRadioGroup.getChildAt(AppSettings.getWindUnit())).setChecked(true);
        ((RadioButton) mRainRadioGroup.getChildAt(AppSettings.getRainfallUnit())).setChecked(true);
        ((RadioButton) mVisibilityRadioGroup.getChildAt(AppSettings.getVisibilityUnit())).setChecked(true);
        ((RadioButton) mPressureRadioGroup.getChildAt(AppSettings.getPressureUnit())).setChecked(true);
        // The unit groups above are preset by using the stored unit number directly as the child
        // index. The date format instead maps each of three pattern strings to children 0–2, and
        // any other stored string leaves the group with nothing checked.
        if ("yyyy/MM/dd".equals(AppSettings.getDateFormat())) {
            ((RadioButton) mDateFormatRadioGroup.getChildAt(0)).setChecked(true);
        } else if ("dd/MM/yyyy".equals(AppSettings.getDateFormat())) {
            ((RadioButton) mDateFormatRadioGroup.getChildAt(1)).setChecked(true);
        } else if ("MM/dd/yyyy".equals(AppSettings.getDateFormat())) {
            ((RadioButton) mDateFormatRadioGroup.getChildAt(2)).setChecked(true);
        }

        // The stored push value (0–6 in onCheckedChanged) is likewise used as a child index, so
        // value n checks the nth child of the group.
        int temperaturePushIndex = AppSettings.getTemperaturePush();
        RadioButton rb = (RadioButton) mTempePushRadioGroup.getChildAt(temperaturePushIndex);
        rb.setChecked(true);

        // All presets above run before any setOnCheckedChangeListener call, so checking them
        // cannot fire onCheckedChanged, which would save and dismiss at once. Only the one group
        // shown for the tag gets the listener.
        if (WIND_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.co_wind_speed_unit));
            mWindRadioGroup.setVisibility(View.VISIBLE);
            mWindRadioGroup.setOnCheckedChangeListener(this);
        } else if (TEMP_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.co_temp_unit));
            mTampRadioGroup.setVisibility(View.VISIBLE);
            mTampRadioGroup.setOnCheckedChangeListener(this);
        } else if (RAIN_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.co_precipitation_unit));
            mRainRadioGroup.setVisibility(View.VISIBLE);
            mRainRadioGroup.setOnCheckedChangeListener(this);
        } else if (VISIBILITY_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.co_visibility_unit));
            mVisibilityRadioGroup.setVisibility(View.VISIBLE);
            mVisibilityRadioGroup.setOnCheckedChangeListener(this);
        } else if (PRESSURE_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.co_pressure_unit));
            mPressureRadioGroup.setVisibility(View.VISIBLE);
            mPressureRadioGroup.setOnCheckedChangeListener(this);
        } else if (DATE_FORMAT_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.co_date_format));
            mDateFormatRadioGroup.setVisibility(View.VISIBLE);
            // Each label is the result of DateFormats.format2 on its pattern, while
            // onCheckedChanged stores the pattern string itself.
            dateRb1.setText(DateFormats.format2("yyyy/MM/dd"));
            dateRb2.setText(DateFormats.format2("dd/MM/yyyy"));
            dateRb3.setText(DateFormats.format2("MM/dd/yyyy"));
            mDateFormatRadioGroup.setOnCheckedChangeListener(this);
        } else if (DAILY_PUSH_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.daily_push));
            // The daily-push branch attaches no radio listener; its choice is saved only through
            // the OK button in onClick.
            initWheelView();

        } else if (TEMPE_PUSH_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.temperture_change_notification));
            mTempePushRadioGroup.setVisibility(View.VISIBLE);
            mTempePushRadioGroup.setOnCheckedChangeListener(this);

        } else if (ALERT_PUSH_TAG.equals(mSettingTag)) {
            mTitleView.setText(getString(R.string.weather_alert_push));
            mAlertRadioGroup.setVisibility(View.VISIBLE);
            mAlertRadioGroup.setOnCheckedChangeListener(this);
        }
        // OK and don't-remind are wired for every tag, but OK saves something only for the
        // daily-push tag.
        mOkBtn.setOnClickListener(this);
        mDontRemindBtn.setOnClickListener(this);
        // Looks up btn_cancel again instead of using mCancelBtn; both refer to the same view.
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Turns the stored "hour:minute" string into wheel positions. For example, "18:30" in 12-hour
     * mode gives AM/PM index 1 and hour index 6, while in 24-hour mode the hour index is 18; the
     * minute index is 30 in both.
     */
    private void initWheelView() {
        boolean is24H = AppSettings.is24HourFormat();
        int hourIndex, minuIndex, ampmIndex;
        if (!TextUtils.isEmpty(AppSettings.getDailyPushTime())) {
            // Expects exactly "digits:digits"; a string without a colon or with non-numeric parts
            // throws here.
            String[] times = AppSettings.getDailyPushTime().split(":");
            mHourString= times[0];
            mMinuString= times[1];
            int hour = Integer.parseInt(mHourString);
            int min = Integer.parseInt(mMinuString);
            int ampm = hour >= 12 ? 1 : 0;
            if (!is24H && hour >= 12) {
                hour = hour - 12;
            }
            hourIndex = hour;
            minuIndex = min;
            ampmIndex = ampm;
        } else {
            // With no stored time the default is 8 PM in either mode: index 20 in 24-hour mode, or
            // index 8 with the AM/PM wheel on PM (index 1).
            hourIndex = is24H ? 20 : 8;
            mHourString = is24H ? "20" : "8";
            mMinuString = "00";
            minuIndex = 0;
            ampmIndex = 1;
        }

        // The hour labels come from WeatherUtils for the current mode; the setCurrentItem call
        // below assumes the position of a label equals its hour number.
        mHourList = WeatherUtils.buildHourLabels(is24H);
        mHourWheelView.setItemsVisibleCount(3);
        mHourWheelView.setAlphaGradient(true);
        mHourWheelView.setAdapter(new ItemProvider() {
            @Override
            public int getItemsCount() {
                return mHourList.size();
            }

            @Override
            public String getItem(int position) {
                return mHourList.get(position);
            }

            public int indexOf(Object o) {
                return 0;
            }
        });
        mHourWheelView.setCurrentItem(hourIndex);
        // Keeps mHourString in step while the user scrolls; onClick reads the current item again,
        // so both paths give the same label.
        mHourWheelView.setOnItemSelectedListener((selectedIndex) -> {
            mHourString = mHourList.get(selectedIndex);
        });

        // Builds "00" to "59" with zero padding for minutes under 10 (7 becomes "07"), so position
        // i is always minute i and the saved minute has two digits.
        mMinuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mMinuteList.add("0" + i);
            } else {
                mMinuteList.add("" + i);
            }
        }
        mMinuWheelView.setItemsVisibleCount(3);
        mMinuWheelView.setAdapter(new ItemProvider() {
            @Override
            public int getItemsCount() {
                return mMinuteList.size();
            }

            @Override
            public String getItem(int position) {
                return mMinuteList.get(position);
            }

            public int indexOf(Object o) {
                return 0;
            }
        });
        mMinuWheelView.setCurrentItem(minuIndex);
        mMinuWheelView.setOnItemSelectedListener((selectedIndex) -> {
            mMinuString = mMinuteList.get(selectedIndex);
        });

        // The AM/PM wheel is shown only in 12-hour mode; it is non-cyclic and shows both items, so
        // scrolling cannot wrap from PM back to AM.
        if (!AppSettings.is24HourFormat()) {
            mAMPMWheelView.setVisibility(View.VISIBLE);
            List<String> ampm = new ArrayList<>();
            ampm.add("AM");
            ampm.add("PM");
            mAMPMWheelView.setCyclic(false);
            mAMPMWheelView.setItemsVisibleCount(2);
            mAMPMWheelView.setAdapter(new ItemProvider() {
                @Override
                public int getItemsCount() {
                    return ampm.size();
                }

                @Override
                public String getItem(int position) {
                    return ampm.get(position);
                }

                public int indexOf(Object o) {
                    return 0;
                }
            });
            mAMPMWheelView.setCurrentItem(ampmIndex);
        }

        // These buttons and the picker are shown only on the daily-push path; other tags use just
        // the radio groups and OK.
        mCancelBtn.setVisibility(View.VISIBLE);
        mDontRemindBtn.setVisibility(View.VISIBLE);
        mDailyPushPicker.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a toast with the current hour and the next minute, then asks AlarmHelper to schedule
     * the minute warning alarm for WeatherService; it always returns false.
     */
    private boolean showWarningInfo(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE) + 1;
        Toast.makeText(getContext(), hour + ":" + minute + " Show Warning Info ", Toast.LENGTH_SHORT).show();
        AlarmHelper.setMinuteWarningAlarm(getContext(), WeatherService.class);
        return false;
    }


    /**
     * Works out which group changed from its view id, then the option from checkedId. Each case
     * sets isChange to "stored value differs" before storing the new one. For example, wind stored
     * as 1 and rb_ms picked gives isChange true and stores 2.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (group.getId() == mWindRadioGroup.getId()) {
            switch (checkedId) {
                case R.id.rb_kmh:
                    isChange = AppSettings.getWindUnit() != 0;
                    AppSettings.setWindUnit(0);
                    break;
                case R.id.rb_milesh:
                    isChange = AppSettings.getWindUnit() != 1;
                    AppSettings.setWindUnit(1);
                    break;
                case R.id.rb_ms:
                    isChange = AppSettings.getWindUnit() != 2;
                    AppSettings.setWindUnit(2);
                    break;
            }
        } else if (group.getId() == mTampRadioGroup.getId()) {
            switch (checkedId) {
                case R.id.rb_c:
                    isChange = AppSettings.getTemperatureUnit() != 0;
                    AppSettings.setTemperatureUnit(0);
                    break;
                case R.id.rb_f:
                    isChange = AppSettings.getTemperatureUnit() != 1;
                    AppSettings.setTemperatureUnit(1);
                    break;
            }

        } else if (group.getId() == mRainRadioGroup.getId()) {
            switch (checkedId) {
                case R.id.rb_mm:
                    isChange = AppSettings.getRainfallUnit() != 0;
                    AppSettings.setRainfallUnit(0);
                    break;
                case R.id.rb_cm:
                    isChange = AppSettings.getRainfallUnit() != 1;
                    AppSettings.setRainfallUnit(1);
                    break;
                case R.id.rb_in:
                    isChange = AppSettings.getRainfallUnit() != 2;
                    AppSettings.setRainfallUnit(2);
                    break;

            }

        } else if (group.getId() == mVisibilityRadioGroup.getId()) {

            // Visibility uses km = 1 and miles = 0, the same as the layout order. The child index
            // used in initViews is this stored value.
            switch (checkedId) {
                case R.id.rb_km:
                    isChange = AppSettings.getVisibilityUnit() != 1;
                    AppSettings.setVisibilityUnit(1);
                    break;
                case R.id.rb_miles:
                    isChange = AppSettings.getVisibilityUnit() != 0;
                    AppSettings.setVisibilityUnit(0);
                    break;

            }

        } else if (group.getId() == mPressureRadioGroup.getId()) {

            // Pressure codes: mb = 0, inHg = 1, mmHg = 2, Pa = 3.
            switch (checkedId) {
                case R.id.rb_inHg:
                    isChange = AppSettings.getPressureUnit() != 1;
                    AppSettings.setPressureUnit(1);
                    break;
                case R.id.rb_mmHg:
                    isChange = AppSettings.getPressureUnit() != 2;
                    AppSettings.setPressureUnit(2);
                    break;
                case R.id.rb_mb:
                    isChange = AppSettings.getPressureUnit() != 0;
                    AppSettings.setPressureUnit(0);
                    break;
                case R.id.rb_Pa:
                    isChange = AppSettings.getPressureUnit() != 3;
                    AppSettings.setPressureUnit(3);
                    break;

            }

        } else if (group.getId() == mDateFormatRadioGroup.getId()) {

            // The date format is stored as the pattern string itself, and the same three strings
            // are matched in initViews to preset the group.
            switch (checkedId) {
                case R.id.rb_date_1:
                    isChange = !"yyyy/MM/dd".equals(AppSettings.getDateFormat());
                    AppSettings.setDateFormat("yyyy/MM/dd");
                    break;
                case R.id.rb_date_2:
                    isChange = !"dd/MM/yyyy".equals(AppSettings.getDateFormat());
                    AppSettings.setDateFormat("dd/MM/yyyy");
                    break;
                case R.id.rb_date_3:
                    isChange = !"MM/dd/yyyy".equals(AppSettings.getDateFormat());
                    AppSettings.setDateFormat("MM/dd/yyyy");
                    break;
            }
        } else if (group.getId() == mTempePushRadioGroup.getId()) {
            // Each threshold option stores 1–6 and calls setTempPushAlarm again, even when the
            // value is unchanged.
            switch (checkedId) {
                case R.id.rb_tamp_5:
                    isChange = AppSettings.getTemperaturePush() != 1;
                    AppSettings.setTemperaturePush(1);
                    AlarmHelper.setTempPushAlarm(getContext(), WeatherService.class);
                    break;
                case R.id.rb_tamp_6:
                    isChange = AppSettings.getTemperaturePush() != 2;
                    AppSettings.setTemperaturePush(2);
                    AlarmHelper.setTempPushAlarm(getContext(), WeatherService.class);

                    break;
                case R.id.rb_tamp_7:
                    isChange = AppSettings.getTemperaturePush() != 3;
                    AppSettings.setTemperaturePush(3);
                    AlarmHelper.setTempPushAlarm(getContext(), WeatherService.class);

                    break;
                case R.id.rb_tamp_8:
                    isChange = AppSettings.getTemperaturePush() != 4;
                    AppSettings.setTemperaturePush(4);
                    AlarmHelper.setTempPushAlarm(getContext(), WeatherService.class);
                    break;
                case R.id.rb_tamp_9:
                    isChange = AppSettings.getTemperaturePush() != 5;
                    AppSettings.setTemperaturePush(5);
                    AlarmHelper.setTempPushAlarm(getContext(), WeatherService.class);
                    break;
                case R.id.rb_tamp_10:
                    isChange = AppSettings.getTemperaturePush() !=6;
                    AppSettings.setTemperaturePush(6);
                    AlarmHelper.setTempPushAlarm(getContext(), WeatherService.class);

                    break;

                case R.id.rb_tamp_dont_remind:
                    isChange = AppSettings.getTemperaturePush() != 0;
                    AppSettings.setTemperaturePush(0);
                    // Choosing "don't remind" stores 0 and cancels the alarm named by this
                    // service, action string and 512; the daily-push cancel in onClick uses 256
                    // with the same string.
                    AlarmHelper.cancelAlarm(getContext(), WeatherService.class, " weather.clock", 512);
                    break;
            }
        } else if (group.getId() == mAlertRadioGroup.getId()) {
            // isChange is true only when at least one of the two warning flags differs from what
            // the choice implies.
            switch (checkedId) {
                case R.id.rb_alert_off:
                    isChange = AppSettings.isWarningEnabled();
                    AppSettings.setWarningEnabled(false);
                    break;
                case R.id.rb_alert_notify:
                    isChange = !AppSettings.isWarningTypeSwitch() || !AppSettings.isWarningEnabled();
                    AppSettings.setWarningEnabled(true);
                    AppSettings.setWarningTypeSwitch(true);
                    break;
                case R.id.rb_alert_dialog:
                    // The overlay option writes no setting here; it only passes the computed flag
                    // to onOverlayAlertPush, so on this path the listener receives two calls, this
                    // one and onDismiss below.
                    isChange = AppSettings.isWarningTypeSwitch() || !AppSettings.isWarningEnabled();
                    listener.onOverlayAlertPush(isChange);
                    break;
            }
        }
        // Every handled group ends here: the dialog closes after one choice, and the listener
        // learns whether anything changed.
        dismiss();
        listener.onDismiss(isChange);
    }

    /**
     * Cancel closes the dialog without any listener call. OK saves only for the daily-push tag.
     * Don't-remind clears the daily push time.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (DAILY_PUSH_TAG.equals(mSettingTag)) {
                    // Reads the wheels' current positions rather than trusting the fields, so the
                    // saved time matches what is on screen.
                    mHourString = mHourList.get(mHourWheelView.getCurrentItem());
                    mMinuString = mMinuteList.get(mMinuWheelView.getCurrentItem());
                    String dailyPushTime = mHourString + ":" + mMinuString;
                    if (!AppSettings.is24HourFormat()) {
                        int hour = Integer.parseInt(mHourString);
                        // In 12-hour mode PM adds 12 to hours below 12. For example, "6", PM, "30"
                        // gives "18:30", while AM keeps "6:30"; the hour label must parse as an
                        // integer.
                        if (mAMPMWheelView.getCurrentItem() == 1 && hour < 12) {
                            dailyPushTime = (hour + 12) + ":" + mMinuString;
                        }
                    }

                    isChange = !dailyPushTime.equals(AppSettings.getDailyPushTime());
                    AppSettings.setDailyPushTime(dailyPushTime);
                    // The daily-push OK path reports through onOverlayDailyPush only; onDismiss is
                    // not called here.
                    listener.onOverlayDailyPush(isChange);
                }
                dismiss();
                break;
            case R.id.btn_dont_remind:
                // Reports a change unless the stored time is already empty; the empty string is
                // also what initWheelView treats as "no time set".
                isChange = !"".equals(AppSettings.getDailyPushTime());
                AppSettings.setDailyPushTime("");
                AlarmHelper.cancelAlarm(getContext(), WeatherService.class, " weather.clock", 256);
                dismiss();
                listener.onDismiss(isChange);
                break;

        }
    }

    /**
     * Makes the dialog cancelable by back press and outside touch, and applies the Setting_Dialog
     * theme before the dialog is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NORMAL, R.style.Setting_Dialog);
    }

    /**
     * On API 21 and above the window is laid out behind a transparent status bar. Its width is
     * then set to 85% of the display, e.g. 1080 px gives 918 px.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window != null) {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(flag);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        Display d = window.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
        window.setAttributes(p);
        LayoutInflater from = LayoutInflater.from(getActivity());
        // Inflated without attaching, since the fragment adds the returned view to the dialog
        // itself.
        View inflate_view = from.inflate(R.layout.layout_setting_item, container, false);


        return inflate_view;
    }

    /**
     * Only delegates; listener notification happens in the click and check handlers, not on
     * dismissal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The WheelView.OnItemSelectedListener callback. Hour and minute selections update their label
     * fields, and AM/PM is only logged, because onClick reads that wheel's current item directly.
     */
    @Override
    public void onSelected(int wheelViewId, int selectedIndex, String item) {
        if (mHourWheelView.getId() == wheelViewId) {
            Log.d("WheelView", "selectedIndex mHourString: " + selectedIndex + ", item: " + item);
            mHourString = item;
        } else if (mMinuWheelView.getId() == wheelViewId) {
            Log.d("WheelView", "selectedIndex mMinuString: " + selectedIndex + ", item: " + item);
            mMinuString = item;
        } else if (mAMPMWheelView.getId() == wheelViewId) {
            Log.d("WheelView", "selectedIndex ampm: " + selectedIndex + ", item: " + item);
        }
    }

    /**
     * rootView must be set before initViews, which looks up every view through it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
    }

    /**
     * onDismiss reports a completed choice; the other two carry the change flag for the
     * overlay-alert option and for the saved daily-push time.
     */
    public interface onSettingDialogListener {
        void onDismiss(boolean isSettingChange);

        void onOverlayAlertPush(boolean selected);

        void onOverlayDailyPush(boolean selected);
    }

    public void setOnSettingDialogListener(onSettingDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses a copy that is already added before showing again. Any exception from showing is
     * printed and swallowed, so the caller gets no signal that the dialog did not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if(isAdded()) {
                dismiss();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
