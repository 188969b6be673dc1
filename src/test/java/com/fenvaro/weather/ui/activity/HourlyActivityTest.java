/*
 * Tests for HourlyListActivity and HourlyActivity. Paris and then London are fetched with flag 4,
 * which leaves London selected. hours holds London's upcoming hourly entries as
 * WeatherUtils.filterUpcomingHourly returns them, and every expected temperature is formatted from
 * that list. pageTemp finds a pager page through the fragment tag ViewPager2 gives it, and reads
 * the page's header temperature.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.weather.R;
import com.fenvaro.weather.util.ActionStartUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

/**
 * The drawer's hourly list and the hourly pager that its rows and the "now" link open, on the
 * selected city's hours from the stand-in weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class HourlyActivityTest {

    private CityWeatherManager london;
    private List<HourlyWeatherEntity> hours;

    @Before
    public void setUp() throws Exception {
        DetailCities.startServer();
        // A second city, saved first: the screens follow the selected one.
        DetailCities.fetched("Paris", 4);
        london = DetailCities.fetched("London", 4);
        // The same filter the screens apply, so hours.get(i) is the entry expected at list row i
        // and at pager page i.
        hours = WeatherUtils.filterUpcomingHourly(london.getHourlyWeatherList());
    }

    /** The VIP flag lives in the settings of the application that AppSettings holds across tests. */
    @After
    public void tearDown() {
        AppSettings.setVip(false);
    }

    private static String pageTemp(HourlyActivity activity, int position) {
        // ViewPager2's fragment adapter tags each page's fragment "f" followed by the item id,
        // which is how the page at a position is found. Only pages already created have a
        // fragment, so the position must be current or next to it.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter().getItemId(position));
        return ((TextView) page.getView().findViewById(R.id.header_hour_temp)).getText().toString();
    }

    @Test
    public void listRowOpensItsHourAndSwipingMovesToTheNextHour() throws Exception {
        // The drawer's hourly entry.
        // The drawer's hourly entry.
        ActionStartUtil.actionStartWithAd(RuntimeEnvironment.getApplication(), HourlyListActivity.class);
        HourlyListActivity list = DetailCities.openStarted(HourlyListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_hourly);
        // Not VIP: the first 24 upcoming hours.
        assertEquals(24, rows.getAdapter().getItemCount());
        // Measuring and laying out by hand, 1080 px wide and 20000 px tall, creates view holders
        // for the first rows; findViewHolderForAdapterPosition returns only rows that have been
        // laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        assertEquals(WeatherUtils.formatTemperature(hours.get(0).getTemperatureC()),
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_temp)).getText().toString());

        // Tapping row 3 has to open the pager at page 3, with the same hour.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        HourlyActivity hourly = DetailCities.openStarted(HourlyActivity.class);
        ViewPager2 pager = hourly.findViewById(R.id.view_pager);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((TextView) hourly.findViewById(R.id.tv_title)).getText().toString().endsWith("London"));
        assertEquals(WeatherUtils.formatTemperature(hours.get(3).getTemperatureC()), pageTemp(hourly, 3));

        // Passing false skips the smooth scroll, so a single idle settles the pager on page 4.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WeatherUtils.formatTemperature(hours.get(4).getTemperatureC()), pageTemp(hourly, 4));
        TextView count = hourly.getSupportFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(4)).getView().findViewById(R.id.header_hour_count);
        // Page 4 reads "In 4 h": the page's index in hours is how many hours ahead it is labelled.
        assertEquals("In 4 h", count.getText().toString());
    }

    @Test
    public void vipSeesEveryUpcomingHourWithoutGiftOrBanner() throws Exception {
        AppSettings.setVip(true);
        // Opened through actionStart rather than actionStartWithAd, as the VIP path is.
        HourlyListActivity.actionStart(RuntimeEnvironment.getApplication());
        HourlyListActivity list = DetailCities.openStarted(HourlyListActivity.class);
        // The data must hold more than the 24 rows a non-VIP user gets, or the equality below
        // would not show that the cap was lifted.
        assertTrue(hours.size() > 24);
        assertEquals(hours.size(), ((RecyclerView) list.findViewById(R.id.recycler_hourly)).getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.ad_switch_view).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.view_banner_ad).getVisibility());
    }
}
