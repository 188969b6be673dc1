/*
 * Declares the Retrofit interface that posts statistics events as form fields with caller-supplied
 * headers, and builds a client for it. Gson decodes the JSON replies of both calls into
 * EventResult.
 */
package api;

import android.content.Context;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The statistics server's API: one event name with its count, or a JSON map of names to counts.
 * Its host is read from the "statistics.api.base" setting.
 */
public final class ApiClient {
    private ApiClient() {
    }

    public interface StatisticsService {
        @FormUrlEncoded
        @POST("statistics/event")
        Call<EventResult> statisticsEvent(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("statistics/events")
        Call<EventResult> statisticsEventList(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
    }

    /** The server's answer; head.code is 200 when the counts were taken. */
    public static class EventResult {
        public Head head;

        public static class Head {
            public int code;
            public String msg;
        }
    }

    /**
     * Builds a new Retrofit instance on every call. The base URL comes from a JVM system property
     * and falls back to a built-in default when the property is unset; Retrofit rejects a base URL
     * that does not end in a slash.
     */
    public static StatisticsService getService(Context context) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("statistics.api.base", "https://statistics.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(StatisticsService.class);
    }
}
