/*
 * Builds the one Retrofit instance that the network code shares, with Gson converters from
 * RetrofitFactory and RxJava2 call adapters. getInstance creates an ApiClient only while the
 * static retrofit is null. The constructor hands back its result by assigning that static field.
 * The OkHttp client behind it logs bodies, retries unsuccessful responses and passes network
 * responses through HandleErrorInterceptor, all under six-second timeouts.
 */
package app.net;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    public OkHttpClient httpClient;

    public static Retrofit retrofit;

    /** 网络超时时间 */
    public final int timeoutSeconds = 6;

    public static final Object lock = new Object();

    /**
     * Returns null if the constructor caught an exception, because retrofit then stays unset.
     */
    public static Retrofit getInstance() {
        if (retrofit == null) {
            synchronized (lock) {
                if (retrofit == null) {
                    // The new object is thrown away; its constructor has already assigned the
                    // static retrofit field.
                    new ApiClient();
                }
            }
        }
        return retrofit;
    }

    public ApiClient() {
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("aqi.api.base", "https://api.waqi.info/"))
                    .client(createHttpClient())
                    .addConverterFactory(RetrofitFactory.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final OkHttpClient createHttpClient() {
        if (httpClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("RetrofitLog", "retrofitBack = " + message);
                }
            });
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Logging is added before retrying, so it sits outside the retry loop: it logs one
            // request and only the final response. The network-level HandleErrorInterceptor runs
            // on every attempt.
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(new RetryInterceptor(3))
                    .addNetworkInterceptor(new HandleErrorInterceptor())
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }
}
