/*
 * Turns a request value into JSON with the Gson TypeAdapter that RetrofitFactory picked, and wraps
 * the bytes as an application/json UTF-8 request body.
 */
package app.net;

import com.google.gson.stream.JsonWriter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

public class RequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes in UTF-8 to match the charset declared in JSON_MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter json = gson.newJsonWriter(writer);
        adapter.write(json, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
        // ByteString before that would miss characters still held in the writer.
        json.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
