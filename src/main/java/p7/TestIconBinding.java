/*
 * Keeps the test screen's root, its button and the nested toolbar binding as final fields. getRoot
 * returns the root passed in, and the button is reached directly as btnChange.
 */
package p7;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import m2.ToolbarBinding;
import viewbinding.ViewBinding;

/** Views of activity_test_icon: the day/night button under a title bar. */
public final class TestIconBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnChange;
    public final ToolbarBinding includeToolbar;

    public TestIconBinding(ConstraintLayout rootView, Button btnChange, ToolbarBinding includeToolbar) {
        this.rootView = rootView;
        this.btnChange = btnChange;
        this.includeToolbar = includeToolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
