/*
 * Launches PlatinumPromoteActivity under Robolectric in two ways. In the first test it gets a
 * package name and drawable extras; a click on its store button must open that package's market
 * link and finish the screen. In the second it gets no package and must finish at once.
 */
package fenvaro.lib.weather.ui_helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.fenvaro.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatinumPromoteActivityTest {

    @Test
    public void buttonOpensTheStorePageOfThePromotedApp() {
        // The package set here is the one the expected market URI below carries; the drawable
        // extras all point at real resources of the app.
        Intent intent = new Intent().putExtra("platinumPkgName", "weather.radar.pro")
                .putExtra("bgId", R.drawable.game_bg_placeholder).putExtra("fgId", R.drawable.game_bg_placeholder)
                .putExtra("platinumIcon", R.drawable.game_action_icon).putExtra("purchaseBg", R.drawable.game_dialog_background)
                .putExtra("backIcon", R.drawable.game_action_icon).putExtra("backBg", R.drawable.game_bg_placeholder);
        PlatinumPromoteActivity activity = Robolectric.buildActivity(PlatinumPromoteActivity.class, intent).setup().get();
        // A click within half a second of the last one is ignored as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.base_platinum_btn_goto_play_store).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=weather.radar.pro", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPackageTheScreenCloses() {
        PlatinumPromoteActivity activity = Robolectric.buildActivity(PlatinumPromoteActivity.class,
                new Intent().putExtra("bgId", 0)).create().get();
        assertTrue(activity.isFinishing());
    }
}
