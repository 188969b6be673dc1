/*
 * Checks that IntentStationNoBackAdActivity, created with a true widget_come extra, starts
 * MainActivity with that extra carried over, sets AdsHelper's skipBackAd flag, and finishes
 * itself. AppSettings is given the application before the activity is built, as in the other
 * tests' setup.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.weather.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.AppSettings;

/** The entry without a back-press ad opens the main screen with the widget's extras. */
@RunWith(RobolectricTestRunner.class)
public class IntentStationNoBackAdActivityTest {

    @Test
    public void opensTheMainScreenAndSkipsTheBackAd() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setApplication(app);
        Intent intent = new Intent(app, IntentStationNoBackAdActivity.class).putExtra("widget_come", true);
        IntentStationNoBackAdActivity activity = Robolectric.buildActivity(IntentStationNoBackAdActivity.class, intent).setup().get();
        // shadowOf(activity) reads the intents started from this activity; the call consumes the
        // intent it returns.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of false means the assertion holds only if the extra was really copied onto
        // the new intent.
        assertTrue(next.getBooleanExtra("widget_come", false));
        assertTrue(AdsHelper.getInstance(app).skipBackAd);
        assertTrue(activity.isFinishing());
    }
}
