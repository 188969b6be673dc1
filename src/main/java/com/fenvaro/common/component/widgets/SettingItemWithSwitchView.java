/*
 * Builds a settings row with a title and a SwitchCompat, and stores both with the inflated root in
 * a d_2 holder. The constructor finds each child and throws if one is missing. It then reads an
 * optional title and title size from XML and attaches a SwitchCheckedChangeListener.
 * setSwitchState sets the checked state and then recolours track and thumb through
 * applyTintColors, so the colours follow the state when that path is used.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.d_2;

import handlers.SwitchCheckedChangeListener;

import res.ColorIds;
import res.LayoutIds;
import res.StyleableIds;
import res.ViewIds;

public class SettingItemWithSwitchView extends LinearLayout {

    /**
     * Fallback passed to getResourceId. Android never uses 0 as a resource id, so a missing
     * attribute makes the later title check skip setText.
     */
    public static final int DEFAULT_VALUE = 0;
    public int titleResId;

    public d_2 binding;

    public SettingItemWithSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.view_setting_item_switch, this, false);
        addView(v);

        // id follows each lookup, so the exception below names the view that was not found.
        int id = ViewIds.setting_swich;
        SwitchCompat settingSwitch = ViewBindings.findChildViewById(v, id);
        if (settingSwitch != null) {
            id = ViewIds.setting_title;
            AppCompatTextView settingTitle = ViewBindings.findChildViewById(v, id);
            if (settingTitle != null) {
                binding = new d_2((LinearLayout) v, settingSwitch, settingTitle, 5);

                if (attrs != null) {
                    TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.SettingItemWithSwitchView);
                    titleResId = ta.getResourceId(StyleableIds.SettingItemWithSwitchView_title, DEFAULT_VALUE);
                    // -1 means the attribute is absent. A positive value is already in pixels and
                    // is applied with COMPLEX_UNIT_PX.
                    float titleTextSize = ta.getDimension(StyleableIds.SettingItemWithSwitchView_title_textsize, -1);
                    ta.recycle();

                    if (titleTextSize > 0) {
                        ((AppCompatTextView) binding.d).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                    }
                }

                if (titleResId > 0) {
                    ((AppCompatTextView) binding.d).setText(getContext().getString(titleResId));
                }

                ((SwitchCompat) binding.c).setOnCheckedChangeListener(new SwitchCheckedChangeListener(this));
                return;
            }
        }
        String resourceName = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * setChecked notifies the listener attached in the constructor only when the state actually
     * changes. The tints are then set here from the requested state either way.
     */
    public void setSwitchState(boolean isChecked) {
        ((SwitchCompat) binding.c).setChecked(isChecked);
        applyTintColors(isChecked);
    }

    /**
     * Picks the true or false pair of colour resources and wraps each colour in a ColorStateList.
     * Track and thumb then use that one colour in every drawable state until the next call.
     */
    public final void applyTintColors(boolean isChecked) {
        if (isChecked) {
            ((SwitchCompat) binding.c).setTrackTintList(ColorStateList.valueOf(getResources().getColor(ColorIds.view_setting_item_switch_tract_color_true)));
            ((SwitchCompat) binding.c).setThumbTintList(ColorStateList.valueOf(getResources().getColor(ColorIds.view_setting_item_switch_thumb_color_true)));
        } else {
            ((SwitchCompat) binding.c).setTrackTintList(ColorStateList.valueOf(getResources().getColor(ColorIds.view_setting_item_switch_tract_color_false)));
            ((SwitchCompat) binding.c).setThumbTintList(ColorStateList.valueOf(getResources().getColor(ColorIds.view_setting_item_switch_thumb_color_false)));
        }
    }

    /**
     * Only the title is resized, in sp, because the single-argument setTextSize is used.
     */
    public void setTextSize(int textSize) {
        ((AppCompatTextView) binding.d).setTextSize(textSize);
    }

    public void setTitle(String title) {
        ((AppCompatTextView) binding.d).setText(title);
    }

}
