/*
 * Holds the views of the first-run location screen so callers reach them as typed fields instead
 * of looking them up. The constructor only stores what it is given, and getRoot hands back
 * rootView as the view that stands for the whole screen.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.app.base.widget.view.LottieAnimationImageView;

import viewbinding.ViewBinding;

/** Views of activity_launch_location. */
public final class ActivityLaunchLocationBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnAddCity;
    public final Button btnOk;
    public final ConstraintLayout cbLocationFail;
    public final AppCompatImageView ivLocationFail;
    public final LottieAnimationImageView ivLocationLoading;
    public final TextView tvLocationState;
    public final TextView tvStep;

    /**
     * Takes every view already found in the inflated layout; nothing is checked or looked up here,
     * so a null argument stays null in its field.
     */
    public ActivityLaunchLocationBinding(ConstraintLayout rootView, Button btnAddCity, Button btnOk, ConstraintLayout cbLocationFail,
                                         AppCompatImageView ivLocationFail, LottieAnimationImageView ivLocationLoading,
                                         TextView tvLocationState, TextView tvStep) {
        this.rootView = rootView;
        this.btnAddCity = btnAddCity;
        this.btnOk = btnOk;
        this.cbLocationFail = cbLocationFail;
        this.ivLocationFail = ivLocationFail;
        this.ivLocationLoading = ivLocationLoading;
        this.tvLocationState = tvLocationState;
        this.tvStep = tvStep;
    }

    /**
     * Returns rootView itself, the ConstraintLayout passed first.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
