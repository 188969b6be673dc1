package app.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    /**
     * One instance is shared across all requests on the client, so each call counts its own
     * retries.
     */
    public int maxRetries;

    public RetryInterceptor(int maxRetries) {
        super();
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Retries are counted per request.
        int retryCount = 0;
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.i("Retry", "num:" + retryCount);
        // With maxRetries 3 a failing request runs at most 4 times. An IOException from proceed is
        // not retried.
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            Log.i("Retry", "num:" + retryCount);
            // The earlier unsuccessful response is closed here before retrying.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
