/*
 * Holds the views of one screen, found once, so callers reach them as fields instead of looking
 * them up. titleBar is the nested binding of the included toolbar layout. getRoot returns the root
 * given to the constructor.
 */
package p7;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.jpweatherinfo.typhoon.OtherCountryTyphoonView;

import m2.ToolbarBinding;
import viewbinding.ViewBinding;

/** Views of activity_jp_weather_info: the fragment area, the title bar and the typhoon view. */
public final class JpWeatherInfoBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout fragmentLayout;
    public final ToolbarBinding titleBar;
    public final OtherCountryTyphoonView typhoonView;

    public JpWeatherInfoBinding(ConstraintLayout rootView, FrameLayout fragmentLayout, ToolbarBinding titleBar,
                                OtherCountryTyphoonView typhoonView) {
        this.rootView = rootView;
        this.fragmentLayout = fragmentLayout;
        this.titleBar = titleBar;
        this.typhoonView = typhoonView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
