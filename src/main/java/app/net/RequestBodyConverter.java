package app.net;

import com.google.gson.stream.JsonWriter;

import e.g.e.f_2;
import e.g.e.s;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import n.e_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyConverter<T> implements e_2<T, RequestBody> {

    /**
     * Request bodies are always sent as UTF-8 JSON.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final f_2 gson;
    public final s<T> adapter;

    public RequestBodyConverter(f_2 gson, s<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody a(T value) throws IOException {
        l.f_2 buffer = new l.f_2();
        // JSON goes through a UTF-8 writer into an in-memory buffer; the body is taken from it
        // once the writer is closed.
        Writer writer = new OutputStreamWriter(buffer.p0(), UTF_8);
        JsonWriter json = gson.p(writer);
        adapter.write(json, value);
        // Closing flushes the writer, so the buffer holds the whole JSON before it is read.
        json.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.C0());
    }
}
