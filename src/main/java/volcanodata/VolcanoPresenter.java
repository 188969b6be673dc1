/*
 * Downloads and parses the quake list on one shared background thread, then hands either the list
 * or a failure to a Callback on the main thread. Gson turns the JSON array into Quake objects. The
 * first entry's time is saved as the volcano update time before the callback is posted, so a
 * callback that reads that setting sees the new value. Every error, from the network or from
 * parsing, ends in onQuakesFailed.
 */
package volcanodata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jpinfo.WeatherWebView;
import prefs.UpdateTimePrefs;

/**
 * The weather agency's earthquake list, fetched off the main thread from quake/data/list.json of
 * its site (the setting "jma.base"); the answer comes back on the main thread, and the newest
 * entry's time is kept as the volcano list's update time.
 */
public class VolcanoPresenter {
    /**
     * Static and single-threaded, so requests from every presenter run one after another, never in
     * parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void requestData(Context context, Callback callback) {
        // Captures the application context, so the background task does not hold the caller's
        // context.
        Context app = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            List<Quake> quakes = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(WeatherWebView.base() + "quake/data/list.json").openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    quakes = Arrays.asList(new Gson().fromJson(reader, Quake[].class));
                } finally {
                    connection.disconnect();
                }
                // Entry 0 is taken as the newest. Its offset time is converted to epoch
                // milliseconds, so a bad time string lands in the catch and reports failure even
                // though the list itself was read.
                if (!quakes.isEmpty()) {
                    UpdateTimePrefs.setVolcanoUpdateTime(app, OffsetDateTime.parse(quakes.get(0).at).toInstant().toEpochMilli());
                }
            } catch (Exception e) {
                quakes = null;
            }
            // An effectively final copy is needed because the lambda can't capture quakes, which
            // is reassigned.
            List<Quake> result = quakes;
            mainHandler.post(() -> {
                if (result == null) {
                    callback.onQuakesFailed();
                } else {
                    callback.onQuakesLoaded(result);
                }
            });
        });
    }

    public interface Callback {
        void onQuakesLoaded(List<Quake> quakes);

        void onQuakesFailed();
    }
}
