/*
 * Holds moon views that were found elsewhere, behind ViewBinding so generic code can reach the
 * root. It looks nothing up, and every field is fixed at construction.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.jpweatherinfo.moon_phase.moon_view.MoonBlackBackView;

import viewbinding.ViewBinding;

/** Views of custom_view_moon_phase: the moon picture and its shadow; shadowInset is in dp. */
public final class BindingHolder implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Container of the picture and its shadow, held separately from rootView.
     */
    public final ConstraintLayout divMoon;
    public final ImageView ivMoon;
    public final MoonBlackBackView viewMoonBlack;
    /**
     * Stored as given; converting this to pixels is left to the code that reads it.
     */
    public final int shadowInset;

    public BindingHolder(ConstraintLayout rootView, ConstraintLayout divMoon, ImageView ivMoon, MoonBlackBackView viewMoonBlack, int shadowInset) {
        this.rootView = rootView;
        this.divMoon = divMoon;
        this.ivMoon = ivMoon;
        this.viewMoonBlack = viewMoonBlack;
        this.shadowInset = shadowInset;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
