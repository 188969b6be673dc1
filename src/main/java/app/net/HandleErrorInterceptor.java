/*
 * Logs each network response body and parses it as JSON, checking its status and aqi fields. Every
 * path, including an unparsable body, returns the response unchanged.
 */
package app.net;

import android.util.Log;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleErrorInterceptor extends BodyInterceptor {

    @Override
    public Response onBody(Response response, String url, String body) {
        JSONObject json = null;
        Log.w("HandleErrorInterceptor", "拦截器拦到的返回数据：" + body);
        try {
            // A body that is not a JSON object leaves json null after the exception is printed.
            json = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return response;
        }
        if (!json.has("status")) {
            return response;
        }
        if ("error".equals(json.optString("status"))) {
            return response;
        }
        if (!json.has("aqi")) {
            return response;
        }
        if ("-".equals(json.optString("aqi"))) {
            return response;
        }
        return response;
    }
}
