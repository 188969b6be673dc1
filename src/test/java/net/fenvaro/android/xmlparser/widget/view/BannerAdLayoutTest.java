/*
 * Puts a BannerAdLayout on a themed AppCompatActivity with a listener that collects load errors.
 * Once the main looper idles, exactly one no-fill error must arrive. After the activity is paused,
 * stopped and destroyed, the banner must have dropped both its adView and adListener.
 */
package net.fenvaro.android.xmlparser.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import promotion.AdListener;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLayoutTest {

    /** A banner on a screen asks for an ad, passes on its "no fill" and is released with the screen. */
    @Test
    public void bannerFollowsItsScreenAndReportsNoFill() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied before setup() so the AppCompat views can inflate.
        controller.get().setTheme(com.fenvaro.weather.R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        BannerAdLayout banner = new BannerAdLayout(activity, null);
        List<LoadAdError> errors = new ArrayList<>();
        banner.setOnBannerAdsCallBack(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                errors.add(adError);
            }
        });
        // The ad view exists as soon as the banner is built, before any load result.
        assertNotNull(banner.adView);
        // The failure reaches the listener only after queued main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(LoadAdError.ERROR_CODE_NO_FILL, errors.get(0).getCode());

        controller.pause().stop().destroy();
        assertNull(banner.adView);
        assertNull(banner.adListener);
    }
}
