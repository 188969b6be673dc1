/*
 * Hands out one shared OkHttp client with a 5-second connect and 10-second read timeout, held only
 * weakly so it can be collected once no caller keeps it.
 */
package ixsanix.lib.appwidget.online;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DownloadUtils {
    public static final String TAG = "DownloadUtils";

    private static WeakReference<OkHttpClient> okHttpClientWeakReference;

    /**
     * Synchronized so concurrent callers reuse or create the same instance; a fresh client is
     * built only when none exists yet or the previous one was collected.
     */
    public synchronized static OkHttpClient getOkHttpClient() {
        if (okHttpClientWeakReference != null) {
            OkHttpClient httpClient = okHttpClientWeakReference.get();
            if (httpClient != null) {
                return httpClient;
            }
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        okHttpClientWeakReference = new WeakReference<>(client);
        return client;
    }

}
