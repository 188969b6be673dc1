/*
 * Builds LaunchQuickSettingActivity after storing temperature unit 1, then clicks each
 * QuickSettingItemView8 switch and reads the result back from AppSettings. flip advances the main
 * looper 400 ms after the click so the slide finishes before the stored value is read. A second
 * click while a slide runs must change nothing.
 */
package com.fenvaro.weather.ui.parts.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvaro.weather.widget.QuickSettingItemView8;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.settings.AppSettings;
import databinding.ActivityLaunchQuickSettingBinding;

/** The first-run quick settings: each switch saves its choice when its slide ends. */
@RunWith(RobolectricTestRunner.class)
public class LaunchQuickSettingActivityTest {

    private ActivityLaunchQuickSettingBinding binding;

    @Before
    public void setUp() {
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
        // Stored before the activity is built, because the switch's starting side is asserted
        // against this value.
        AppSettings.setTemperatureUnit(1);
        LaunchQuickSettingActivity activity = Robolectric.buildActivity(LaunchQuickSettingActivity.class).setup().get();
        binding = (ActivityLaunchQuickSettingBinding) activity.binding;
    }

    private static void flip(QuickSettingItemView8 item) {
        item.getSwitchButton().performClick();
        // The idle has to cover the whole slide, because callers read AppSettings right after flip
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void eachSwitchSavesItsChoice() {
        // Fahrenheit was stored, so the start label (F) is selected and a flip chooses Celsius.
        assertFalse(binding.itemTemp.getSwitchButton().selectEnd);
        flip(binding.itemTemp);
        assertEquals(0, AppSettings.getTemperatureUnit());
        flip(binding.itemTemp);
        assertEquals(1, AppSettings.getTemperatureUnit());

        flip(binding.itemWind);
        assertEquals(2, AppSettings.getWindUnit());

        flip(binding.itemTime);
        assertFalse(AppSettings.is24HourFormat());

        // Notifications are turned on first so the first flip has a known start and must turn them
        // off.
        AppSettings.setNotifyEnabled(true);
        flip(binding.itemNotification);
        assertFalse(AppSettings.isNotifyEnabled());
        flip(binding.itemNotification);
        assertTrue(AppSettings.isNotifyEnabled());
    }

    @Test
    public void tapDuringSlideIsIgnored() {
        // The second click comes with no idle in between, so it lands mid-slide. The end state
        // matches a single flip: the switch is at its end and the wind unit is 2, so the second
        // click neither reversed the slide nor was queued.
        binding.itemWind.getSwitchButton().performClick();
        binding.itemWind.getSwitchButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(binding.itemWind.getSwitchButton().selectEnd);
        assertEquals(2, AppSettings.getWindUnit());
    }

    @Test
    public void okClosesTheScreen() {
        binding.btnOk.performClick();
        // The activity is reached through the root layout's context, because setUp keeps only the
        // binding.
        assertTrue(((android.app.Activity) binding.rootLayout.getContext()).isFinishing());
    }
}
