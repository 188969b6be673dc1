/*
 * Keeps the screen's root, the Mars view and the nested toolbar binding as final fields. getRoot
 * returns the root passed in, and the other fields are reached directly.
 */
package p7;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.librarymars.MarsWeatherView;

import m2.ToolbarBinding;
import viewbinding.ViewBinding;

/** Views of activity_mars: the Mars weather view under a title bar. */
public final class MarsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final MarsWeatherView marsView;
    public final ToolbarBinding titleBar;

    public MarsBinding(ConstraintLayout rootView, MarsWeatherView marsView, ToolbarBinding titleBar) {
        this.rootView = rootView;
        this.marsView = marsView;
        this.titleBar = titleBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
