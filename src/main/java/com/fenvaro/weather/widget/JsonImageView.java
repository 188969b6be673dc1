/*
 * Shows a weather icon either as a static drawable or as a looping Lottie animation loaded from
 * the "weather/" asset folder. The static flags useJson and globalPause are shared by every
 * instance. applyIcon reads useJson when an icon is applied, and resumeAnimationIfNeeded combines
 * globalPause with the per-view detached flag to choose between playing and pausing.
 * PreferenceUtils maps each weather code to a drawable id and an asset name.
 */
package com.fenvaro.weather.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import prefs.PreferenceUtils;

import model.ForecastItem;
import model.WeatherData;

public class JsonImageView extends LottieAnimationView {
    /**
     * Changing either static flag does not touch existing views; the change takes effect on their
     * next applyIcon or resumeAnimationIfNeeded call.
     */
    public static boolean useJson = false;
    public static boolean globalPause = false;
    /**
     * Holds the useJson mode in effect at the last applyIcon, so a mode switch forces a reload
     * even for the same icon.
     */
    public boolean lastUseJson = true;
    public String jsonAssetsName;
    public int iconResId;
    public boolean detached = false;

    public static void setGlobalPause(boolean pause) {
        if (pause == globalPause) {
            return;
        }
        globalPause = pause;
    }

    public static void setUseJson(boolean use) {
        if (use == useJson) {
            return;
        }
        useJson = use;
    }

    public JsonImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // -1 repeats the animation without end.
        setRepeatCount(-1);
        lastUseJson = useJson;
    }

    public final void resumeAnimationIfNeeded() {
        if (useJson) {
            if (globalPause || detached) {
                pauseAnimation();
            } else {
                playAnimation();
            }
        }
    }

    public final void applyIcon(final int icon, final String name) {
        // Skips all work when the mode, drawable id and asset name all match the previous call.
        if (lastUseJson == useJson
                && iconResId == icon
                && TextUtils.equals(jsonAssetsName, name)) {
            return;
        }
        iconResId = icon;
        jsonAssetsName = name;
        lastUseJson = useJson;
        // Falls back to the drawable when animations are off or the code has no asset name.
        if (!useJson || TextUtils.isEmpty(jsonAssetsName)) {
            super.setImageResource(iconResId);
            return;
        }
        try {
            setBackground(null);
            final String actual = "weather/" + jsonAssetsName;
            // The running animation is cancelled before the new asset loads. playAnimation is
            // followed by resumeAnimationIfNeeded, which pauses again if playback is globally
            // paused or the view is detached.
            cancelAnimation();
            setAnimation(actual);
            playAnimation();
            resumeAnimationIfNeeded();
        } catch (Throwable e) {
            // Any failure while loading surfaces as an IllegalStateException naming the asset.
            throw new IllegalStateException("mJsonAssetsName=" + jsonAssetsName);
        }
    }

    public void setIcon(final int code) {
        applyIcon(PreferenceUtils.getIconResId(code), PreferenceUtils.getIconName(code));
    }

    public void setIcon(final WeatherData weather) {
        if (weather == null) {
            return;
        }
        final boolean isDaytime = PreferenceUtils.isDaytime(weather);
        applyWeatherIcon(weather, isDaytime);
    }

    public final void applyWeatherIcon(final WeatherData weather, final boolean isDaytime) {
        // isDaytime picks the record's day or night code.
        final int code = isDaytime ? weather.dayWeatherCode : weather.nightWeatherCode;
        applyIcon(PreferenceUtils.getIconResId(code),
                PreferenceUtils.getIconName(code));
    }

    public void setIcon(final ForecastItem forecast) {
        if (forecast == null) {
            return;
        }
        applyIcon(PreferenceUtils.getIconResId(
                forecast.weatherCode), PreferenceUtils.getIconName(forecast.weatherCode));
    }

    /**
     * Unlike applyIcon, this ignores useJson and chooses by isDaytime alone: night or a missing
     * asset name gives the drawable.
     */
    public final void applyIconCode(final int code, final boolean isDaytime) {
        final int res = PreferenceUtils.getIconResId(code);
        final String name = PreferenceUtils.getIconName(code);
        // Zeroing iconResId makes a later applyIcon with any nonzero icon id reload instead of
        // returning early.
        iconResId = 0;
        if (!isDaytime || TextUtils.isEmpty(name)) {
            super.setImageResource(res);
            return;
        }
        try {
            final String actual = "weather/" + name;
            cancelAnimation();
            setAnimation(actual);
            playAnimation();
            resumeAnimationIfNeeded();
        } catch (Throwable e) {
            throw new IllegalStateException("mJsonAssetsName=" + name);
        }
    }

    public void setStaticIcon(final int code) {
        final int res = PreferenceUtils.getIconResId(code);
        setImageResource(res);
        iconResId = 0;
        cancelAnimation();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        playAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        pauseAnimation();
    }
}
