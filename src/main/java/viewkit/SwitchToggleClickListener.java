/*
 * A tap checks the reversed flag, which SwitchAnimatorListener holds true during a slide. This way
 * a tap in mid-slide cannot start the animator again and flip the selection twice.
 */
package viewkit;

import android.view.View;

import com.fenvaro.common.component.widgets.CustomTwoSelectSwitchButton;

/** A tap on the switch slides its highlight to the other half, unless a slide is under way. */
public final class SwitchToggleClickListener implements View.OnClickListener {
    public final CustomTwoSelectSwitchButton button;

    public SwitchToggleClickListener(CustomTwoSelectSwitchButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (!button.reversed) {
            button.animator.start();
        }
    }
}
