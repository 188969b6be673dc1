package ixsanix.lib.appwidget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CowWeatherAppWidgetLibTest {

    /** The drawer's red dot: shown until the widget entry is opened, then gone for this version. */
    @Test
    public void newWidgetDotClearsOnceRead() {
        Application app = RuntimeEnvironment.getApplication();
        CowWeatherAppWidgetLib.init(app, false, CowWeatherAppWidgetLib.getCowDataStreamCallback());
        assertTrue(CowWeatherAppWidgetLib.hasNewWidget());
        CowWeatherAppWidgetLib.setReadNewWidget();
        assertFalse(CowWeatherAppWidgetLib.hasNewWidget());
    }
}
