package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the air-quality API that app.net.ApiClient names: answers "feed/geo:{lat};{lng}/",
 * "feed/{city}/" and "map/bounds/?latlng=lat1,lng1,lat2,lng2" with readings computed from the
 * place asked for, so one place always gets the same numbers and two places differ. Any token is
 * accepted; a request without one gets the API's error answer.
 */
public final class AqiServer {

    private static HttpServer server;

    private AqiServer() {
    }

    /** Starts the server on a free local port and returns its base address, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", AqiServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        // Only the presence of "token=" is checked, so any value passes, while the real API sends
        // this same error for a token it does not know.
        if (query == null || !query.contains("token=")) {
            body = "{\"status\":\"error\",\"data\":\"Invalid key\"}";
        } else if (path.startsWith("/feed/geo:")) {
            String[] ll = path.substring("/feed/geo:".length()).replace("/", "").split(";");
            body = feed(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
        } else if (path.startsWith("/feed/")) {
            String key = path.substring("/feed/".length()).replace("/", "");
            // Every key, known or not, yields a reading here, while the real API answers a name it
            // does not know with an error.
            if (key.startsWith("station-")) {
                int idx = Integer.parseInt(key.substring("station-".length()));
                body = feed(idx / 100000 / 100.0 - 90, idx % 100000 / 100.0 - 180);
            } else {
                // A name stands for a place of its own, spread over the map by its hash.
                int h = key.toLowerCase(Locale.ROOT).hashCode() & 0x7fffffff;
                body = feed(h % 12000 / 100.0 - 60, h / 12000 % 36000 / 100.0 - 180);
            }
        } else if (path.startsWith("/map/bounds")) {
            body = bounds(param(query, "latlng").split(","));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    /** The station of a place is its position rounded to 0.01 degree, packed into one number. */
    static int stationIdx(double lat, double lng) {
        return (int) Math.round((lat + 90) * 100) * 100000 + (int) Math.round((lng + 180) * 100);
    }

    /** AQI of a station, 20 to 279, from its number. */
    static int aqiOf(int idx) {
        return 20 + (int) (((idx / 100000) * 31L + (idx % 100000) * 17L) % 260);
    }

    private static String feed(double lat, double lng) {
        int idx = stationIdx(lat, lng);
        int aqi = aqiOf(idx);
        double sLat = (idx / 100000) / 100.0 - 90;
        double sLng = (idx % 100000) / 100.0 - 180;
        long now = System.currentTimeMillis();
        // The hour and offset are always UTC here, while the real feed gives the station's local
        // time and its own offset.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder sb = new StringBuilder();
        sb.append("{\"status\":\"ok\",\"data\":{\"aqi\":").append(aqi)
                .append(",\"idx\":").append(idx)
                .append(",\"attributions\":[{\"url\":\"http://127.0.0.1/\",\"name\":\"Stand-in air-quality network\"}]")
                .append(",\"city\":{\"geo\":[").append(sLat).append(',').append(sLng)
                .append("],\"name\":\"Station ").append(String.format(Locale.US, "%.2f;%.2f", sLat, sLng))
                .append("\",\"url\":\"http://127.0.0.1/city/station-").append(idx).append("\"}")
                .append(",\"dominentpol\":\"pm25\",\"iaqi\":{")
                .append("\"co\":{\"v\":").append(aqi / 20.0)
                .append("},\"no2\":{\"v\":").append(aqi * 3 / 10.0)
                .append("},\"o3\":{\"v\":").append(aqi * 4 / 10.0)
                .append("},\"p\":{\"v\":1013},\"pm10\":{\"v\":").append(aqi * 6 / 10.0)
                .append("},\"pm25\":{\"v\":").append(aqi)
                .append("},\"so2\":{\"v\":").append(aqi / 10.0)
                .append("},\"t\":{\"v\":").append(20 + idx % 15)
                .append("},\"w\":{\"v\":").append(1 + idx % 6)
                .append("}},\"time\":{\"s\":\"").append(time.format(new Date(now)))
                .append("\",\"tz\":\"+00:00\",\"v\":").append(now / 1000)
                .append("},\"forecast\":{\"daily\":{");
        String[] names = {"o3", "pm10", "pm25", "uvi"};
        int[] scale = {4, 6, 10, 0};
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int n = 0; n < names.length; n++) {
            sb.append(n == 0 ? "" : ",").append('"').append(names[n]).append("\":[");
            // Yesterday to five days ahead; each day drifts from today's reading.
            for (int d = -1; d <= 5; d++) {
                int avg = scale[n] == 0 ? 1 + (idx + d + 7) % 11 : Math.max(1, aqi * scale[n] / 10 + d * 7 % 23 - 8);
                sb.append(d == -1 ? "" : ",").append("{\"avg\":").append(avg)
                        .append(",\"day\":\"").append(day.format(new Date(now + d * 86400000L)))
                        .append("\",\"max\":").append(avg + 1 + avg / 4)
                        .append(",\"min\":").append(Math.max(0, avg - 1 - avg / 4)).append('}');
            }
            sb.append(']');
        }
        return sb.append("}}}}").toString();
    }

    /** A three-by-three grid of stations spread over the asked area. */
    private static String bounds(String[] c) {
        double lat1 = Double.parseDouble(c[0]), lng1 = Double.parseDouble(c[1]);
        double lat2 = Double.parseDouble(c[2]), lng2 = Double.parseDouble(c[3]);
        StringBuilder sb = new StringBuilder("{\"status\":\"ok\",\"data\":[");
        // Always nine stations, even for a tiny area, while the real API returns however many
        // stations lie inside, possibly none.
        for (int i = 0; i < 9; i++) {
            double lat = lat1 + (lat2 - lat1) * (1 + i / 3) / 4;
            double lng = lng1 + (lng2 - lng1) * (1 + i % 3) / 4;
            int idx = stationIdx(lat, lng);
            // The station time is Date.toString's text in the JVM's default zone, not the ISO form
            // with offset that the real API sends.
            sb.append(i == 0 ? "" : ",").append("{\"lat\":").append(lat).append(",\"lon\":").append(lng)
                    .append(",\"uid\":").append(idx).append(",\"aqi\":\"").append(aqiOf(idx))
                    .append("\",\"station\":{\"name\":\"Station ").append(idx)
                    .append("\",\"time\":\"").append(new Date()).append("\"}}");
        }
        return sb.append("]}").toString();
    }
}
