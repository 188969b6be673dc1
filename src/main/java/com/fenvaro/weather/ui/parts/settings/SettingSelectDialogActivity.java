/*
 * Shows a full-screen dimmed dialog that lets the user pick one value for a setting from a radio
 * list. initView reads the integer "type" extra, builds the matching SettingOption, calls its
 * setup, and then fills the title and radio buttons from it. The check and click listeners share
 * the option through the settingOption field. Radio button ids are the items' zero-based
 * positions, and the current value is marked checked before any check listener is attached. The
 * confirm button and the dimmed area go to DialogClickListener with modes 0 and 1, while taps
 * inside the panel are swallowed.
 */
package com.fenvaro.weather.ui.parts.settings;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry$a;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import f8.DialogCheckListener;
import f8.DialogClickListener;

import forecast.weather.R;

import g8.ActivityResultSettingOption;
import g8.FontScaleSettingOption;
import g8.IntSettingOption;
import g8.ResultCallback;
import g8.SettingItem;
import g8.SettingOption;
import g8.SettingOptionCallback;
import g8.SimpleSettingOption;

import n7.DensityUtil;

import p5.AnimationUpdateListener;
import p5.NoOpClickListener;

import p7.SettingSelectDialogBinding;

import r3.PreferenceUtils;

import u3.BaseActivity;

import java.util.ArrayList;

public class SettingSelectDialogActivity extends BaseActivity<SettingSelectDialogBinding> {
    public static final int defaultSelection = 0;

    public SettingOption settingOption;

    /**
     * Empty callback that is attached to the option only for type 22, the activity-result option.
     */
    public SettingOptionCallback callback = new SettingOptionCallback() {

    };

    @Override
    public final m1.a_2 createBinding() {
        // Each required child is looked up in turn, and id is advanced before each lookup so the
        // exception names the view that is missing; for example, a layout without radio_group
        // fails with that resource's name.
        View view = getLayoutInflater().inflate(R.layout.activity_setting_select_dialog, null, false);
        int id = R.id.ll_root_layout;
        LinearLayout llRootLayout = ViewBindings.findChildViewById(view, R.id.ll_root_layout);
        if (llRootLayout != null) {
            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(view, R.id.radio_group);
            if (radioGroup != null) {
                id = R.id.tv_comfirm;
                TextView tvComfirm = ViewBindings.findChildViewById(view, R.id.tv_comfirm);
                if (tvComfirm != null) {
                    id = R.id.tv_title;
                    AppCompatTextView tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        return new SettingSelectDialogBinding((RelativeLayout) view, llRootLayout, radioGroup, tvComfirm, tvTitle);
                    }
                }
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
        getWindow().setStatusBarColor(getResources().getColor(R.color.black_80000000));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A missing extra yields -1, and a zero or negative type returns at once, leaving the
        // window sized but the title and list empty and no listeners attached.
        int type = getIntent().getIntExtra("type", -1);
        if (type <= 0) return;
        // Types 21 and 31 to 36 each map to an IntSettingOption with its own constructor argument;
        // a positive type with no case leaves settingOption null, so the block below is skipped.
        switch (type) {
            case 21:
                settingOption = new IntSettingOption(3);
                break;
            case 22:
                ActivityResultSettingOption resultSettingOption = new ActivityResultSettingOption();
                settingOption = resultSettingOption;
                // Only this branch wires a result launcher, handing the option and this activity
                // to ResultCallback, and only here is the shared callback field attached to the
                // option.
                resultSettingOption.launcher = (ActivityResultRegistry$a) p(new b.d_2(), new ResultCallback(resultSettingOption, this));
                settingOption.callback = callback;
                break;
            case 31:
                settingOption = new IntSettingOption(4);
                break;
            case 32:
                settingOption = new IntSettingOption(6);
                break;
            case 33:
                settingOption = new IntSettingOption(2);
                break;
            case 34:
                settingOption = new IntSettingOption(5);
                break;
            case 35:
                settingOption = new IntSettingOption(0);
                break;
            case 36:
                settingOption = new IntSettingOption(1);
                break;
            case 41:
                settingOption = new FontScaleSettingOption();
                break;
            case 42:
                settingOption = new SimpleSettingOption();
                break;
            default:
                break;
        }
        if (null != settingOption) {
            // setup runs before getTitle and populateOptions so that the title, items and selected
            // value are in place when they are read.
            settingOption.setup();
            binding.tvTitle.setText(settingOption.getTitle());
            populateOptions();

            // The check listener is attached only after populateOptions, so marking the current
            // value as checked during population does not fire it.
            binding.radioGroup.setOnCheckedChangeListener(new DialogCheckListener(this));
            binding.tvComfirm.setOnClickListener(new DialogClickListener(this, 0));
            // The root covers the whole dimmed window; giving the inner panel a no-op listener
            // makes it clickable, so taps inside the panel stop there instead of reaching the root
            // listener.
            binding.rootView.setOnClickListener(new DialogClickListener(this, 1));
            binding.llRootLayout.setOnClickListener(NoOpClickListener.INSTANCE);
        }
    }

    @Override
    public final void onStartSetup() {

    }

    @Override
    public final void onDestroyCleanup() {

    }

    public final void populateOptions() {
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        binding.radioGroup.removeAllViews();
        int id = 0;
        boolean selected;
        for (SettingItem item : (ArrayList<SettingItem>) settingOption.items) {
            String text;
            // A non-empty literal text wins; otherwise the string resource textRes is loaded.
            if (TextUtils.isEmpty(item.text))
                text = getString(item.textRes);
            else
                text = item.text;
            // id is incremented before use and the button gets id - 1, so ids are zero-based
            // positions: the first item is 0 and the third is 2.
            id++;
            // A button starts checked when its item's value equals the option's currently selected
            // value.
            selected = item.value == settingOption.getSelectedValue();
            RadioButton radioButton = (RadioButton) View.inflate(this, R.layout.component_view_setting_radio_buttton, null);
            radioButton.setButtonDrawable(R.drawable.selector_item_radio);
            radioButton.setText(text);
            radioButton.setTextColor(getResources().getColor(R.color.black));
            radioButton.setChecked(selected);
            radioButton.setId(id - 1);
            binding.radioGroup.addView(radioButton);
            // Layout params are read after addView because the group supplies
            // RadioGroup.LayoutParams at that point, and the cast relies on that.
            ViewGroup.LayoutParams layoutParams = radioButton.getLayoutParams();
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) layoutParams;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = (int) getResources().getDimension(R.dimen.dp_18);
            radioButton.setLayoutParams(params);

            // For the font scale option each row previews its own size, computed as 14 dp in
            // pixels times the item's scale; for example, 42 px times 1.2 gives 50.4 px.
            if (settingOption instanceof FontScaleSettingOption) {
                float dpi14 = DensityUtil.dpToPx(14.0f);
                float scaleValue = ((FontScaleSettingOption) settingOption).getScale(item.value);
                // fall back to the saved system font scale
                if (scaleValue == -1)
                    scaleValue = PreferenceUtils.getFloat(androidx.preference.a_2.a_5, "setting_sys_font_scale", -1);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpi14 * scaleValue);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Before the default back handling, the title is reset to 15 sp with the default typeface
        // and the main color, and the panel background is animated from 0 to 1 over 500 ms.
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        binding.tvTitle.setTypeface(Typeface.DEFAULT);
        binding.tvTitle.setTextColor(getResources().getColor(R.color.app_main_color));
        Drawable background = binding.llRootLayout.getBackground();
        if (null != background) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new AnimationUpdateListener(background, 1));
            valueAnimator.start();
        }
        super.onBackPressed();
    }

}
