/*
 * Runs the settings screen. It binds the settings layout's views by id and gives each row a click
 * listener. On every resume it re-reads stored values to fill in each row's end text and switch
 * state. Rows that pick from a list go through bindOption, which loads a SettingOption's items and
 * shows the title of the item matching the selected value. openSelectDialog starts
 * SettingSelectDialogActivity with the chosen type and with the row and its title paired to
 * transition names. A LiveEventBus event keyed "recreate_setting_activity" makes the screen
 * reapply fixed text sizes to its sections and title without recreating the activity.
 */
package com.fenvaro.weather.ui.parts.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import base.BaseActivity;

import com.fenvaro.common.component.widgets.CommonNormalTitleView;
import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.common.component.widgets.SettingItemWithArrowView;
import com.fenvaro.common.component.widgets.SettingItemWithSwitchView;
import com.fenvaro.weather.base.ads.SmallHorizonBannerAdView;
import com.fenvaro.weather.base.application.BaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

import databinding.ActivitySettingBinding;

import display.LayoutDirectionUtil;

import forecast.weather.R;

import notification.NotificationHelper;

import preference.PreferenceUtils;

import settingoption.ActivityResultSettingOption;
import settingoption.FontScaleSettingOption;
import settingoption.IntSettingOption;
import settingoption.SettingItem;
import settingoption.SettingOption;
import settingoption.SimpleSettingOption;

import settingui.DataSourceClickListener;
import settingui.FeedbackClickListener;
import settingui.NotificationStyleClickListener;
import settingui.PressureClickListener;
import settingui.SettingClickListener;
import settingui.SevereAlertLongClickListener;
import settingui.TempChangeLongClickListener;

import util.ClickUtil;

public class SettingActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final m1.a_2 createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_setting, null, false);
        // Views are looked up in a fixed order, and id is updated before each lookup. So the
        // NullPointerException at the end names the first required view that is absent. For
        // example, a layout missing only ll_push_layout yields a message naming ll_push_layout.
        // Every lookup must succeed for a binding to be returned.
        int id = R.id.ct_title;
        CommonNormalTitleView ctTitle = ViewBindings.findChildViewById(view, R.id.ct_title);
        if (ctTitle != null) {
            id = R.id.ll_about_layout;
            LinearLayout llAboutLayout = ViewBindings.findChildViewById(view, R.id.ll_about_layout);
            if (llAboutLayout != null) {
                id = R.id.ll_display_layout;
                LinearLayout llDisplayLayout = ViewBindings.findChildViewById(view, R.id.ll_display_layout);
                if (llDisplayLayout != null) {
                    id = R.id.ll_notication_layout;
                    LinearLayout llNoticationLayout = ViewBindings.findChildViewById(view, R.id.ll_notication_layout);
                    if (llNoticationLayout != null) {
                        id = R.id.ll_push_layout;
                        LinearLayout llPushLayout = ViewBindings.findChildViewById(view, R.id.ll_push_layout);
                        if (llPushLayout != null) {
                            id = R.id.ll_unit_layout;
                            LinearLayout llUnitLayout = ViewBindings.findChildViewById(view, R.id.ll_unit_layout);
                            if (llUnitLayout != null) {
                                id = R.id.scrollview_layout;
                                // The scroll view must exist, but it is only checked; it is
                                // neither kept nor passed to the binding.
                                if (ViewBindings.findChildViewById(view, R.id.scrollview_layout) != null) {
                                    id = R.id.setting_display_check_for_update;
                                    SettingItemWithArrowView settingDisplayCheckForUpdate = ViewBindings.findChildViewById(view,
                                            R.id.setting_display_check_for_update);
                                    if (settingDisplayCheckForUpdate != null) {
                                        id = R.id.setting_display_datasource;
                                        SettingItemWithArrowView settingDisplayDatasource = ViewBindings.findChildViewById(view,
                                                R.id.setting_display_datasource);
                                        if (settingDisplayDatasource != null) {
                                            id = R.id.setting_display_feedback;
                                            SettingItemWithArrowView settingDisplayFeedback = ViewBindings.findChildViewById(view,
                                                    R.id.setting_display_feedback);
                                            if (settingDisplayFeedback != null) {
                                                id = R.id.setting_display_font_size;
                                                SettingItemWithArrowView settingDisplayFontSize = ViewBindings.findChildViewById(view,
                                                        R.id.setting_display_font_size);
                                                if (settingDisplayFontSize != null) {
                                                    id = R.id.setting_display_privacy_policy;
                                                    SettingItemWithArrowView settingDisplayPrivacyPolicy = ViewBindings.findChildViewById(view,
                                                            R.id.setting_display_privacy_policy);
                                                    if (settingDisplayPrivacyPolicy != null) {
                                                        id = R.id.setting_display_use_24_hour;
                                                        SettingItemWithSwitchView settingDisplayUse24Hour = ViewBindings.findChildViewById(view,
                                                                R.id.setting_display_use_24_hour);
                                                        if (settingDisplayUse24Hour != null) {
                                                            id = R.id.setting_display_use_anim;
                                                            SettingItemWithSwitchView settingDisplayUseAnim = ViewBindings.findChildViewById(view,
                                                                    R.id.setting_display_use_anim);
                                                            if (settingDisplayUseAnim != null) {
                                                                id = R.id.setting_notication_allow;
                                                                SettingItemWithSwitchView settingNoticationAllow = ViewBindings.findChildViewById(view,
                                                                        R.id.setting_notication_allow);
                                                                if (settingNoticationAllow != null) {
                                                                    id = R.id.setting_notification_style;
                                                                    SettingItemWithArrowView settingNotificationStyle = ViewBindings.findChildViewById(view,
                                                                            R.id.setting_notification_style);
                                                                    if (settingNotificationStyle != null) {
                                                                        id = R.id.setting_push_daily;
                                                                        SettingItemWithArrowView settingPushDaily = ViewBindings.findChildViewById(view,
                                                                                R.id.setting_push_daily);
                                                                        if (settingPushDaily != null) {
                                                                            id = R.id.setting_push_severe_alters;
                                                                            SettingItemWithArrowView settingPushSevereAlters = ViewBindings.findChildViewById(view,
                                                                                    R.id.setting_push_severe_alters);
                                                                            if (settingPushSevereAlters != null) {
                                                                                id = R.id.setting_push_temp_change;
                                                                                SettingItemWithArrowView settingPushTempChange = ViewBindings.findChildViewById(view,
                                                                                        R.id.setting_push_temp_change);
                                                                                if (settingPushTempChange != null) {
                                                                                    id = R.id.setting_unit_date_format;
                                                                                    SettingItemWithArrowView settingUnitDateFormat = ViewBindings.findChildViewById(view,
                                                                                            R.id.setting_unit_date_format);
                                                                                    if (settingUnitDateFormat != null) {
                                                                                        id = R.id.setting_unit_precipitation;
                                                                                        SettingItemWithArrowView settingUnitPrecipitation = ViewBindings.findChildViewById(view,
                                                                                                R.id.setting_unit_precipitation);
                                                                                        if (settingUnitPrecipitation != null) {
                                                                                            id = R.id.setting_unit_pressure;
                                                                                            SettingItemWithArrowView settingUnitPressure = ViewBindings.findChildViewById(view,
                                                                                                    R.id.setting_unit_pressure);
                                                                                            if (settingUnitPressure != null) {
                                                                                                id = R.id.setting_unit_temperature;
                                                                                                SettingItemWithArrowView settingUnitTemperature = ViewBindings.findChildViewById(view,
                                                                                                        R.id.setting_unit_temperature);
                                                                                                if (settingUnitTemperature != null) {
                                                                                                id = R.id.setting_unit_visibility;
                                                                                                SettingItemWithArrowView settingUnitVisibility = ViewBindings.findChildViewById(view,
                                                                                                        R.id.setting_unit_visibility);
                                                                                                if (settingUnitVisibility != null) {
                                                                                                id = R.id.setting_unit_wind_speed;
                                                                                                SettingItemWithArrowView settingUnitWindSpeed = ViewBindings.findChildViewById(view,
                                                                                                        R.id.setting_unit_wind_speed);
                                                                                                if (settingUnitWindSpeed != null) {
                                                                                                id = R.id.small_horizon_banner_ad;
                                                                                                // Like scrollview_layout, the banner ad view is
                                                                                                // required but not passed on. Every other view found
                                                                                                // above goes to the binding constructor in the same
                                                                                                // order it was looked up.
                                                                                                if (ViewBindings.findChildViewById(view,
                                                                                                        R.id.small_horizon_banner_ad) != null) {
                                                                                                return new ActivitySettingBinding((LinearLayout) view, ctTitle,
                                                                                                        llAboutLayout, llDisplayLayout, llNoticationLayout, llPushLayout,
                                                                                                        llUnitLayout, settingDisplayCheckForUpdate, settingDisplayDatasource,
                                                                                                        settingDisplayFeedback, settingDisplayFontSize,
                                                                                                        settingDisplayPrivacyPolicy, settingDisplayUse24Hour,
                                                                                                        settingDisplayUseAnim, settingNoticationAllow,
                                                                                                        settingNotificationStyle, settingPushDaily,
                                                                                                        settingPushSevereAlters, settingPushTempChange,
                                                                                                        settingUnitDateFormat, settingUnitPrecipitation,
                                                                                                        settingUnitPressure, settingUnitTemperature,
                                                                                                        settingUnitVisibility, settingUnitWindSpeed);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. getResourceName turns the stored id
        // into its full resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Nothing is loaded here; every value on this screen is read in onResume instead, so it
     * refreshes each time the screen returns to the foreground.
     */
    @Override
    public final void prepareData() {

    }

    /**
     * The integers passed to SettingClickListener run from 0 to 13, each used once across these
     * rows. Pressure, notification style, data source and feedback use their own listener classes.
     * These integers are separate from the IntSettingOption arguments in onResume: temperature
     * gets 0 here but its option is built with 4, so a new row cannot reuse one set for the other.
     * The temperature-change and severe-alert rows also get long-click listeners on their title
     * views only, so a long press on the title is handled apart from a click on the row.
     */
    @Override
    public final void initView() {
        ((ActivitySettingBinding) binding).settingNoticationAllow.setOnClickListener(new SettingClickListener(this, 13));
        ((ActivitySettingBinding) binding).settingNotificationStyle.setOnClickListener(new NotificationStyleClickListener(this));
        ((ActivitySettingBinding) binding).settingPushTempChange.setOnClickListener(new SettingClickListener(this, 5));
        ((ActivitySettingBinding) binding).settingPushSevereAlters.setOnClickListener(new SettingClickListener(this, 6));
        ((ActivitySettingBinding) binding).settingPushDaily.setOnClickListener(new SettingClickListener(this, 7));

        ((ActivitySettingBinding) binding).settingPushTempChange.getTitleView().setOnLongClickListener(new TempChangeLongClickListener());
        ((ActivitySettingBinding) binding).settingPushSevereAlters.getTitleView().setOnLongClickListener(new SevereAlertLongClickListener());

        ((ActivitySettingBinding) binding).settingUnitTemperature.setOnClickListener(new SettingClickListener(this, 0));
        ((ActivitySettingBinding) binding).settingUnitWindSpeed.setOnClickListener(new SettingClickListener(this, 1));
        ((ActivitySettingBinding) binding).settingUnitPrecipitation.setOnClickListener(new SettingClickListener(this, 2));
        ((ActivitySettingBinding) binding).settingUnitVisibility.setOnClickListener(new SettingClickListener(this, 3));
        ((ActivitySettingBinding) binding).settingUnitDateFormat.setOnClickListener(new SettingClickListener(this, 4));

        ((ActivitySettingBinding) binding).settingUnitPressure.setOnClickListener(new PressureClickListener(this));
        ((ActivitySettingBinding) binding).settingDisplayUse24Hour.setOnClickListener(new SettingClickListener(this, 8));

        ((ActivitySettingBinding) binding).settingDisplayUseAnim.setOnClickListener(new SettingClickListener(this, 9));

        ((ActivitySettingBinding) binding).settingDisplayFontSize.setOnClickListener(new SettingClickListener(this, 10));
        ((ActivitySettingBinding) binding).settingDisplayDatasource.setOnClickListener(new DataSourceClickListener(this));
        ((ActivitySettingBinding) binding).settingDisplayCheckForUpdate.setOnClickListener(new SettingClickListener(this, 11));
        ((ActivitySettingBinding) binding).settingDisplayPrivacyPolicy.setOnClickListener(new SettingClickListener(this, 12));
        ((ActivitySettingBinding) binding).settingDisplayFeedback.setOnClickListener(new FeedbackClickListener(this));
    }

    @Override
    public final void onStartSetup() {
        // The observer is tied to this activity's lifecycle and ignores the event's payload, so
        // any post on this key while the activity is alive triggers the resize.
        LiveEventBus.get("recreate_setting_activity").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Each of the five section layouts has its direct children resized. The title view
                // is resized separately through its own method, with 18.
                applyTextSize(((ActivitySettingBinding) binding).llNoticationLayout);
                applyTextSize(((ActivitySettingBinding) binding).llPushLayout);
                applyTextSize(((ActivitySettingBinding) binding).llDisplayLayout);
                applyTextSize(((ActivitySettingBinding) binding).llUnitLayout);
                applyTextSize(((ActivitySettingBinding) binding).llAboutLayout);
                ((ActivitySettingBinding) binding).ctTitle.setUpdateTextSize(18);
            }
        });
    }

    /**
     * Used by onResume for every row backed by a SettingOption; the row's end content always ends
     * up as the matching item's title or null.
     */
    public final void bindOption(SettingItemWithArrowView view, SettingOption option) {
        // loadItems must run before the scan below, or items would not hold the entries to match
        // against.
        option.loadItems();
        String value = null;
        int optionValue = option.getSelectedValue();
        // The first item whose value equals the selected value wins, and break stops the scan
        // there. For example, a selected value of 2 with items valued 0, 1 and 2 shows the third
        // item's text. Each element is cast to SettingItem, so a list holding any other type
        // throws ClassCastException.
        for (Object element : option.items) {
            SettingItem item = (SettingItem) element;
            if (item.value == optionValue) {
                // A non-empty title is used as is; otherwise the text comes from titleResId
                // through the application's resources rather than this activity's.
                value = TextUtils.isEmpty(item.title) ? BaseApplication.instance.getResources().getString(item.titleResId) : item.title;
                break;
            }
        }
        // When no item matched, value is still null and the row's end content is set to null.
        view.setEndContent(value);
    }

    public final void openSelectDialog(int settingType, SettingItemWithArrowView view) {
        // A tap that ClickUtil.isFastClick flags returns before anything is built, so it starts no
        // dialog.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Two entries are built, each from a view and a transition-name string: the whole row and
        // its title view. They are combined into options whose b() result is passed as the options
        // Bundle of startActivity.
        k0.b_2[] pairs = new k0.b_2[2];
        pairs[0] = new k0.b_2<>(view, getString(R.string.setting_transition_name_item));
        pairs[1] = new k0.b_2<>(view.getTitleView(), getString(R.string.setting_transition_name_item_title));
        a0.c_2 options = a0.c_2.a(this, pairs);
        // The target activity receives settingType only through the "type" extra; nothing else is
        // put on the intent.
        Intent intent = new Intent(this, SettingSelectDialogActivity.class);
        intent.putExtra("type", settingType);
        startActivity(intent, options.b());
    }

    /**
     * Only direct children are visited, so views nested deeper keep their size. Children of other
     * types are left untouched, and a null layout returns at once.
     */
    public final void applyTextSize(LinearLayout layout) {
        if (layout == null)
            return;
        final int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = layout.getChildAt(i);
            // MyMarqueeText gets an explicit SP unit, 12 sp. The two item view types get 13
            // through their own setTextSize(int), whose unit those classes define.
            if (child instanceof MyMarqueeText) {
                ((MyMarqueeText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else if (child instanceof SettingItemWithArrowView) {
                ((SettingItemWithArrowView) child).setTextSize(13);
            } else if (child instanceof SettingItemWithSwitchView) {
                ((SettingItemWithSwitchView) child).setTextSize(13);
            }
        }
    }

    @Override
    public final void onResume() {
        // Everything below is re-read on each resume, so values changed while the screen was away,
        // including in a dialog it started, show up when it returns.
        super.onResume();
        // The start time is taken after super.onResume(), so the log at the end measures only this
        // method's reads and bindings.
        long time = System.currentTimeMillis();
        // The switch mirrors the system's notification state rather than a stored preference. The
        // style row is visible only while that state is enabled.
        boolean systemNotificationEnabled = NotificationHelper.isNotificationEnabled();
        ((ActivitySettingBinding) binding).settingNoticationAllow.setSwitchState(systemNotificationEnabled);
        ((ActivitySettingBinding) binding).settingNotificationStyle.setVisibility(systemNotificationEnabled ? View.VISIBLE : View.GONE);
        // Each bindOption call builds a fresh option object, so every resume reloads both the
        // items and the selected value. The IntSettingOption integers 0 to 6 are each used once
        // across these rows.
        bindOption(((ActivitySettingBinding) binding).settingPushTempChange, new IntSettingOption(3));
        // The daily push row that follows is not backed by a SettingOption. Its text is formatted
        // from the stored push time using the same 24-hour flag that drives the switch further
        // down.
        bindOption(((ActivitySettingBinding) binding).settingPushSevereAlters, new ActivityResultSettingOption());
        ((ActivitySettingBinding) binding).settingPushDaily.setEndContent(PreferenceUtils.formatDailyPushTime(this,
                LayoutDirectionUtil.isUse24Hour(), LayoutDirectionUtil.getDailyPushTime()));
        bindOption(((ActivitySettingBinding) binding).settingUnitTemperature, new IntSettingOption(4));
        bindOption(((ActivitySettingBinding) binding).settingUnitWindSpeed, new IntSettingOption(6));
        bindOption(((ActivitySettingBinding) binding).settingUnitPrecipitation, new IntSettingOption(2));
        bindOption(((ActivitySettingBinding) binding).settingUnitVisibility, new IntSettingOption(5));
        bindOption(((ActivitySettingBinding) binding).settingUnitDateFormat, new IntSettingOption(0));
        bindOption(((ActivitySettingBinding) binding).settingUnitPressure, new IntSettingOption(1));
        // Font size and data source use their own option classes rather than an IntSettingOption,
        // yet they are shown through the same bindOption lookup.
        bindOption(((ActivitySettingBinding) binding).settingDisplayFontSize, new FontScaleSettingOption());
        bindOption(((ActivitySettingBinding) binding).settingDisplayDatasource, new SimpleSettingOption());
        ((ActivitySettingBinding) binding).settingDisplayUse24Hour.setSwitchState(LayoutDirectionUtil.isUse24Hour());
        ((ActivitySettingBinding) binding).settingDisplayUseAnim.setSwitchState(false);
        // Logs the elapsed milliseconds of the refresh above under its own tag.
        Log.d("kwb-time", "" + (System.currentTimeMillis() - time));
    }
}
