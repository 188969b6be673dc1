/*
 * Works with SwitchToggleClickListener through the button's public fields: reversed stays true
 * from the start of the slide to its end, and taps are ignored during that time. Animator also
 * calls onAnimationEnd after a cancel, so a cancelled slide still flips selectEnd and notifies the
 * listener.
 */
package viewkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenvaro.common.component.widgets.CustomTwoSelectSwitchButton;

/**
 * Marks the slide as running while it animates; at its end the other half is the selected one and
 * the switch listener is told which side was chosen.
 */
public final class SwitchAnimatorListener extends AnimatorListenerAdapter {
    public final CustomTwoSelectSwitchButton button;

    public SwitchAnimatorListener(CustomTwoSelectSwitchButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        button.reversed = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.reversed = false;
        // The flip comes before the redraw and the listener call, so both see the new side.
        button.selectEnd = !button.selectEnd;
        button.invalidate();
        if (button.switchListener != null) {
            button.switchListener.onSwitch(button.selectEnd);
        }
    }
}
