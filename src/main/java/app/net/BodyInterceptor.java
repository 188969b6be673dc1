/*
 * Base for interceptors that need a response body as text. intercept lets the request proceed and
 * loads the whole body into the source's buffer. A copy is gunzipped when Content-Encoding is
 * gzip, then decoded with the declared charset or UTF-8 and passed to onBody, whose returned
 * response goes on down the chain.
 */
package app.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public abstract class BodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        Response response = chain.proceed(request);
        ResponseBody resBody = response.body();
        if (resBody != null) {
            long contentLength = resBody.contentLength();
            BufferedSource source = resBody.source();
            // Requesting Long.MAX_VALUE buffers the entire body. Only clones of that buffer are
            // read, so the original bytes stay unread for later converters.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            String encoding = response.headers().get("Content-Encoding");
            if ("gzip".equals(encoding)) {
                // As a network interceptor this sees still-compressed bytes, so a copy is
                // decompressed into a fresh buffer while the response keeps its gzip body.
                GzipSource gzipSource = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzipSource);
            }
            MediaType mediaType = resBody.contentType();
            Charset charset = (mediaType != null && mediaType.charset(StandardCharsets.UTF_8) != null ?
                    mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);
            // A content length of 0 skips onBody, while an unknown length of -1 still goes
            // through.
            if (charset == null || contentLength == 0) {
                return response;
            }
            String body = buffer.clone().readString(charset);
            response = onBody(response, url, body);
            return response;
        }
        return response;
    }

    public abstract Response onBody(Response response, String requestUrl, String body);
}
