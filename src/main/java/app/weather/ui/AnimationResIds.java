/*
 * Static aliases of the view animation resource ids, for code that loads them by these names.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * View animations of the view kit.
 */
public final class AnimationResIds {
    public static final int fadeIn = R.anim.fade_in;
    public static final int fadeOut = R.anim.fade_out;
    public static final int flash = R.anim.flash;
}
