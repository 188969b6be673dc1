/*
 * A Lottie animation view that loops an animation, taken either from an AnimationOptions source or
 * from a bare animation name, always with infinite repeat and in hardware render mode.
 * setAnimationSource also pops the view in with a scale-up when the source's image resource
 * changes. setComposition tells an optional listener each time a composition is set, and
 * setImageColor tints every layer.
 */
package com.fenvaro.app.base.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import app.weather.model.AnimationOptions;

public class LottieAnimationImageView extends LottieAnimationView {

    public AnimationOptions source;
    public OnCompositionLoadedListener compositionListener;

    public LottieAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationSource(AnimationOptions source, boolean needSetImage) {
        // The first source always counts as changed. Later sources count as changed only if
        // imageResId differs.
        boolean isSourceChanged = true;
        if (this.source != null) {
            isSourceChanged = this.source.imageResId != source.imageResId;
            // The image resource is applied only when an earlier source is being replaced, not on
            // the first call.
            setImageResource(source.imageResId);
        }
        this.source = source;
        setImageAssetsFolder(source.imageAssetsFolder);
        setAnimation(source.animation);
        setRepeatCount(ValueAnimator.INFINITE);
        setRenderMode(RenderMode.HARDWARE);
        // Scales from 0 to 1 over 600ms. Passing false for needSetImage skips the pop-in.
        if (isSourceChanged && needSetImage) {
            setScaleX(0.0f);
            setScaleY(0.0f);
            animate().scaleX(1.0f).scaleY(1.0f).setDuration(600).start();
        }
    }

    @Override
    public void setComposition(LottieComposition composition) {
        super.setComposition(composition);
        // Runs after super, so the listener sees the new composition already in place.
        if (compositionListener != null) {
            compositionListener.onCompositionLoaded();
        }
    }

    public void setImageColor(int color) {
        final SimpleColorFilter colorFilter = new SimpleColorFilter(color);
        // "**" matches every key path, so the color filter applies to all layers.
        final KeyPath keyPath = new KeyPath("**");
        final LottieValueCallback<ColorFilter> callback = new LottieValueCallback<ColorFilter>(colorFilter);
        addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
    }

    public void setJsonAnimBean(String animation) {
        setImageAssetsFolder("");
        setAnimation(animation);
        setRepeatCount(ValueAnimator.INFINITE);
        setRenderMode(RenderMode.HARDWARE);
    }


    public interface OnCompositionLoadedListener {
        void onCompositionLoaded();
    }

}
