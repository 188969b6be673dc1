/*
 * handle answers only a GET whose folder and extension agree (themes with zip, thumbs with png);
 * anything else gets 404 with a short text body. Both kinds of body are built on each request from
 * the name alone. colour hashes a name into RGB, png draws a one-bit shape into a palette PNG
 * around a hand-built zlib stream of one stored block, and entry stores each file uncompressed
 * with its CRC and a fixed time. IHDR takes only the low byte of size, and the single block holds
 * at most 65535 bytes, so sizes stay well below 256: at 96 a row is 13 bytes and the image 1248.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the widget theme host (the catalogue in app.weather.widget.WidgetTheme names
 * https://widgets.example/). It answers GET weather_remote_views_api/widget_themes/NAME.zip with a
 * placeholder theme zip and widget_thumbs/NAME.png with a thumbnail, both made from NAME: solid
 * shapes in colours taken from the name, under the entry names that app.theme.download.AssetLoader
 * and WeatherIcons read. The zips are stored (not deflated) with fixed entry times, so the same
 * name gives the same bytes on every machine; the catalogue's sizes and MD5s are those of these
 * zips, and the app's bundled theme zips in src/main/assets are made by {@link #themeZip} too.
 * Start it with {@link #start()} and point the setting "widget.theme.host" at the address it
 * returns.
 */
public class ThemeServer {
    static final Pattern PATH = Pattern.compile("/weather_remote_views_api/widget_(themes|thumbs)/(wrv_[a-z0-9_]+)\\.(zip|png)");
    static final String[] ICONS = {"00_unknown", "01_sunny_day", "02_sunny_night", "03_partly_cloudy_day",
            "04_partly_cloudy_night", "05_overcast", "06_rainy", "07_thundery_rainy", "08_snowy",
            "09_thundery_snowy", "10_haily", "11_foggy", "12_hot", "13_cold", "14_windy"};
    static HttpServer server;

    /**
     * Starts the host once, on a free port of this machine; returns its address, ending in "/".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ThemeServer::handle);
            server.start();
        }
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    static void handle(HttpExchange exchange) throws IOException {
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        byte[] body;
        int status = 200;
        if (!"GET".equals(exchange.getRequestMethod()) || !m.matches() || m.group(1).equals("themes") != m.group(3).equals("zip")) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else if (m.group(1).equals("themes")) {
            body = themeZip(m.group(2));
        } else {
            body = png(colour(m.group(2), 0), "rect", 96);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The placeholder zip of a theme: background and foreground pictures with their json maps, one
     * icon per weather icon name, the three button icons, the digits and the twenty ui pictures.
     */
    public static byte[] themeZip(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            StringBuilder day = new StringBuilder("{");
            for (String icon : ICONS) {
                day.append("\"ic_weather_code_").append(icon).append("\":\"day\",");
            }
            String json = day + "\"night\":{\"ic_weather_code_02_sunny_night\":\"night\",\"ic_weather_code_04_partly_cloudy_night\":\"night\"}}";
            entry(zip, "background/background.json", json.getBytes(StandardCharsets.UTF_8));
            entry(zip, "background/day.png", png(colour(name, 0), "rect", 48));
            entry(zip, "background/night.png", png(colour(name, 1), "rect", 48));
            entry(zip, "foreground/foreground.json", json.getBytes(StandardCharsets.UTF_8));
            entry(zip, "foreground/day.png", png(0x00000000, "rect", 48));
            entry(zip, "foreground/night.png", png(0x00000000, "rect", 48));
            for (int i = 0; i < ICONS.length; i++) {
                entry(zip, "weather_icon/ic_weather_code_" + ICONS[i] + ".png", png(colour(ICONS[i], 2), i % 2 == 0 ? "circle" : "tri", 48));
            }
            entry(zip, "function/wrv_func_location.png", png(0xFF43A047, "tri", 48));
            entry(zip, "function/wrv_func_refresh.png", png(0xFF1E88E5, "ring", 48));
            entry(zip, "function/wrv_func_theme.png", png(0xFFFB8C00, "rect", 48));
            for (int i = 0; i < 10; i++) {
                entry(zip, "digit/digit_" + i + ".png", png(colour("digit" + i, 2), "rect", 48));
            }
            entry(zip, "digit/digit_degree.png", png(0xFFFFFFFF, "ring", 48));
            entry(zip, "digit/digit_negative.png", png(0xFFFFFFFF, "bar", 48));
            for (int i = 0; i < 20; i++) {
                entry(zip, String.format("wrv_ui_iv/wrv_ui_iv_%02d.png", i), png(colour(name + i, 2), "bar", 48));
            }
        }
        return bytes.toByteArray();
    }

    static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setCrc(crc.getValue());
        entry.setTimeLocal(LocalDateTime.of(2021, 1, 1, 0, 0));
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /**
     * An opaque colour from a name; shade 0 is a bright ground, 1 a dark one, 2 a mid tone.
     */
    static int colour(String name, int shade) {
        int h = name.hashCode();
        int[] c = {(h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF};
        for (int i = 0; i < 3; i++) {
            c[i] = shade == 0 ? 96 + c[i] * 5 / 8 : shade == 1 ? c[i] / 4 : 64 + c[i] * 3 / 4;
        }
        return 0xFF000000 | c[0] << 16 | c[1] << 8 | c[2];
    }

    /**
     * A size x size PNG of one shape in one colour on a transparent ground: a two-colour palette
     * image with one bit a pixel, its data in stored deflate blocks.
     */
    static byte[] png(int argb, String shape, int size) throws IOException {
        int rowBytes = 1 + (size + 7) / 8;
        byte[] raw = new byte[rowBytes * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (inside(shape, x, y, size)) {
                    raw[y * rowBytes + 1 + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 1, 3, 0, 0, 0});
        chunk(png, "PLTE", new byte[]{0, 0, 0, (byte) (argb >> 16), (byte) (argb >> 8), (byte) argb});
        chunk(png, "tRNS", new byte[]{0, (byte) (argb >>> 24)});
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        zlib.write(new byte[]{0x78, 0x01, 1, (byte) raw.length, (byte) (raw.length >> 8), (byte) ~raw.length, (byte) (~raw.length >> 8)});
        zlib.write(raw);
        Adler32 adler = new Adler32();
        adler.update(raw);
        zlib.write(int32((int) adler.getValue()));
        chunk(png, "IDAT", zlib.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static boolean inside(String shape, int x, int y, int n) {
        double c = (n - 1) / 2.0, d = Math.hypot(x - c, y - c);
        switch (shape) {
            case "circle":
                return d <= n * 0.45;
            case "ring":
                return d >= n * 0.3 && d <= n * 0.45;
            case "bar":
                return y >= n * 0.35 && y <= n * 0.65;
            case "tri":
                return y >= n * 0.1 && y <= n * 0.9 && Math.abs(x - c) <= (y - n * 0.1) / (n * 0.8) * n * 0.45;
            default:
                return true;
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(data.length));
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
