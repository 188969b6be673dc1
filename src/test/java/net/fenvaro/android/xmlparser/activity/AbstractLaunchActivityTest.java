/*
 * Checks the launch screen's two paths with a minimal subclass. On first launch the start button
 * stays disabled until the privacy box is checked, and a click opens the next screen. On the next
 * launch there is no button, and with no interstitial loaded the screen moves on by itself after
 * more than 2 seconds and within 2.6.
 */
package net.fenvaro.android.xmlparser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import promo.sdk.res.R;

@RunWith(RobolectricTestRunner.class)
public class AbstractLaunchActivityTest {

    /** A launcher like the app's: no permissions to ask, ads allowed, then the next screen. */
    public static class Launcher extends AbstractLaunchActivity {
        @Override
        public String[] getPermissions() {
            // An empty array means no permission is requested before going on.
            return new String[0];
        }

        @Override
        public boolean isEnterWithoutAds() {
            return false;
        }

        @Override
        public Class getActivityClass() {
            // A plain Activity is the next screen, so the started intent's class name is easy to
            // check.
            return Activity.class;
        }
    }

    private static Launcher launch() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        // The theme is set on the not-yet-created activity, before setup() inflates its layout.
        controller.get().setTheme(com.fenvaro.weather.R.style.AppTheme);
        return controller.setup().get();
    }

    private static void assertOpenedNextScreen(Launcher launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void firstLaunchAsksForPrivacyConsentThenLaterLaunchesWaitForAnAdAndGoOnWithoutOne() {
        Launcher first = launch();
        Button start = first.findViewById(R.id.start_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertFalse(start.isEnabled());
        ((CheckBox) first.findViewById(R.id.agree_check)).setChecked(true);
        assertTrue(start.isEnabled());
        start.performClick();
        assertOpenedNextScreen(first);

        // Now the timer runs: no interstitial loads, so nothing happens before it ends.
        Launcher next = launch();
        assertNull(next.findViewById(R.id.start_btn));
        // 2000 ms pass with nothing started, and 600 ms more (2600 in all) are enough, so the
        // timer ends between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(next).getNextStartedActivity());
        assertFalse(next.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertOpenedNextScreen(next);
    }
}
