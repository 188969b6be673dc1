/*
 * Builds a RelativeLayout holding one image pinned to the top-right corner. The image is hidden at
 * first and shows the first flash frame, and the layout loads a view animation for it. The frames,
 * the index and the animation are public fields, and the code here starts nothing.
 */
package com.fenvaro.app.base.widget.anim.flash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.weather.ui.AnimationResIds;
import app.weather.ui.ResourceIds;

public class FlashAnimation extends RelativeLayout {
    public ImageView imageView;
    public Animation animation;
    /**
     * Each frame is listed twice in a row, so advancing the index one step at a time keeps each
     * image on screen for two steps.
     */
    public int[] frameResIds = new int[]{
            ResourceIds.flash1, ResourceIds.flash1,
            ResourceIds.flash2, ResourceIds.flash2,
            ResourceIds.flash3, ResourceIds.flash3
    };
    public int frameIndex = 0;

    public FlashAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public final void init(Context context) {
        imageView = new AppCompatImageView(context);
        imageView.setBackgroundResource(frameResIds[frameIndex]);

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        // setMargins takes pixels, not dp, so this 50 offset looks smaller on denser screens.
        layoutParams.setMargins(0, 50, 0, 0);
        addView(imageView, layoutParams);

        // GONE keeps the image out of layout entirely until it is made visible.
        imageView.setVisibility(GONE);

        animation = AnimationUtils.loadAnimation(context, AnimationResIds.flash);
    }
}
