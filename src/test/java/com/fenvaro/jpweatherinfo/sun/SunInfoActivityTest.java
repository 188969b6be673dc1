/*
 * Checks the sun page activity for a city: the event times shown in the city's zone, the drawn sun
 * path, the handling of out-of-range or absent coordinates, and the twilight lines. start() builds
 * a calendar in the city's zone and sets it to 05:00 on the given day. It then launches the
 * activity with that time, the zone, the coordinates and a city name, and idles the main looper.
 * inkPixels lays a view out at 1080 by 540 and counts its non-transparent pixels to tell whether
 * anything was drawn.
 */
package com.fenvaro.jpweatherinfo.sun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.TimeZone;

import infobinding.SunInfoBinding;

/** The sun page for a city: its event times in the city's clock, and the drawn sun path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SunInfoActivityTest {

    private static SunInfoActivity start(String city, double lat, double lon, String zone, int month, int day) {
        Calendar noon = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // Calendar months are zero-based, so callers pass Calendar constants; the milliseconds
        // keep whatever value getInstance gave them.
        noon.set(2026, month, day, 5, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SunInfoActivity.class)
                .putExtra("key_time", noon.getTimeInMillis()).putExtra("key_zone", zone)
                .putExtra("key_lat", lat).putExtra("key_lon", lon).putExtra("city_name", city);
        SunInfoActivity activity = Robolectric.buildActivity(SunInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int inkPixels(View view) {
        // Exact specs force the size, whatever the view would choose for itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 540);
        Bitmap bitmap = Bitmap.createBitmap(1080, 540, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int ink = 0;
        // Samples every fourth pixel in each direction: 270 × 135 = 36450 samples.
        for (int y = 0; y < 540; y += 4) {
            for (int x = 0; x < 1080; x += 4) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) ink++;
            }
        }
        return ink;
    }

    @Test
    public void showsTheCitysSunTimesAndDrawsItsPath() {
        SunInfoActivity activity = start("London", 51.5072, -0.1276, "Europe/London", Calendar.JUNE, 21);
        SunInfoBinding info = activity.binding.includeInfo;
        assertEquals("London", activity.binding.titleView.getText().toString());
        // Midsummer in London: the sun rises before 5 and sets after 9 in the evening, local time.
        String rise = info.sunriseTime.getText().toString();
        String set = info.sunsetTime.getText().toString();
        // Any prefix is allowed, and only the hour and the tens of minutes are fixed. The clock is
        // 12-hour, so 09:1x is the evening sunset.
        assertTrue(rise, rise.matches(".*04:[34]\\d"));
        assertTrue(set, set.matches(".*09:[12]\\d"));
        // The gold-time line is expected to contain the sunrise text exactly as shown.
        assertTrue(info.goldTime.getText().toString().contains(rise));

        assertTrue(inkPixels(info.sunMovePathView) > 100);
        // The horizon background fills the space under the path's dashed line.
        assertTrue(info.horizonalBackground.getLayoutParams().height > 0);
    }

    @Test
    public void polarDayHasNoSunriseOrSunset() {
        SunInfoActivity activity = start("Tromso", 69.65, 18.96, "Europe/Oslo", Calendar.JUNE, 21);
        // With no sunrise the page shows two dashes, yet the path is still drawn.
        assertEquals("--", activity.binding.includeInfo.sunriseTime.getText().toString());
        assertTrue(inkPixels(activity.binding.includeInfo.sunMovePathView) > 0);
    }

    @Test
    public void coordinatesOutOfRangeAreClampedAndMissingOnesDefault() {
        // Latitude 95 is clamped to 90 and longitude 200 to 180.
        SunInfoActivity polar = start("Nowhere", 95, 200, "UTC", Calendar.MARCH, 20);
        assertEquals(90, polar.cityInfo.mLatitude, 0);
        assertEquals(180, polar.cityInfo.mLongitude, 0);

        Intent bare = new Intent(RuntimeEnvironment.getApplication(), SunInfoActivity.class);
        // An intent with no extras falls back to default coordinates and the device's zone.
        SunInfoActivity activity = Robolectric.buildActivity(SunInfoActivity.class, bare).setup().get();
        assertEquals(51.15, activity.cityInfo.mLatitude, 0);
        assertEquals(-1.81, activity.cityInfo.mLongitude, 0);
        assertEquals(TimeZone.getDefault(), activity.cityInfo.mTimeZone);
    }

    @Test
    public void theNauticalLinesRunFromNauticalDawnAndToNauticalDusk() {
        // At the equinox in London nautical dawn is near 04:46 and nautical dusk near 07:28 in the evening.
        SunInfoBinding info = start("London", 51.5072, -0.1276, "Europe/London", Calendar.MARCH, 21).binding.includeInfo;
        String morning = info.civilTime.getText().toString();
        String evening = info.twilightTime.getText().toString();
        // (?s) lets .* cross line breaks, so the nautical line may follow any earlier lines; only
        // the hour and the tens of minutes of each end are fixed.
        assertTrue(morning, morning.matches("(?s).*\nNautical: .*04:4\\d - .*05:2\\d"));
        assertTrue(evening, evening.matches("(?s).*\nNautical: .*06:4\\d - .*07:2\\d"));
    }
}
