/*
 * Drives MarsActivity under Robolectric, with the page address read from the mars.page.url system
 * property; setUp sets it before each test and tearDown clears it afterwards. One test checks that
 * the page starts invisible behind a loading bar and appears once the chrome client reports full
 * progress. The other walks the back key through its layers: the first press closes the list, the
 * second closes the pane through a javascript call, the third closes the page, and only the fourth
 * finishes the activity.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fenvaro.librarymars.MarsWeatherView;
import com.fenvaro.librarymars.mars.MarsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import p7.MarsBinding;

/** The Mars weather page: its web page from the setting, loading, and the back key's layers. */
@RunWith(RobolectricTestRunner.class)
public class MarsActivityTest {
    private static final String PAGE = "http://127.0.0.1:1/explore/mars-now/";

    @Before
    public void setUp() {
        // Set before the activity is built so its creation reads this address; nothing has to
        // answer there, because the test only compares the last loaded URL.
        System.setProperty("mars.page.url", PAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("mars.page.url");
    }

    @Test
    public void showsTheMarsPageOnceLoaded() {
        MarsActivity activity = Robolectric.buildActivity(MarsActivity.class).setup().get();
        MarsBinding binding = activity.binding;
        assertEquals("Mars weather", binding.titleBar.title.getText().toString());
        MarsView page = binding.marsView.marsView;
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, page.getVisibility());
        // Progress 100 marks a finished load, but the page is only revealed after the main looper
        // advances, so a second of looper time passes before visibility is checked.
        page.chromeClient.onProgressChanged(page, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, binding.marsView.binding.loadingBar.getVisibility());
    }

    @Test
    public void backClosesTheListThenThePaneThenThePage() {
        MarsActivity activity = Robolectric.buildActivity(MarsActivity.class).setup().get();
        MarsWeatherView weather = activity.binding.marsView;
        MarsView page = weather.marsView;
        // All three layers are opened by hand so that each back press below has exactly one layer
        // to close.
        weather.binding.recyclerView.setVisibility(View.VISIBLE);
        page._onPaneVisibilityChanged(true);
        page._onPageVisibilityChanged(true);

        activity.onBackPressed();
        assertEquals(View.GONE, weather.binding.recyclerView.getVisibility());
        activity.onBackPressed();
        assertEquals("javascript:closePane();", shadowOf(page).getLastLoadedUrl());
        // The pane flag is read only after 500 ms of looper time, because it is not yet clear at
        // the moment of the press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(page.paneVisible);
        activity.onBackPressed();
        assertEquals("javascript:closePage();", shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The third press closed the page but must leave the activity running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
