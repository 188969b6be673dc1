/*
 * Reads a response body as a string and parses it with the Gson TypeAdapter that RetrofitFactory
 * picked. It returns null rather than throwing when reading or parsing fails.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) {
        String json = null;
        try {
            json = value.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return null;
        }
        // A dash as the aqi value at the start of an object becomes -1, so {"aqi":"-","x":1} turns
        // into {"aqi":"-1","x":1}. A field read as a number then gets -1 instead of failing on the
        // dash.
        if (json.contains("{\"aqi\":\"-\"")) {
            json = json.replace("{\"aqi\":\"-\"", "{\"aqi\":\"-1\"");
        }
        try {
            return adapter.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            value.close();
        }
        return null;
    }
}
