/*
 * One handler serves every path under the same lock that publishCrisis and statisticsPosts take,
 * so a notice change or a read of the posts never interleaves with a request in progress. Crisis
 * bodies cover version codes 0 to Integer.MAX_VALUE. Update lists carry a Last-Modified fixed at
 * class load and cut to whole seconds. Any other path, or a statistics request that is not a POST,
 * gets 404.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the promotion back ends the app names: the crisis-notice hosts
 * ("WorldWeatherBugV2/{file}.json", "CRISIS/crisis2.json"), the update-list host
 * ("updatelistV2/{name}.json") and the statistics host (form posts to "statistics/event" and
 * "statistics/events"). A crisis notice is served only while one is published; an update list is
 * computed from the app name asked for; statistics posts are kept and answered with code 200.
 */
public final class PromoServer {

    private static HttpServer server;
    private static String crisisMessage;
    private static int crisisBugId;
    private static String crisisNewApp;
    private static final long START = System.currentTimeMillis() / 1000 * 1000;
    private static final List<Map<String, String>> statisticsPosts = new ArrayList<>();

    private PromoServer() {
    }

    /** Starts the server on a free local port and returns its base address, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", PromoServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Publishes a crisis notice for every app; a null message withdraws it. */
    public static synchronized void publishCrisis(String message, int bugId, String newApp) {
        crisisMessage = message;
        crisisBugId = bugId;
        crisisNewApp = newApp;
    }

    /** The statistics posts received so far, each as its form fields plus "path". */
    public static synchronized List<Map<String, String>> statisticsPosts() {
        return new ArrayList<>(statisticsPosts);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = null;
        if (path.startsWith("/WorldWeatherBugV2/") || path.equals("/CRISIS/crisis2.json")) {
            if (crisisMessage != null) {
                body = "{\"message\":" + quote(crisisMessage) + ",\"bug_id\":" + crisisBugId
                        + (crisisNewApp == null ? "" : ",\"new_app\":" + quote(crisisNewApp))
                        + ",\"update_weather_data\":true,\"removed_from_store\":false"
                        + ",\"from_version_code\":0,\"to_version_code\":" + Integer.MAX_VALUE + "}";
            }
        } else if (path.startsWith("/updatelistV2/") && path.endsWith(".json")) {
            String name = path.substring("/updatelistV2/".length(), path.length() - ".json".length());
            // The newest version is derived from the name, so each app gets its own list.
            int versionCode = 100 + (name.hashCode() & 0xff);
            body = "{\"versionCode\":\"" + versionCode + "\",\"versionName\":\"" + versionCode / 100 + "." + versionCode % 100
                    + "\",\"content\":" + quote("What's new in " + name) + "}";
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().add("Last-Modified", format.format(new Date(START)));
        } else if (path.startsWith("/statistics/") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            form.put("path", path);
            statisticsPosts.add(form);
            body = "{\"head\":{\"code\":200,\"msg\":\"ok\"}}";
        }
        if (body == null) {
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

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
