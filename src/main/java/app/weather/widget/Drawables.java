/*
 * Constant aliases of four tutorial page drawables, numbered one to four like the tutorial step
 * titles in StringRes.
 */
package app.weather.widget;

import com.fenvaro.weather.R;

/**
 * Pictures of the four pages of the add-widget tutorial.
 */
public final class Drawables {
    public static final int tutorialStep1 = R.drawable.wrv_tutorial_step_1;
    public static final int tutorialStep2 = R.drawable.wrv_tutorial_step_2;
    public static final int tutorialStep3 = R.drawable.wrv_tutorial_step_3;
    public static final int tutorialStep4 = R.drawable.wrv_tutorial_step_4;
}
