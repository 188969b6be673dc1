/*
 * Gives Retrofit Gson-based converters: for each request or response type it looks up Gson's
 * TypeAdapter. It wraps that adapter in RequestBodyConverter or ResponseBodyConverter, so bodies
 * are written and read by those two classes rather than by Retrofit's stock Gson converter.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RetrofitFactory extends Converter.Factory {

    public final Gson gson;

    public RetrofitFactory(Gson gson) {
        // A null Gson fails here, at construction, rather than later during a call.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public static RetrofitFactory createDefault() {
        return create(new Gson());
    }

    public static RetrofitFactory create(Gson gson) {
        return new RetrofitFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }
}
