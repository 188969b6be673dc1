/*
 * Groups the quick-setting screen's confirm button and its four QuickSettingItemView8 rows under
 * one typed holder. Its root field is named rootLayout, unlike the rootView of the other bindings,
 * and getRoot returns it.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.weather.widget.QuickSettingItemView8;

import viewbinding.ViewBinding;

/** Views of activity_launch_quick_setting; rootLayout is the screen's root. */
public final class ActivityLaunchQuickSettingBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final Button btnOk;
    public final QuickSettingItemView8 itemNotification;
    public final QuickSettingItemView8 itemTemp;
    public final QuickSettingItemView8 itemTime;
    public final QuickSettingItemView8 itemWind;

    /**
     * Stores each argument unchanged, with no null checks, so callers pass views already found in
     * the layout.
     */
    public ActivityLaunchQuickSettingBinding(ConstraintLayout rootLayout, Button btnOk, QuickSettingItemView8 itemNotification,
                                             QuickSettingItemView8 itemTemp, QuickSettingItemView8 itemTime, QuickSettingItemView8 itemWind) {
        this.rootLayout = rootLayout;
        this.btnOk = btnOk;
        this.itemNotification = itemNotification;
        this.itemTemp = itemTemp;
        this.itemTime = itemTime;
        this.itemWind = itemWind;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
