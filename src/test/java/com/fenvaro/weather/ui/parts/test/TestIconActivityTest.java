/*
 * Checks how TestIconActivity's button label follows the static DebugFlags.isDay and
 * DayNightHolder.liveData. A click flips the label and posts one event on the
 * "notifi_bg_day_night" LiveEventBus channel. Setting liveData to false from outside clears isDay
 * and relabels the page. Both values are static, so tearDown restores true and null to keep one
 * test's night state out of the next.
 */
package com.fenvaro.weather.ui.parts.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import s3.DayNightHolder;
import v9.DebugFlags;

/** The debug icon page: its day/night button and the main background's day/night state. */
@RunWith(RobolectricTestRunner.class)
public class TestIconActivityTest {

    @After
    public void tearDown() {
        DebugFlags.isDay = true;
        DayNightHolder.liveData.setValue(null);
    }

    @Test
    public void buttonAsksTheBackgroundForTheOtherState() {
        TestIconActivity activity = Robolectric.buildActivity(TestIconActivity.class).setup().get();
        assertEquals("测试图标", activity.binding.includeToolbar.title.getText().toString());
        assertEquals("当前为白天", activity.binding.btnChange.getText().toString());
        List<Object> posted = new ArrayList<>();
        // Registered after setup, so only the click's post is counted.
        LiveEventBus.get("notifi_bg_day_night").observeForever(posted::add);
        activity.binding.btnChange.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当天为黑夜", activity.binding.btnChange.getText().toString());
        assertEquals(1, posted.size());
    }

    @Test
    public void nightStateRedrawsThePage() {
        ActivityController<TestIconActivity> controller = Robolectric.buildActivity(TestIconActivity.class).setup();
        // Set after setup, so the activity's observer is already in place when the value changes.
        DayNightHolder.liveData.setValue(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, DebugFlags.isDay);
        TestIconActivity shown = controller.get();
        assertEquals("当天为黑夜", shown.binding.btnChange.getText().toString());
    }
}
