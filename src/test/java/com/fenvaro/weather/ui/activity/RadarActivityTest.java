package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.util.ActionStartUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import app.settings.DateFormats;
import app.weather.city.CityWeatherManager;
import ixsanix.app.weather.base.entities.CloudMapEntity;
import radar.BaseRadarPage;
import stubs.server.WeatherServer;

/**
 * The radar screen that the main screen's radar card opens: the selected city's cloud maps from
 * the stand-in weather server, played in a loop, and the typhoon page behind the title's icon.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

    private CityWeatherManager london;

    @Before
    public void setUp() throws Exception {
        DetailCities.startServer();
        london = DetailCities.fetched("London", 4);
    }

    /** The second test points the engine at a closed port; the next tests find the stand-in. */
    @After
    public void tearDown() throws Exception {
        System.setProperty("weather.api.base", WeatherServer.start());
    }

    @Test
    public void playsTheCitysCloudMapsAndOpensTheTyphoonPage() throws Exception {
        // The radar card.
        // The radar card.
        ActionStartUtil.actionStartWithAd(RuntimeEnvironment.getApplication(), RadarActivity.class);
        RadarActivity radar = DetailCities.openStarted(RadarActivity.class);
        BaseRadarPage page = radar.findViewById(R.id.radar_content);
        DetailCities.idleUntil(() -> page.frameView.getDrawable() != null, 60000);
        List<CloudMapEntity> frames = london.getCloudMapList();
        assertEquals(6, frames.size());
        assertEquals("Radar · London", ((TextView) radar.findViewById(R.id.toolbar_title)).getText().toString());
        SimpleDateFormat clock = DateFormats.getClockTimeFormat();
        clock.setTimeZone(london.getCityEntity().getTimeZone());
        String first = page.timeView.getText().toString();
        assertEquals(clock.format(new Date(frames.get(0).getLastUpdateImageTime())), first);
        // The next frame, half an hour later, follows after 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(clock.format(new Date(frames.get(1).getLastUpdateImageTime())), page.timeView.getText().toString());
        assertNotEquals(first, page.timeView.getText().toString());

        radar.findViewById(R.id.toolbar_end).performClick();
        LocalTyphoonActivity typhoon = DetailCities.openStarted(LocalTyphoonActivity.class);
        assertNotNull(typhoon.getWindow().getDecorView());
    }

    @Test
    public void aHalfHourZonesImageTimesAreTheServersTimes() throws Exception {
        // Mumbai is five and a half hours ahead of GMT; each image's address holds its time.
        List<CloudMapEntity> frames = DetailCities.fetched("Mumbai", 0x20).getCloudMapList();
        assertEquals(6, frames.size());
        for (CloudMapEntity frame : frames) {
            String[] path = frame.getImageUrl().split("/");
            assertEquals(Long.parseLong(path[path.length - 2]), frame.getLastUpdateImageTime());
        }
    }

    @Test
    public void withoutCloudMapsThePageSaysNoData() throws Exception {
        System.setProperty("weather.api.base", "https://127.0.0.1:1");
        RadarActivity.startForCity(RuntimeEnvironment.getApplication(), london.getCityEntity().getCityId());
        RadarActivity radar = DetailCities.openStarted(RadarActivity.class);
        BaseRadarPage page = radar.findViewById(R.id.radar_content);
        DetailCities.idleUntil(() -> false, 1500);
        assertEquals(radar.getString(R.string.no_data), page.timeView.getText().toString());
        assertEquals(null, page.frameView.getDrawable());
    }
}
