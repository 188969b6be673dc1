package app.net;

import e.g.e.f_2;
import e.g.e.s;
import e.g.e.w.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import n.e_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory that uses one shared Gson-based instance to build both request and response
 * converters.
 */
public class RetrofitFactory extends e_2.a {

    public final f_2 gson;

    public RetrofitFactory(f_2 gson) {
        // A null instance is rejected here so it fails at setup, not on the first request.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public static RetrofitFactory createDefault() {
        return create(new f_2());
    }

    public static RetrofitFactory create(f_2 gson) {
        return new RetrofitFactory(gson);
    }

    @Override
    public e_2<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n.m_2 retrofit) {
        // The type adapter is looked up once per declared type and then reused by its converter.
        s<?> adapter = gson.k(e.g.e.w.a.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public e_2<ResponseBody, ?> b(Type type, Annotation[] annotations, n.m_2 retrofit) {
        s<?> adapter = gson.k(a.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }
}
