/*
 * Title bar that inflates the common title layout, looks up its required children, and wraps them
 * in a binding object. XML attributes can set the title text, the end image and the back image.
 * The back arrow is mirrored for right-to-left locales and gets a default click handler. Setters
 * change the title, end text, end image and back behaviour, and any change to the end slot hides
 * the GIF ad view.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.MoonCalendarBinding;

import com.fenvaro.weather.base.ads.GifAdView;

import viewkit.BackClickListener;

import java.util.Locale;

import resources.LayoutIds;
import resources.StyleableIds;
import resources.ViewIds;

public class CommonNormalTitleView extends ConstraintLayout {

    public static final int DEFAULT_FLAG = 0;

    public MoonCalendarBinding binding;

    public int titleResId;

    public CommonNormalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching and then added, so the layout's root becomes this view's only
        // child.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_common_title, this, false);
        addView(view);

        // id holds the last id looked up, so when a child is missing the exception names that
        // child.
        int id = ViewIds.bar_title;
        MyMarqueeText myMarqueeText = ViewBindings.findChildViewById(view, id);
        if (myMarqueeText != null) {
            id = ViewIds.cl_bar_end_layout;
            ConstraintLayout clBarEndLayout = ViewBindings.findChildViewById(view, id);
            if (clBarEndLayout != null) {
                id = ViewIds.gif_ad_view;
                GifAdView gifAdView = ViewBindings.findChildViewById(view, id);
                if (gifAdView != null) {
                    id = ViewIds.iv_back;
                    AppCompatImageView ivBack = ViewBindings.findChildViewById(view, id);
                    if (ivBack != null) {
                        id = ViewIds.iv_end;
                        AppCompatImageView ivEnd = ViewBindings.findChildViewById(view, id);
                        if (ivEnd != null) {
                            id = ViewIds.tv_end_title;
                            TextView tvEndTitle = ViewBindings.findChildViewById(view, id);
                            if (tvEndTitle != null) {
                                binding = new MoonCalendarBinding((ConstraintLayout)view, myMarqueeText, clBarEndLayout, gifAdView, ivBack, ivEnd, tvEndTitle, DEFAULT_FLAG);
                                // attrs is null when the view is built in code; then no attributes
                                // are read.
                                if(attrs != null){
                                    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.CommonNormalTitleView);
                                    titleResId = typedArray.getResourceId(StyleableIds.CommonNormalTitleView_title, 0);
                                    int endImgResId = typedArray.getResourceId(StyleableIds.CommonNormalTitleView_end_img, 0);
                                    int backImgResId = typedArray.getResourceId(StyleableIds.CommonNormalTitleView_back_img, 0);
                                    // A resource id of 0 means the attribute was not set.
                                    if(endImgResId > 0){
                                        ((AppCompatImageView) binding.endImageView).setImageResource(endImgResId);
                                        // Setting an end image hides the GIF ad.
                                        hideGifAd();
                                    }
                                    if(backImgResId > 0){
                                        ((AppCompatImageView) binding.backView).setImageResource(backImgResId);
                                    }
                                    // Recycled after every attribute has been read.
                                    typedArray.recycle();
                                }
                                if(titleResId > 0){
                                    ((MyMarqueeText) binding.titleView).setText(getContext().getString(titleResId));
                                }
                                // In right-to-left locales the back arrow is rotated 180 degrees
                                // so it points the other way.
                                int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
                                final boolean isRtl = direction == View.LAYOUT_DIRECTION_RTL;
                                if(isRtl){
                                    ((AppCompatImageView) binding.backView).setRotation(180);
                                }
                                ((AppCompatImageView) binding.backView).setOnClickListener(new BackClickListener(this, 0));
                                // Returns here when every child is found, so the throw below runs
                                // only when one is missing.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // If the GIF ad view is missing, for example, the message ends with that view's resource
        // name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void hideGifAd() {
        ((GifAdView) binding.adView).setVisibility(GONE);
    }

    public void setOnBackListener(OnClickListener onBackListener){
        ((AppCompatImageView) binding.backView).setOnClickListener(onBackListener);
    }

    public AppCompatImageView getEndImagView() {
        return (AppCompatImageView) binding.endImageView;
    }

    /**
     * Showing end text also hides the GIF ad.
     */
    public void setEndTitle(CharSequence v) {
        ((TextView) binding.endTitleView).setText(v);
        hideGifAd();
    }

    /**
     * Like setEndTitle, this hides the GIF ad.
     */
    public void setOnEndImageClickListener(OnClickListener onEndImageClickListener) {
        ((AppCompatImageView) binding.endImageView).setOnClickListener(onEndImageClickListener);
        hideGifAd();
    }

    public void setTitle(String title) {
        ((MyMarqueeText) binding.titleView).setText(title);
    }

    public void setUpdateTextSize(int updateTextSize) {
        ((MyMarqueeText) binding.titleView).setTextSize(18);
    }

    public TextView getTitleView(){
        return (MyMarqueeText) binding.titleView;
    }
}
