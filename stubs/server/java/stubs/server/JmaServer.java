/*
 * Each request builds the list afresh from the current hour at offset +09:00; quakeList steps back
 * from the latest 5-hour boundary in ten 5-hour steps and derives each entry from that boundary's
 * index n, so area, intensity and magnitude repeat with n. Any other path gets 404 with no body.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Stand-in for the weather agency's site that the Japan pages name (setting "jma.base"): answers
 * "quake/data/list.json", the earthquake list, newest first, with the entries of the last two days
 * computed from the hour of the request: one quake every 5 hours, its area, magnitude and highest
 * intensity taken from its time, so one hour always gets the same list; each quake's epicentre
 * ("cod") is that of its area.
 */
public final class JmaServer {
    /** Each area's name, its English form and its epicentre (ISO 6709, depth in metres). */
    private static final String[][] AREAS = {
            {"石川県能登地方", "Noto, Ishikawa Prefecture", "+37.5+137.2-10000/"},
            {"千葉県北西部", "Northwestern Chiba Prefecture", "+35.7+140.1-70000/"},
            {"福島県沖", "Off the coast of Fukushima Prefecture", "+37.4+141.6-50000/"},
            {"熊本県熊本地方", "Kumamoto, Kumamoto Prefecture", "+32.8+130.8-10000/"},
            {"日向灘", "Hyuganada Sea", "+32.0+131.9-30000/"},
            {"茨城県南部", "Southern Ibaraki Prefecture", "+36.1+140.0-50000/"},
            {"十勝沖", "Off Tokachi", "+42.3+143.8-40000/"},
    };
    private static final String[] INTENSITIES = {"1", "2", "3", "4", "5-", "5+"};
    private static HttpServer server;

    private JmaServer() {
    }

    /** Starts the server on a free local port and returns its base address, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", JmaServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/quake/data/list.json")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = quakeList(ZonedDateTime.now(ZoneOffset.ofHours(9))).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String quakeList(ZonedDateTime now) {
        StringBuilder json = new StringBuilder("[");
        ZonedDateTime hour = now.truncatedTo(ChronoUnit.HOURS);
        ZonedDateTime at = hour.minusHours(hour.toEpochSecond() / 3600 % 5);
        for (int i = 0; i < 10; i++, at = at.minusHours(5)) {
            long n = at.toEpochSecond() / 3600 / 5;
            String[] area = AREAS[(int) (n % AREAS.length)];
            int intensity = (int) (n * 7 % INTENSITIES.length);
            String mag = String.valueOf(2.5 + intensity * 0.6 + n % 3 * 0.1).substring(0, 3);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"ttl\":\"震源・震度情報\",\"en_ttl\":\"Earthquake and Seismic Intensity Information\",\"at\":\"")
                    .append(at.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)).append("\",\"anm\":\"").append(area[0])
                    .append("\",\"en_anm\":\"").append(area[1]).append("\",\"cod\":\"").append(area[2]).append("\",\"mag\":\"").append(mag)
                    .append("\",\"maxi\":\"").append(INTENSITIES[intensity]).append("\"}");
        }
        return json.append(']').toString();
    }
}
