/*
 * Tests the theme download path against a test host whose address goes into a system property once
 * per class. Each test resets the tech5x2 theme's status and records listener events in order. A
 * test waits for the download thread and then idles the main looper so posted callbacks arrive.
 * One test follows a good download through loading a bitmap from the zip, assigning the theme to a
 * widget and cleanup. The other shows a theme with its own checksum failing with type 3 and having
 * its zip deleted.
 */
package app.theme.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Environment;
import android.os.Looper;

import com.fenvaro.weather.R;
import com.fenvaro.weather.base.data.appwidget.WeatherWidget5x2;

import app.weather.widget.StringRes;
import app.weather.widget.TestCallback;
import app.weather.widget.WidgetLayouts;
import app.weather.widget.WidgetStrings;
import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloaderTest {
    /**
     * Events are kept in arrival order; progress is ignored so that only state changes are
     * compared.
     */
    final List<String> events = new ArrayList<>();
    final ThemeDownloader.DownloadListener listener = new ThemeDownloader.DownloadListener() {
        public void onQueued(String id) { events.add("queued"); }
        public void onStart(String id) { events.add("start"); }
        public void onProgress(String id, int ratio) { }
        public void onFailure(String id, int type, Throwable e) { events.add("failure " + type); }
        public void onSuccess(String id) { events.add("success"); }
        public void onStopped(String id) { events.add("stopped"); }
        public void onReset(String id) { events.add("reset"); }
    };
    Application app;

    @BeforeClass
    public static void startThemeHost() throws Exception {
        System.setProperty("widget.theme.host", ThemeServer.start());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestCallback.install();
        // On a device the app's files lie on the data partition; here they lie in a temporary folder.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", app.getDataDir());
        // The theme is a static object shared by both tests, so its status is reset to 0 each
        // time.
        WidgetTheme.tech5x2.download.status = 0;
        ThemeDownloader.addListener(listener);
    }

    /** Waits for the download thread to finish the theme, then delivers its callbacks. */
    static void download(WidgetTheme theme) throws InterruptedException {
        assertTrue(ThemeDownloader.enqueue(theme));
        // Polls every 20 ms for up to 60 s while the status is 1 or 4 or the queue still holds
        // work, so a hung download ends the wait rather than the test run.
        long end = System.currentTimeMillis() + 60000;
        while ((theme.download.status == 4 || theme.download.status == 1 || !ThemeDownloader.queue.isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs whatever the download posted to the main looper, and the events asserted afterwards
        // depend on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aThemeDownloadsVerifiesAndApplies() throws Exception {
        // No bitmap exists before the download, which shows that the later one comes from the
        // fetched zip.
        assertNull(AssetLoader.loadBitmapFromZip("background/day", WidgetTheme.tech5x2.fileName));
        download(WidgetTheme.tech5x2);
        assertEquals(2, WidgetTheme.tech5x2.download.status);
        assertEquals(List.of("queued", "start", "success"), events);
        assertTrue(ThemeDownloader.isDownloaded(WidgetTheme.tech5x2));
        assertNotNull(AssetLoader.loadBitmapFromZip("background/day", WidgetTheme.tech5x2.fileName));

        // A created widget id lets the theme be saved and read back through WidgetHelper.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        WidgetHelper.saveThemeName(id, WidgetTheme.tech5x2);
        WidgetHelper.updateWidget(id);
        assertEquals(WidgetTheme.tech5x2, WidgetHelper.getTheme(id));

        // Removing the theme deletes its zip.
        new ThemeDownloader.CleanupTask(WidgetTheme.tech5x2).run();
        assertEquals(0, WidgetTheme.tech5x2.download.status);
        assertFalse(new File(FileUtils.getDownloadPath(WidgetTheme.tech5x2.fileName)).exists());
    }

    @Test
    public void aZipWhoseMd5DiffersFromTheCatalogueIsDeleted() throws Exception {
        // Reuses the real theme's URLs and size but carries its own id, file name and checksum, so
        // it downloads the same file under a different name.
        WidgetTheme copy = new WidgetTheme("wrv_5x2_tech_copy", "wrv_5x2_tech_copy.zip", 2, StringRes.tech5x2Name,
                WidgetLayouts.tech5x2, WidgetStrings.tech5x2, WidgetTheme.tech5x2.thumbUrl, WidgetTheme.tech5x2.download.url,
                WidgetTheme.tech5x2.download.size, "00000000000000000000000000000000");
        download(copy);
        assertEquals(-1, copy.download.status);
        assertEquals("failure 3", events.get(events.size() - 1));
        assertFalse(new File(FileUtils.getDownloadPath(copy.fileName)).exists());
    }
}
