package app.net;

import e.g.e.f_2;
import e.g.e.s;

import java.io.IOException;

import n.e_2;

import okhttp3.ResponseBody;

public class ResponseBodyConverter<T> implements e_2<ResponseBody, T> {

    public final f_2 gson;
    public final s<T> adapter;

    public ResponseBodyConverter(f_2 gson, s<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(ResponseBody value) {
        // A body that cannot be read gives null rather than an exception.
        String json = null;
        try {
            json = value.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return null;
        }
        // A "-" aqi value is replaced with "-1" before parsing so a numeric field can accept it.
        if (json.contains("{\"aqi\":\"-\"")) {
            json = json.replace("{\"aqi\":\"-\"", "{\"aqi\":\"-1\"");
        }
        try {
            return adapter.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The body is closed in every case once parsing has been tried.
            value.close();
        }
        return null;
    }
}
