/*
 * syncData only forwards to WeatherRemoteApi.release(); it takes no arguments and keeps no state
 * of its own.
 */
package shared.modules.weather.app.ui.intro;

import app.weather.widget.WeatherRemoteApi;

/**
 * Brings what shows the weather outside the app, the home-screen widgets, up to date with the
 * loaded city list.
 */
public class DataSyncHelper {

    public static void syncData() {
        WeatherRemoteApi.release();
    }
}
