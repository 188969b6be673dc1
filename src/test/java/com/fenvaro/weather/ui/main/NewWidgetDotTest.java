/*
 * Checks the main screen's new-widget red dot, which the older widget library tracks. With a city
 * fetched through OldLibCities and the first-open step skipped, the dot shows at start. Tapping
 * the drawer's widget row opens WidgetActivity, hides the dot and clears hasNewWidget. A second
 * MainActivity built afterwards must still show the dot hidden, which proves the state is stored
 * and not held by the screen.
 */
package com.fenvaro.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.widget.WidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.settings.AppSettings;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.OldLibCities;

/** The main screen's new-widget dot, kept by the older widget library's version prefs. */
@RunWith(RobolectricTestRunner.class)
public class NewWidgetDotTest {

    @Test
    public void dotShowsUntilTheWidgetScreenIsOpened() throws Exception {
        OldLibCities.startServer();
        OldLibCities.fetched("London");
        AppSettings.setFirstOpenSetting(false);
        AppSettings.setCitiesExist(true);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_red_point).getVisibility());

        main.findViewById(R.id.nav_widget).performClick();
        // The dot is hidden only as the looper runs after the click, so the test polls for it.
        OldLibCities.idleUntil(() -> main.findViewById(R.id.view_red_point).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.view_red_point).getVisibility());
        assertEquals(WidgetActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CowWeatherAppWidgetLib.hasNewWidget());
        // The first screen is fully destroyed before the second is built, so the second can only
        // read what was stored.
        first.pause().stop().destroy();

        // The next start keeps it off.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, again.get().findViewById(R.id.view_red_point).getVisibility());
        again.pause().stop().destroy();
    }
}
