/*
 * Checks that the alert screen lists the selected city's alerts, and that it falls back to its
 * empty view when the city has none. Setup fetches cities from the weather server one at a time
 * until it has one with alerts and one without. The test then selects each city in turn through
 * the shared CityViewModel.selectedCity and launches the screen, first through ActionStartUtil and
 * then through its own actionStart. For each launch it compares the row count, the first row's
 * title and the empty view with the city's alert list.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.util.ActionStartUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;

/**
 * The alert screen that the main screen's alert button and the alert notification open, for the
 * selected city, with the stand-in weather server's alerts (computed from the next 72 hours).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsActivityTest {

    private static final String[] CITIES = {"Dubai", "Riyadh", "Cairo", "Moscow", "Chicago", "London",
            "Singapore", "Sydney", "Lima", "Toronto", "Stockholm", "Berlin"};

    /**
     * The first fetched city whose alert list is not empty. It is set once in setUp and never
     * replaced.
     */
    private CityWeatherManager withAlerts;
    private CityWeatherManager withoutAlerts;

    @Before
    public void setUp() throws Exception {
        DetailCities.startServer();
        for (String name : CITIES) {
            CityWeatherManager city = DetailCities.fetched(name, 0x40);
            if (city.getAlertList().isEmpty()) {
                // The ternary keeps the first city that qualifies, and later matches are ignored.
                withoutAlerts = withoutAlerts == null ? city : withoutAlerts;
            } else {
                withAlerts = withAlerts == null ? city : withAlerts;
            }
            // Fetching stops as soon as both kinds are found, so later names in CITIES are fetched
            // only when earlier ones were all of one kind.
            if (withAlerts != null && withoutAlerts != null) {
                break;
            }
        }
        // These fail setUp if all twelve cities turned out the same way, because the test needs
        // one city of each kind.
        assertNotNull(withAlerts);
        assertNotNull(withoutAlerts);
    }

    @Test
    public void showsTheSelectedCitysAlertsOrTheEmptyState() throws Exception {
        CityViewModel.selectedCity.setValue(withAlerts);
        // The main screen's alert button.
        // The main screen's alert button.
        ActionStartUtil.actionStartWithAd(RuntimeEnvironment.getApplication(), AlarmsActivity.class);
        // The selected city is set before the launch, so this screen is expected to show the
        // alerts of withAlerts.
        AlarmsActivity activity = DetailCities.openStarted(AlarmsActivity.class);
        RecyclerView rows = activity.findViewById(R.id.recycler_alarms);
        assertEquals(withAlerts.getAlertList().size(), rows.getAdapter().getItemCount());
        // Measuring and laying out the list in a 1080 by 10000 box binds row 0. Without it,
        // findViewHolderForAdapterPosition could return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 10000);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_summary_title);
        assertEquals(withAlerts.getAlertList().get(0).getDescriptionTextLocalized(), title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.view_empty_data).getVisibility());

        // The second launch switches the selected city to one with no alerts.
        CityViewModel.selectedCity.setValue(withoutAlerts);
        AlarmsActivity.actionStart(RuntimeEnvironment.getApplication());
        AlarmsActivity empty = DetailCities.openStarted(AlarmsActivity.class);
        // An empty adapter and a visible empty view must both hold for a city without alerts.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recycler_alarms)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.view_empty_data).getVisibility());
    }
}
