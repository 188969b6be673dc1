/*
 * Tests WeatherUtils: hourly beans with sunrise and sunset entries inserted, formatting that
 * follows the unit settings, and the layout of daily temperature curves. Settings are bound to the
 * test application before each test. The hourly tests build their hours relative to the current
 * time so the code's idea of now applies.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.weather.model.ChartData;
import com.fenvaro.app.base.bean.HourlyWeatherBean;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

    static final long HOUR = 3600_000L;

    @Before
    public void init() {
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
    }

    static DailyWeatherEntity day(double min, double max) {
        DailyWeatherEntity day = new DailyWeatherEntity();
        day.setMinTemperatureC(min);
        day.setMaxTemperatureC(max);
        return day;
    }

    @Test
    public void sunriseAndSunsetBeansGoBetweenTheirHours() {
        long now = System.currentTimeMillis();
        List<HourlyWeatherEntity> hourly = new ArrayList<>();
        // Hours at now+1h to now+6h, with temperatures 11 to 16.
        for (int i = 1; i <= 6; i++) {
            HourlyWeatherEntity hour = new HourlyWeatherEntity();
            hour.setUnixTimestamp(now + i * HOUR);
            hour.setTemperatureC(10 + i);
            hourly.add(hour);
        }
        DailyWeatherEntity today = day(5, 15);
        today.setSunRiseTimeText("06:30");
        // Sunrise at now+2.5h falls between the second and third hours, and sunset at now+4.5h
        // falls between the fourth and fifth.
        today.setSunRiseTimestamp(now + 2 * HOUR + HOUR / 2);
        today.setSunSetTimeText("18:30");
        today.setSunSetTimestamp(now + 4 * HOUR + HOUR / 2);
        List<DailyWeatherEntity> daily = new ArrayList<>();
        daily.add(today);

        List<HourlyWeatherBean> beans = WeatherUtils.buildHourlyBeans(daily, hourly);
        // The expected order is hours +1h and +2h at indexes 0 and 1, sunrise at 2, hours +3h and
        // +4h, then sunset at 5. The positions pinned here are 0, 1 and 2 for the second bean,
        // sunrise and sunset.
        assertEquals(0, beans.get(1).getPosition());
        HourlyWeatherBean sunrise = beans.get(2);
        assertEquals(1, sunrise.getPosition());
        assertEquals(46, sunrise.getEntity().getWeatherIcon());
        // The bean keeps the exact sunrise time, now+2.5h, not an hour's time, while its
        // temperature of 13 comes from the +3h hour.
        assertEquals(today.getSunRiseTimestamp(), sunrise.getEntity().getUnixTimestamp());
        // The sun-event hour takes the following hour's values.
        assertEquals(13, sunrise.getEntity().getTemperatureC(), 0.001);
        HourlyWeatherBean sunset = beans.get(5);
        assertEquals(2, sunset.getPosition());
        assertEquals(45, sunset.getEntity().getWeatherIcon());
    }

    @Test
    public void aPastSunriseDoesNotShiftTheShownHours() {
        long now = System.currentTimeMillis();
        // Three past and three future hours, with sunrise at now-2.5h already passed.
        long[] offsets = {-3, -2, -1, 1, 2, 3};
        List<HourlyWeatherEntity> hourly = new ArrayList<>();
        for (long offset : offsets) {
            HourlyWeatherEntity hour = new HourlyWeatherEntity();
            hour.setUnixTimestamp(now + offset * HOUR);
            hourly.add(hour);
        }
        DailyWeatherEntity today = day(5, 15);
        today.setSunRiseTimeText("06:30");
        today.setSunRiseTimestamp(now - 2 * HOUR - HOUR / 2);
        List<DailyWeatherEntity> daily = new ArrayList<>();
        daily.add(today);

        // From the hour in progress (an hour back) to the last hour.
        List<HourlyWeatherBean> beans = WeatherUtils.buildHourlyBeans(daily, hourly);
        // Four beans: the -3h and -2h hours are dropped and no sunrise bean is added, leaving -1h,
        // +1h, +2h and +3h.
        assertEquals(4, beans.size());
        assertEquals(now - HOUR, beans.get(0).getEntity().getUnixTimestamp());
        assertEquals(now + 3 * HOUR, beans.get(3).getEntity().getUnixTimestamp());
    }

    @Test
    public void valuesFollowTheUnitSettings() {
        // The defaults are Celsius, km/h and mm. Temperature is rounded (21.6 shows 22) but rain
        // is cut down (19.9 shows 19).
        assertEquals("22°", WeatherUtils.formatTemperature(21.6));
        assertEquals("36 km/h", WeatherUtils.formatWindSpeed(36));
        assertEquals("19 mm", WeatherUtils.formatRainfall(19.9));
        AppSettings.setTemperatureUnit(1);
        AppSettings.setWindUnit(2);
        AppSettings.setRainfallUnit(2);
        AppSettings.setVisibilityUnit(0);
        // 21.6 °C is 70.88 °F, shown as 71. 36 km/h is 10 m/s. 30 mm is about 1.18 in, shown as 1.
        // The distance 10 becomes 6 miles.
        assertEquals("71°", WeatherUtils.formatTemperature(21.6));
        assertEquals("10 m/s", WeatherUtils.formatWindSpeed(36));
        assertEquals(10, WeatherUtils.getWindSpeedValue(36));
        assertEquals("1 in", WeatherUtils.formatRainfall(30));
        assertEquals("6 miles", WeatherUtils.formatDistance(10));
    }

    @Test
    public void dailyCurvesPlaceTheLowBelowTheHigh() {
        List<DailyWeatherEntity> days = new ArrayList<>();
        days.add(day(2, 10));
        days.add(day(4, 14));
        days.add(day(6, 12));
        days.add(day(9, 8));
        ChartData high = WeatherUtils.layoutDayWeatherCurve(days, true);
        ChartData low = WeatherUtils.layoutDayWeatherCurve(days, false);
        // One point per day for the four days given.
        assertEquals(4, high.points.size());
        // The warmest day is highest on screen (smallest y).
        assertTrue(high.points.get(1).y < high.points.get(0).y);
        // Day 0's low of 2 sits below its high of 10, which means a larger y.
        assertTrue(low.points.get(0).y > high.points.get(0).y);
        assertFalse(high.flags.get(0));
        assertTrue(high.flags.get(3));
        assertFalse(high.path.isEmpty());
    }
}
