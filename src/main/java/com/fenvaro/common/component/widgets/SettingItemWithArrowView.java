/*
 * Builds a settings row from an inflated layout that holds a title, a scrolling end text and an
 * arrow icon, and keeps those three views in a ViewBindingHolder. The constructor looks up each
 * child in turn and throws if one is missing. It then applies optional XML attributes for title
 * text, title width and text sizes. After construction the setters reach the views only through
 * that holder, and the arrow is flipped once, at construction, when the default locale is
 * right-to-left.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import holder.ViewBindingHolder;

import java.util.Locale;

import utils.DensityUtil;

import res.LayoutIds;
import res.StyleableIds;
import res.ViewIds;

public class SettingItemWithArrowView extends LinearLayout {

    /**
     * Resource id of the title string from the XML title attribute. It stays 0 when the attribute
     * or attrs is absent, and 0 means no title is set at construction.
     */
    public int titleResId;

    /**
     * Holds the inflated root and its three child views. It is assigned only once all three are
     * found, so it is non-null in any instance that finished construction.
     */
    public ViewBindingHolder binding;

    public SettingItemWithArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // the single child of this LinearLayout.
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.view_setting_item_arrow, this, false);
        addView(v);
        // id always holds the id of the latest lookup, so when a check fails the exception below
        // names the first view that was not found.
        int id = ViewIds.setting_content;
        MyMarqueeText settingContent = ViewBindings.findChildViewById(v, id);
        if (settingContent != null) {
            id = ViewIds.setting_more;
            AppCompatImageView settingMore = ViewBindings.findChildViewById(v, id);
            if (settingMore != null) {
                id = ViewIds.setting_title;
                AppCompatTextView settingTitle = ViewBindings.findChildViewById(v, id);
                if (settingTitle != null) {
                    binding = new ViewBindingHolder((LinearLayout) v, settingContent, settingMore, settingTitle, 7);

                    if (attrs != null) {
                        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.SettingItemWithArrowView);
                        titleResId = ta.getResourceId(StyleableIds.SettingItemWithArrowView_title, 0);
                        // Defaults to true, so only an explicit false caps the title width at 260
                        // dp.
                        boolean hasValue = ta.getBoolean(StyleableIds.SettingItemWithArrowView_has_value, true);
                        // -1 marks an absent size. getDimension returns pixels, which is why the
                        // positive checks below apply sizes with COMPLEX_UNIT_PX.
                        float titleTextSize = ta.getDimension(StyleableIds.SettingItemWithArrowView_title_textsize, -1);
                        float subTitleTextSize = ta.getDimension(StyleableIds.SettingItemWithArrowView_sub_title_textsize, -1);
                        // All four values are copied out first, because the TypedArray must not be
                        // read after recycle.
                        ta.recycle();
                        if (!hasValue) {
                            ((AppCompatTextView) binding.titleView).setMaxWidth((int) DensityUtil.dpToPx(260));
                        }
                        if (titleTextSize > 0) {
                            ((AppCompatTextView) binding.titleView).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                        }
                        if (subTitleTextSize > 0) {
                            ((MyMarqueeText) binding.contentView).setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
                        }
                    }

                    // Runs even without attrs, but then titleResId is 0 and no text is set.
                    if (titleResId > 0) {
                        ((AppCompatTextView) binding.titleView).setText(getContext().getString(titleResId));
                    }

                    // Evaluated once from the default locale, so a later locale change does not
                    // re-rotate the arrow in this view.
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        ((AppCompatImageView) binding.moreView).setRotation(180f);
                    }

                    return;
                }
            }
        }
        // Reached only when a lookup returned null.
        String resourceName = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setEndContent(String content) {
        ((MyMarqueeText) binding.contentView).setText(content);
    }

    public TextView getTitleView() {
        return (AppCompatTextView) binding.titleView;
    }

    /**
     * The single-argument setTextSize takes sp units, unlike the px sizes read from XML, and it
     * resizes title and end text together.
     */
    public void setTextSize(int textSize) {
        ((AppCompatTextView) binding.titleView).setTextSize(textSize);
        ((MyMarqueeText) binding.contentView).setTextSize(textSize);
    }

    public void setTitle(String title) {
        ((AppCompatTextView) binding.titleView).setText(title);
    }

}
