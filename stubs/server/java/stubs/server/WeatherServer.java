/*
 * start makes a self-signed key pair with the JDK's keytool and serves TLS with it. It then sets a
 * default client SSLContext that accepts that one certificate and defers to the platform trust for
 * all others, and makes one request of its own before returning. handle takes the last path
 * segment as the place key, resolves it through place (a table row or rounded geo coordinates) and
 * serialises the maps built by obj with Gson; a parse failure, an unknown key or an unknown
 * endpoint gives 404. Every weather value comes from sample, which mixes hashed smooth noise of
 * the place key with latitude, season and hour, so one place and instant always give the same
 * numbers.
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the weather data service that the missing native library libACCUMETA calls (its
 * stand-in is stubs/jni/accumeta.c). It answers city search, the lat/lng lookup, current
 * conditions, 72 hours, 10 days, alerts, life indices and cloud maps in the JSON shapes that the
 * ixsanix _Json*Bean classes parse. Every answer is computed from the request: the city (a key of
 * the table below, or "geo:lat,lng" for any other place), its coordinates and time zone, the
 * current time and the language; there are no stored answers. It serves HTTPS on 127.0.0.1 with a
 * key pair that keytool makes at start, and makes this JVM trust that certificate, because the
 * app rewrites every link it downloads to https.
 */
public final class WeatherServer {

    /** key|name|country id|country|region id|region|admin id|admin|latitude|longitude|zone */
    static final String[] CITIES = {
            "us-new-york|New York|US|United States|NAM|North America|NY|New York|40.7128|-74.0060|America/New_York",
            "us-los-angeles|Los Angeles|US|United States|NAM|North America|CA|California|34.0522|-118.2437|America/Los_Angeles",
            "us-san-francisco|San Francisco|US|United States|NAM|North America|CA|California|37.7749|-122.4194|America/Los_Angeles",
            "us-chicago|Chicago|US|United States|NAM|North America|IL|Illinois|41.8781|-87.6298|America/Chicago",
            "ca-toronto|Toronto|CA|Canada|NAM|North America|ON|Ontario|43.6532|-79.3832|America/Toronto",
            "mx-mexico-city|Mexico City|MX|Mexico|NAM|North America|CMX|Mexico City|19.4326|-99.1332|America/Mexico_City",
            "br-sao-paulo|São Paulo|BR|Brazil|SAM|South America|SP|São Paulo|-23.5505|-46.6333|America/Sao_Paulo",
            "ar-buenos-aires|Buenos Aires|AR|Argentina|SAM|South America|C|Buenos Aires|-34.6037|-58.3816|America/Argentina/Buenos_Aires",
            "pe-lima|Lima|PE|Peru|SAM|South America|LIM|Lima|-12.0464|-77.0428|America/Lima",
            "gb-london|London|GB|United Kingdom|EUR|Europe|LND|London|51.5072|-0.1276|Europe/London",
            "fr-paris|Paris|FR|France|EUR|Europe|IDF|Île-de-France|48.8566|2.3522|Europe/Paris",
            "de-berlin|Berlin|DE|Germany|EUR|Europe|BE|Berlin|52.5200|13.4050|Europe/Berlin",
            "es-madrid|Madrid|ES|Spain|EUR|Europe|MD|Madrid|40.4168|-3.7038|Europe/Madrid",
            "es-barcelona|Barcelona|ES|Spain|EUR|Europe|CT|Catalonia|41.3874|2.1686|Europe/Madrid",
            "it-rome|Rome|IT|Italy|EUR|Europe|LAZ|Lazio|41.9028|12.4964|Europe/Rome",
            "nl-amsterdam|Amsterdam|NL|Netherlands|EUR|Europe|NH|North Holland|52.3676|4.9041|Europe/Amsterdam",
            "se-stockholm|Stockholm|SE|Sweden|EUR|Europe|AB|Stockholm|59.3293|18.0686|Europe/Stockholm",
            "ru-moscow|Moscow|RU|Russia|EUR|Europe|MOW|Moscow|55.7558|37.6173|Europe/Moscow",
            "tr-istanbul|Istanbul|TR|Turkey|EUR|Europe|34|Istanbul|41.0082|28.9784|Europe/Istanbul",
            "eg-cairo|Cairo|EG|Egypt|AFR|Africa|C|Cairo|30.0444|31.2357|Africa/Cairo",
            "ng-lagos|Lagos|NG|Nigeria|AFR|Africa|LA|Lagos|6.5244|3.3792|Africa/Lagos",
            "ke-nairobi|Nairobi|KE|Kenya|AFR|Africa|30|Nairobi|-1.2921|36.8219|Africa/Nairobi",
            "za-cape-town|Cape Town|ZA|South Africa|AFR|Africa|WC|Western Cape|-33.9249|18.4241|Africa/Johannesburg",
            "ae-dubai|Dubai|AE|United Arab Emirates|MEA|Middle East|DU|Dubai|25.2048|55.2708|Asia/Dubai",
            "sa-riyadh|Riyadh|SA|Saudi Arabia|MEA|Middle East|01|Riyadh|24.7136|46.6753|Asia/Riyadh",
            "in-new-delhi|New Delhi|IN|India|ASI|Asia|DL|Delhi|28.6139|77.2090|Asia/Kolkata",
            "in-mumbai|Mumbai|IN|India|ASI|Asia|MH|Maharashtra|19.0760|72.8777|Asia/Kolkata",
            "th-bangkok|Bangkok|TH|Thailand|ASI|Asia|10|Bangkok|13.7563|100.5018|Asia/Bangkok",
            "sg-singapore|Singapore|SG|Singapore|ASI|Asia|SG|Singapore|1.3521|103.8198|Asia/Singapore",
            "id-jakarta|Jakarta|ID|Indonesia|ASI|Asia|JK|Jakarta|-6.2088|106.8456|Asia/Jakarta",
            "cn-beijing|Beijing|CN|China|ASI|Asia|BJ|Beijing|39.9042|116.4074|Asia/Shanghai",
            "cn-shanghai|Shanghai|CN|China|ASI|Asia|SH|Shanghai|31.2304|121.4737|Asia/Shanghai",
            "hk-hong-kong|Hong Kong|HK|Hong Kong|ASI|Asia|HK|Hong Kong|22.3193|114.1694|Asia/Hong_Kong",
            "tw-taipei|Taipei|TW|Taiwan|ASI|Asia|TPE|Taipei|25.0330|121.5654|Asia/Taipei",
            "kr-seoul|Seoul|KR|South Korea|ASI|Asia|11|Seoul|37.5665|126.9780|Asia/Seoul",
            "jp-tokyo|Tokyo|JP|Japan|ASI|Asia|13|Tokyo|35.6762|139.6503|Asia/Tokyo",
            "jp-osaka|Osaka|JP|Japan|ASI|Asia|27|Osaka|34.6937|135.5023|Asia/Tokyo",
            "ph-manila|Manila|PH|Philippines|ASI|Asia|NCR|Metro Manila|14.5995|120.9842|Asia/Manila",
            "au-sydney|Sydney|AU|Australia|OCN|Oceania|NSW|New South Wales|-33.8688|151.2093|Australia/Sydney",
            "au-melbourne|Melbourne|AU|Australia|OCN|Oceania|VIC|Victoria|-37.8136|144.9631|Australia/Melbourne",
            "nz-auckland|Auckland|NZ|New Zealand|OCN|Oceania|AUK|Auckland|-36.8485|174.7633|Pacific/Auckland",
    };

    /** Phrases per weather code, in English, German, French and Spanish (other languages: English). */
    static final Map<Integer, String[]> PHRASES = new HashMap<>();
    static final String[] LANGS = {"en", "de", "fr", "es"};

    static {
        phrase(new int[]{1, 33}, "Sunny|Sonnig|Ensoleillé|Soleado", "Clear|Klar|Dégagé|Despejado");
        phrase(new int[]{3, 35}, "Partly sunny|Teilweise sonnig|Partiellement ensoleillé|Parcialmente soleado",
                "Partly clear|Teilweise klar|Partiellement dégagé|Parcialmente despejado");
        phrase(new int[]{6, 38}, "Mostly cloudy|Überwiegend bewölkt|Plutôt nuageux|Mayormente nublado",
                "Mostly cloudy|Überwiegend bewölkt|Plutôt nuageux|Mayormente nublado");
        phrase(new int[]{7, 7}, "Cloudy|Bewölkt|Nuageux|Nublado", null);
        phrase(new int[]{8, 8}, "Overcast|Bedeckt|Couvert|Cubierto", null);
        phrase(new int[]{12, 39}, "Showers|Schauer|Averses|Chubascos", "Showers|Schauer|Averses|Chubascos");
        phrase(new int[]{18, 40}, "Rain|Regen|Pluie|Lluvia", "Rain|Regen|Pluie|Lluvia");
        phrase(new int[]{15, 41}, "Thunderstorms|Gewitter|Orages|Tormentas", "Thunderstorms|Gewitter|Orages|Tormentas");
        phrase(new int[]{22, 44}, "Snow|Schnee|Neige|Nieve", "Snow|Schnee|Neige|Nieve");
    }

    private static void phrase(int[] codes, String day, String night) {
        PHRASES.put(codes[0], day.split("\\|"));
        if (night != null) {
            PHRASES.put(codes[1], night.split("\\|"));
        }
    }

    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final long HOUR = 3600_000L;

    private static HttpsServer server;
    private static String base;

    private WeatherServer() {
    }

    /** Starts the server once per JVM on a free port and returns its base address. */
    public static synchronized String start() throws Exception {
        if (server != null) {
            return base;
        }
        char[] pass = "stand-in".toCharArray();
        File store = File.createTempFile("weather-server", ".p12");
        store.delete();
        store.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "weather", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1,dns:localhost",
                "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "stand-in", "-keypass", "stand-in").redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        trust((X509Certificate) keyStore.getCertificate("weather"));

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "WeatherServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", WeatherServer::handle);
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort();
        // One request now sets up the JDK's TLS classes under the security providers of this
        // moment (Robolectric puts its own first once a test runs).
        new java.net.URL(base + "/cities/search?q=").openStream().close();
        return base;
    }

    /** The JVM's HTTPS clients trust this server's certificate beside the usual ones. */
    private static void trust(X509Certificate own) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager system = (X509TrustManager) tmf.getTrustManagers()[0];
        X509TrustManager both = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (chain.length > 0 && chain[0].equals(own)) {
                    return;
                }
                system.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return system.getAcceptedIssuers();
            }
        };
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, new TrustManager[]{both}, null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    // ------------------------------------------------------------------ requests

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String lang = query.getOrDefault("language", "en");
        long now = System.currentTimeMillis();
        Object body = null;
        byte[] image = null;
        try {
            String[] parts = path.split("/");
            if (path.equals("/cities/search")) {
                body = search(query.getOrDefault("q", ""), lang, now);
            } else if (path.equals("/cities/geoposition")) {
                body = cityJson(locate(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))), lang, now);
            } else if (parts.length >= 3) {
                Place place = place(parts[parts.length - 1]);
                String endpoint = path.substring(0, path.lastIndexOf('/'));
                if (place != null) {
                    switch (endpoint) {
                        case "/current": body = List.of(current(place, lang, now)); break;
                        case "/forecast/hourly/72": body = hourly(place, lang, now); break;
                        case "/forecast/daily/10": body = daily(place, lang, now); break;
                        case "/alerts": body = alerts(place, lang, now); break;
                        case "/indices": body = indices(place, lang, now); break;
                        case "/maps": body = maps(place, now); break;
                        default:
                            if (endpoint.startsWith("/maps/image/")) {
                                image = mapImage(place, Long.parseLong(parts[parts.length - 2]));
                            }
                    }
                }
            }
        } catch (RuntimeException e) {
            body = null;
            image = null;
        }
        byte[] out = image != null ? image : body != null ? new Gson().toJson(body).getBytes(StandardCharsets.UTF_8) : null;
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", image != null ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    // ------------------------------------------------------------------ places

    /** A city of the table, or a place made for other coordinates (key "geo:lat,lng"). */
    static final class Place {
        String key, name, countryId, country, regionId, region, adminId, admin;
        double lat, lng;
        ZoneId zone;
    }

    static Place parse(String row) {
        String[] f = row.split("\\|");
        Place p = new Place();
        p.key = f[0];
        p.name = f[1];
        p.countryId = f[2];
        p.country = f[3];
        p.regionId = f[4];
        p.region = f[5];
        p.adminId = f[6];
        p.admin = f[7];
        p.lat = Double.parseDouble(f[8]);
        p.lng = Double.parseDouble(f[9]);
        p.zone = ZoneId.of(f[10]);
        return p;
    }

    static Place place(String key) {
        if (key.startsWith("geo:")) {
            String[] ll = key.substring(4).split(",");
            return geoPlace(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
        }
        for (String row : CITIES) {
            if (row.startsWith(key + "|")) {
                return parse(row);
            }
        }
        return null;
    }

    private static Place geoPlace(double lat, double lng) {
        Place p = new Place();
        p.lat = Math.round(lat * 100) / 100.0;
        p.lng = Math.round(lng * 100) / 100.0;
        p.key = "geo:" + p.lat + "," + p.lng;
        p.name = String.format(Locale.US, "%.2f°%s %.2f°%s", Math.abs(p.lat), p.lat >= 0 ? "N" : "S",
                Math.abs(p.lng), p.lng >= 0 ? "E" : "W");
        p.zone = ZoneOffset.ofHours((int) Math.round(p.lng / 15));
        return p;
    }

    /** The table's nearest city within 100 km, else a place made for the coordinates. */
    static Place locate(double lat, double lng) {
        Place best = null;
        double bestKm = 100;
        for (String row : CITIES) {
            Place p = parse(row);
            double km = distanceKm(lat, lng, p.lat, p.lng);
            if (km < bestKm) {
                best = p;
                bestKm = km;
            }
        }
        return best != null ? best : geoPlace(lat, lng);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Cities whose name or country, without accents, case and spaces, starts with the query. */
    static List<Object> search(String q, String lang, long now) {
        String needle = fold(q);
        List<Object> list = new ArrayList<>();
        if (needle.isEmpty()) {
            return list;
        }
        for (String row : CITIES) {
            Place p = parse(row);
            if (fold(p.name).startsWith(needle) || fold(p.country).startsWith(needle)) {
                list.add(cityJson(p, lang, now));
            }
        }
        return list;
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}|\\s", "").toLowerCase(Locale.ROOT);
    }

    static Map<String, Object> cityJson(Place p, String lang, long now) {
        Instant instant = Instant.ofEpochMilli(now);
        ZoneOffset offset = p.zone.getRules().getOffset(instant);
        ZoneOffsetTransition next = p.zone.getRules().nextTransition(instant);
        return obj("Key", p.key, "LocalizedName", p.name, "EnglishName", p.name,
                "Region", p.regionId == null ? null : obj("ID", p.regionId, "LocalizedName", p.region, "EnglishName", p.region),
                "Country", p.countryId == null ? null : obj("ID", p.countryId, "LocalizedName", p.country, "EnglishName", p.country),
                "AdministrativeArea", p.adminId == null ? null : obj("ID", p.adminId, "LocalizedName", p.admin, "EnglishName", p.admin),
                "TimeZone", obj("Code", ZonedDateTime.ofInstant(instant, p.zone).format(DateTimeFormatter.ofPattern("zzz", Locale.ENGLISH)),
                        "Name", p.zone.getId(),
                        "GmtOffset", offset.getTotalSeconds() / 3600.0,
                        "IsDaylightSaving", p.zone.getRules().isDaylightSavings(instant),
                        "NextOffsetChange", next == null ? null : next.getInstant().toString()),
                "GeoPosition", obj("Latitude", p.lat, "Longitude", p.lng));
    }

    // ------------------------------------------------------------------ the weather model

    /** A smooth pseudo-random value in [0, 1) for a place, a series and a time in hours. */
    static double noise(Place p, int series, double hours, double period) {
        double t = hours / period;
        long i = (long) Math.floor(t);
        double f = t - i, s = f * f * (3 - 2 * f);
        return hash(p, series, i) * (1 - s) + hash(p, series, i + 1) * s;
    }

    private static double hash(Place p, int series, long i) {
        long h = p.key.hashCode() * 0x9E3779B97F4A7C15L + series * 0xC2B2AE3D27D4EB4FL + i * 0x165667B19E3779F9L;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        return (h >>> 11) / (double) (1L << 53);
    }

    /** The weather at one place and instant. */
    static final class Sample {
        double temp, humidity, dewPoint, cloud, precipProb, precipMm, windKmh, windDeg, gustKmh, pressure, visibility;
        int uv, icon;
        boolean day, snow;
    }

    static Sample sample(Place p, long time) {
        double hours = time / (double) HOUR;
        ZonedDateTime local = Instant.ofEpochMilli(time).atZone(p.zone);
        double lat = Math.abs(p.lat);
        double season = Math.cos(2 * Math.PI * (local.getDayOfYear() - 200) / 365.0) * (p.lat >= 0 ? 1 : -1);
        double hourOfDay = local.getHour() + local.getMinute() / 60.0;
        Sample s = new Sample();
        s.cloud = Math.min(100, Math.max(0, 120 * noise(p, 1, hours, 9) - 10));
        s.temp = 27 - 0.3 * lat - Math.max(0, lat - 40) * 0.1 + 0.13 * lat * season
                + (4 - s.cloud / 40) * Math.cos(2 * Math.PI * (hourOfDay - 15) / 24)
                + 6 * (noise(p, 2, hours, 30) - 0.5);
        s.humidity = Math.min(98, 35 + 0.55 * s.cloud + 10 * noise(p, 3, hours, 7));
        s.dewPoint = s.temp - (100 - s.humidity) / 5;
        s.precipProb = Math.max(0, Math.min(100, (s.cloud - 55) * 2.2));
        s.precipMm = s.precipProb > 50 ? (s.precipProb - 50) / 12 : 0;
        s.snow = s.temp <= 0.5;
        s.windKmh = 4 + 30 * noise(p, 4, hours, 11);
        s.gustKmh = s.windKmh * (1.4 + 0.4 * noise(p, 5, hours, 5));
        s.windDeg = Math.floor(360 * noise(p, 6, hours, 40));
        s.pressure = 1013 + 25 * (0.5 - noise(p, 7, hours, 36));
        s.visibility = s.precipMm > 0 ? 4 + 6 * (1 - s.precipProb / 100) : 16 - s.cloud / 20;
        long[] sun = sun(p, local);
        s.day = time >= sun[0] && time < sun[1];
        double elevation = s.day ? Math.sin(Math.PI * (time - sun[0]) / (double) (sun[1] - sun[0])) : 0;
        s.uv = (int) Math.round(elevation * (12 - lat / 8) * (1 - s.cloud / 140));
        s.icon = icon(s);
        return s;
    }

    private static int icon(Sample s) {
        if (s.precipProb > 60) {
            return s.snow ? (s.day ? 22 : 44) : s.precipProb > 85 ? (s.day ? 15 : 41) : (s.day ? 18 : 40);
        }
        if (s.precipProb > 35) {
            return s.snow ? (s.day ? 22 : 44) : (s.day ? 12 : 39);
        }
        if (s.cloud > 85) {
            return 8;
        }
        if (s.cloud > 65) {
            return 7;
        }
        if (s.cloud > 40) {
            return s.day ? 6 : 38;
        }
        return s.cloud > 20 ? (s.day ? 3 : 35) : (s.day ? 1 : 33);
    }

    /** Sunrise and sunset (epoch ms) of the local day, from the latitude, longitude and date. */
    static long[] sun(Place p, ZonedDateTime local) {
        ZonedDateTime midnight = local.truncatedTo(ChronoUnit.DAYS);
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + local.getDayOfYear()) / 365.0);
        double x = -Math.tan(Math.toRadians(p.lat)) * Math.tan(decl);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, x)))) / 15;
        long noonUtcMs = midnight.withZoneSameLocal(ZoneOffset.UTC).toInstant().toEpochMilli()
                + (long) ((12 - p.lng / 15) * HOUR);
        long half = (long) (Math.max(0.2, Math.min(23.8, 2 * halfDay)) / 2 * HOUR);
        return new long[]{noonUtcMs - half, noonUtcMs + half};
    }

    static String phrase(int icon, String lang) {
        return PHRASES.get(icon)[langIndex(lang)];
    }

    /** Index of the language in LANGS; 0 (English) for the others. */
    static int langIndex(String lang) {
        for (int i = 0; i < LANGS.length; i++) {
            if (lang.startsWith(LANGS[i])) {
                return i;
            }
        }
        return 0;
    }

    private static String time(long ms, ZoneId zone) {
        return Instant.ofEpochMilli(ms).atZone(zone).format(ISO);
    }

    private static String link(Place p, String page) {
        return base + "/web/" + page + "/" + p.key;
    }

    private static Map<String, Object> metric(double value, String unit) {
        return obj("Value", Math.round(value * 10) / 10.0, "Unit", unit);
    }

    private static Map<String, Object> wind(double kmh, double deg, boolean container) {
        String dir = COMPASS[(int) Math.round(deg / 22.5) % 16];
        return obj("Speed", container ? obj("Metric", metric(kmh, "km/h")) : metric(kmh, "km/h"),
                "Direction", obj("Degrees", deg, "Localized", dir, "English", dir));
    }

    private static double realFeel(Sample s) {
        return s.temp - s.windKmh / 10 + (s.temp > 20 ? (s.humidity - 50) / 12 : 0);
    }

    private static String uvText(int uv) {
        return uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme";
    }

    // ------------------------------------------------------------------ endpoints

    static Map<String, Object> current(Place p, String lang, long now) {
        Sample s = sample(p, now);
        double min24 = Double.MAX_VALUE, max24 = -Double.MAX_VALUE, rain24 = 0;
        for (int h = 0; h < 24; h++) {
            Sample past = sample(p, now - h * HOUR);
            min24 = Math.min(min24, past.temp);
            max24 = Math.max(max24, past.temp);
            rain24 += past.precipMm;
        }
        Map<String, Object> range = obj("Minimum", obj("Metric", metric(min24, "C")), "Maximum", obj("Metric", metric(max24, "C")));
        return obj("LocalObservationDateTime", time(now, p.zone), "EpochTime", now / 1000,
                "WeatherText", phrase(s.icon, lang), "WeatherIcon", s.icon, "IsDayTime", s.day,
                "Temperature", obj("Metric", metric(s.temp, "C")),
                "RealFeelTemperature", obj("Metric", metric(realFeel(s), "C")),
                "RealFeelTemperatureShade", obj("Metric", metric(realFeel(s) - 2, "C")),
                "RelativeHumidity", Math.round(s.humidity), "DewPoint", obj("Metric", metric(s.dewPoint, "C")),
                "Wind", wind(s.windKmh, s.windDeg, true), "WindGust", wind(s.gustKmh, s.windDeg, true),
                "UVIndex", s.uv, "UVIndexText", uvText(s.uv),
                "Visibility", obj("Metric", metric(s.visibility, "km")), "CloudCover", Math.round(s.cloud),
                "Ceiling", obj("Metric", metric(300 + (100 - s.cloud) * 90, "m")),
                "Pressure", obj("Metric", metric(s.pressure, "mb")),
                "PressureTendency", obj("LocalizedText", sample(p, now - 3 * HOUR).pressure < s.pressure ? "Rising" : "Falling"),
                "Past24HourTemperatureDeparture", obj("Metric", metric(s.temp - sample(p, now - 24 * HOUR).temp, "C")),
                "ApparentTemperature", obj("Metric", metric(realFeel(s) + 1, "C")),
                "WindChillTemperature", obj("Metric", metric(Math.min(s.temp, realFeel(s)), "C")),
                "WetBulbTemperature", obj("Metric", metric((s.temp + s.dewPoint) / 2, "C")),
                "Precip1hr", obj("Metric", metric(s.precipMm, "mm")),
                "PrecipitationSummary", obj("Precipitation", obj("Metric", metric(s.precipMm, "mm")),
                        "PastHour", obj("Metric", metric(s.precipMm, "mm")),
                        "Past24Hours", obj("Metric", metric(rain24, "mm"))),
                "TemperatureSummary", obj("Past6HourRange", range, "Past12HourRange", range, "Past24HourRange", range),
                "MobileLink", link(p, "current"), "Link", link(p, "current"));
    }

    static List<Object> hourly(Place p, String lang, long now) {
        List<Object> list = new ArrayList<>();
        long first = (now / HOUR + 1) * HOUR;
        for (int i = 0; i < 72; i++) {
            long t = first + i * HOUR;
            Sample s = sample(p, t);
            list.add(obj("DateTime", time(t, p.zone), "EpochDateTime", t / 1000, "WeatherIcon", s.icon,
                    "IconPhrase", phrase(s.icon, lang), "IsDaylight", s.day,
                    "Temperature", metric(s.temp, "C"), "RealFeelTemperature", metric(realFeel(s), "C"),
                    "WetBulbTemperature", metric((s.temp + s.dewPoint) / 2, "C"), "DewPoint", metric(s.dewPoint, "C"),
                    "Wind", wind(s.windKmh, s.windDeg, false), "WindGust", wind(s.gustKmh, s.windDeg, false),
                    "RelativeHumidity", Math.round(s.humidity), "Visibility", metric(s.visibility, "km"),
                    "Ceiling", metric(300 + (100 - s.cloud) * 90, "m"), "UVIndex", s.uv, "UVIndexText", uvText(s.uv),
                    "PrecipitationProbability", Math.round(s.precipProb),
                    "RainProbability", s.snow ? 0 : Math.round(s.precipProb),
                    "SnowProbability", s.snow ? Math.round(s.precipProb) : 0, "IceProbability", 0,
                    "TotalLiquid", metric(s.precipMm, "mm"), "Rain", metric(s.snow ? 0 : s.precipMm, "mm"),
                    "Snow", metric(s.snow ? s.precipMm : 0, "cm"), "Ice", metric(0, "mm"),
                    "CloudCover", Math.round(s.cloud),
                    "MobileLink", link(p, "hourly"), "Link", link(p, "hourly")));
        }
        return list;
    }

    /** One half of a day (day or night) summed over its hours. */
    private static Map<String, Object> halfDay(Place p, long from, long to, String lang, boolean day) {
        double prob = 0, mm = 0, cloud = 0, wind = 0, gust = 0, deg = 0;
        int hoursOfRain = 0, n = 0;
        boolean snow = false;
        Sample worst = null;
        for (long t = from; t < to; t += HOUR, n++) {
            Sample s = sample(p, t);
            prob = Math.max(prob, s.precipProb);
            mm += s.precipMm;
            cloud += s.cloud;
            wind = Math.max(wind, s.windKmh);
            gust = Math.max(gust, s.gustKmh);
            deg = s.windDeg;
            hoursOfRain += s.precipMm > 0 ? 1 : 0;
            snow |= s.snow && s.precipMm > 0;
            if (worst == null || s.precipProb > worst.precipProb || s.cloud > worst.cloud) {
                worst = s;
            }
        }
        worst.day = day;
        worst.precipProb = prob;
        worst.cloud = cloud / Math.max(1, n);
        int icon = icon(worst);
        String text = phrase(icon, lang);
        return obj("Icon", icon, "IconPhrase", text, "ShortPhrase", text, "LongPhrase", text,
                "PrecipitationProbability", Math.round(prob), "ThunderstormProbability", Math.round(Math.max(0, prob - 70)),
                "RainProbability", snow ? 0 : Math.round(prob), "SnowProbability", snow ? Math.round(prob) : 0,
                "IceProbability", 0, "Wind", wind(wind, deg, false), "WindGust", wind(gust, deg, false),
                "TotalLiquid", metric(mm, "mm"), "Rain", metric(snow ? 0 : mm, "mm"), "Snow", metric(snow ? mm : 0, "cm"),
                "Ice", metric(0, "mm"), "HoursOfPrecipitation", hoursOfRain, "HoursOfRain", snow ? 0 : hoursOfRain,
                "HoursOfSnow", snow ? hoursOfRain : 0, "HoursOfIce", 0, "CloudCover", Math.round(cloud / Math.max(1, n)));
    }

    static Map<String, Object> daily(Place p, String lang, long now) {
        List<Object> days = new ArrayList<>();
        ZonedDateTime today = Instant.ofEpochMilli(now).atZone(p.zone).truncatedTo(ChronoUnit.DAYS);
        double hottest = -Double.MAX_VALUE, wettest = 0;
        ZonedDateTime hottestDay = today, wettestDay = null;
        for (int d = 0; d < 10; d++) {
            ZonedDateTime date = today.plusDays(d);
            long start = date.toInstant().toEpochMilli(), end = date.plusDays(1).toInstant().toEpochMilli();
            long[] sun = sun(p, date);
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, mm = 0;
            int uv = 0;
            for (long t = start; t < end; t += HOUR) {
                Sample s = sample(p, t);
                min = Math.min(min, s.temp);
                max = Math.max(max, s.temp);
                mm += s.precipMm;
                uv = Math.max(uv, s.uv);
            }
            if (max > hottest) {
                hottest = max;
                hottestDay = date;
            }
            if (mm > wettest && mm > 2) {
                wettest = mm;
                wettestDay = date;
            }
            double moonAge = ((date.toInstant().toEpochMilli() - 947182440000L) / 86400000.0) % 29.530588;
            long moonRise = sun[0] + (long) (moonAge / 29.530588 * 24 * HOUR);
            double mean = (min + max) / 2;
            days.add(obj("Date", time(start, p.zone), "EpochDate", start / 1000,
                    "Sun", obj("Rise", time(sun[0], p.zone), "EpochRise", sun[0] / 1000, "Set", time(sun[1], p.zone), "EpochSet", sun[1] / 1000),
                    "Moon", obj("Rise", time(moonRise, p.zone), "EpochRise", moonRise / 1000,
                            "Set", time(moonRise + 12 * HOUR, p.zone), "EpochSet", (moonRise + 12 * HOUR) / 1000,
                            "Phase", moonPhase(moonAge), "Age", (int) moonAge),
                    "Temperature", obj("Minimum", metric(min, "C"), "Maximum", metric(max, "C")),
                    "RealFeelTemperature", obj("Minimum", metric(min - 2, "C"), "Maximum", metric(max + 1, "C")),
                    "RealFeelTemperatureShade", obj("Minimum", metric(min - 2, "C"), "Maximum", metric(max - 1, "C")),
                    "HoursOfSun", Math.round((sun[1] - sun[0]) / (double) HOUR * (1 - mm / 40)),
                    "DegreeDaySummary", obj("Heating", metric(Math.max(0, 18 - mean), "C"), "Cooling", metric(Math.max(0, mean - 18), "C")),
                    "AirAndPollen", airAndPollen(p, d, uv, date),
                    "Day", halfDay(p, sun[0], sun[1], lang, true),
                    "Night", halfDay(p, sun[1], sun[0] + 24 * HOUR, lang, false),
                    "MobileLink", link(p, "daily"), "Link", link(p, "daily")));
        }
        String text = wettestDay != null
                ? headline(lang, 1, wettestDay)
                : headline(lang, 0, hottestDay) + " " + Math.round(hottest) + "°";
        ZonedDateTime effective = wettestDay != null ? wettestDay : hottestDay;
        return obj("Headline", obj("EffectiveDate", time(effective.toInstant().toEpochMilli(), p.zone),
                        "EffectiveEpochDate", effective.toEpochSecond(), "Severity", wettestDay != null ? 4 : 7,
                        "Text", text, "Category", wettestDay != null ? "rain" : "heat",
                        "EndDate", time(effective.plusDays(1).toInstant().toEpochMilli(), p.zone),
                        "EndEpochDate", effective.plusDays(1).toEpochSecond(),
                        "MobileLink", link(p, "daily"), "Link", link(p, "daily")),
                "DailyForecasts", days);
    }

    private static String headline(String lang, int kind, ZonedDateTime day) {
        String[][] texts = {
                {"Warmest on %s:", "Am wärmsten am %s:", "Le plus chaud %s :", "Más cálido el %s:"},
                {"Rain expected on %s", "Regen erwartet am %s", "Pluie attendue %s", "Lluvia prevista el %s"}};
        int i = langIndex(lang);
        return String.format(texts[kind][i], day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.forLanguageTag(LANGS[i])));
    }

    private static String moonPhase(double age) {
        String[] phases = {"New", "WaxingCrescent", "First", "WaxingGibbous", "Full", "WaningGibbous", "Last", "WaningCrescent"};
        return phases[(int) Math.round(age / 29.530588 * 8) % 8];
    }

    private static List<Object> airAndPollen(Place p, int day, int uv, ZonedDateTime date) {
        String[] categories = {"Low", "Moderate", "High", "Very High"};
        List<Object> list = new ArrayList<>();
        String[] names = {"AirQuality", "Grass", "Mold", "Ragweed", "Tree"};
        boolean spring = (date.getMonthValue() - (p.lat >= 0 ? 0 : 6) + 12) % 12 >= 3
                && (date.getMonthValue() - (p.lat >= 0 ? 0 : 6) + 12) % 12 <= 8;
        for (int i = 0; i < names.length; i++) {
            double v = Math.floor(noise(p, 20 + i, day * 24, 48) * (spring || i == 0 ? 120 : 20));
            int c = (int) Math.min(3, v / 30);
            list.add(obj("Name", names[i], "Value", v, "Category", categories[c], "CategoryValue", c + 1));
        }
        list.add(obj("Name", "UVIndex", "Value", uv, "Category", uvText(uv), "CategoryValue", Math.min(4, uv / 3 + 1)));
        return list;
    }

    /** Alerts for heat, frost, wind and heavy rain in the next 72 hours. */
    static List<Object> alerts(Place p, String lang, long now) {
        List<Object> list = new ArrayList<>();
        String[][] kinds = {
                {"HEA", "Heat", "High temperatures", "Temperatures above 33 °C are expected."},
                {"FRO", "Frost", "Severe frost", "Temperatures below -10 °C are expected."},
                {"WIN", "Wind", "Strong wind", "Gusts above 65 km/h are expected."},
                {"RAI", "Rain", "Heavy rain", "More than 4 mm of rain an hour is expected."}};
        long[] start = new long[4], end = new long[4];
        for (int h = 0; h < 72; h++) {
            long t = (now / HOUR + h) * HOUR;
            Sample s = sample(p, t);
            boolean[] hit = {s.temp > 33, s.temp < -10, s.gustKmh > 65, s.precipMm > 4};
            for (int k = 0; k < 4; k++) {
                if (hit[k]) {
                    if (start[k] == 0) {
                        start[k] = t;
                    }
                    end[k] = t + HOUR;
                }
            }
        }
        for (int k = 0; k < 4; k++) {
            if (start[k] == 0) {
                continue;
            }
            list.add(obj("AlertID", Math.abs((long) (p.key + kinds[k][0] + start[k]).hashCode()),
                    "Description", obj("English", kinds[k][2], "Localized", kinds[k][2]),
                    "Category", kinds[k][1], "Class", kinds[k][1], "Type", kinds[k][1], "TypeID", kinds[k][0],
                    "SourceId", 1, "Source", "Stand-in weather service", "CountryCode", p.countryId, "Level", "Yellow",
                    "Priority", k + 1, "Disclaimer", "Computed by the stand-in weather server.",
                    "Color", obj("Red", 255, "Green", 200, "Blue", 0, "Hex", "#FFC800", "Name", "Yellow"),
                    "HaveReadyStatements", false,
                    "Area", List.of(obj("Name", p.name, "Summary", kinds[k][2] + " in " + p.name,
                            "StartTime", time(start[k], p.zone), "EpochStartTime", start[k] / 1000,
                            "EndTime", time(end[k], p.zone), "EpochEndTime", end[k] / 1000,
                            "LanguageCode", lang, "LastAction", obj("English", "New", "Localized", "New"),
                            "Text", kinds[k][3])),
                    "MobileLink", link(p, "alerts"), "Link", link(p, "alerts")));
        }
        return list;
    }

    /** Five days of six life indices, each rated from that day's weather. */
    static List<Object> indices(Place p, String lang, long now) {
        String[] names = {"Running", "Umbrella", "Sun Protection", "Outdoor Activity", "Driving", "Comfort"};
        String[] categories = {"Poor", "Fair", "Good", "Very Good", "Excellent"};
        List<Object> list = new ArrayList<>();
        ZonedDateTime today = Instant.ofEpochMilli(now).atZone(p.zone).truncatedTo(ChronoUnit.DAYS);
        for (int d = 0; d < 5; d++) {
            ZonedDateTime date = today.plusDays(d);
            Sample s = sample(p, date.plusHours(14).toInstant().toEpochMilli());
            double comfort = 10 - Math.min(10, Math.abs(s.temp - 21) / 2);
            double[] values = {comfort - s.precipProb / 25, s.precipProb / 10, s.uv, comfort - s.windKmh / 10,
                    10 - s.precipProb / 15 - (s.visibility < 5 ? 3 : 0), comfort - Math.abs(s.humidity - 50) / 15};
            for (int i = 0; i < names.length; i++) {
                double v = Math.max(0, Math.min(10, Math.round(values[i] * 10) / 10.0));
                boolean ascending = i == 1 || i == 2;
                int c = (int) Math.min(4, (ascending ? 10 - v : v) / 2.01);
                list.add(obj("LocalDateTime", time(date.toInstant().toEpochMilli(), p.zone),
                        "EpochDateTime", date.toEpochSecond(), "ID", i + 1, "Name", names[i], "Ascending", ascending,
                        "Category", categories[c], "CategoryValue", c + 1, "Value", v,
                        "Text", names[i] + ": " + categories[c], "MobileLink", link(p, "indices"), "Link", link(p, "indices")));
            }
        }
        return list;
    }

    /** The last six half-hourly satellite images; each image is drawn from the cloud cover. */
    static Map<String, Object> maps(Place p, long now) {
        List<Object> images = new ArrayList<>();
        long last = now / (30 * 60_000L) * (30 * 60_000L);
        for (int i = 5; i >= 0; i--) {
            long t = last - i * 30 * 60_000L;
            String local = Instant.ofEpochMilli(t).atZone(p.zone).format(ISO);
            images.add(obj("Date", local, "Url", base + "/maps/image/" + t + "/" + p.key));
        }
        return obj("Satellite", obj("Images", images), "MobileLink", link(p, "maps"), "Link", link(p, "maps"));
    }

    static byte[] mapImage(Place p, long time) {
        int size = 64;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        double hours = time / (double) HOUR;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                Place cell = new Place();
                cell.key = p.key + "/" + (x / 8) + "," + (y / 8);
                int c = (int) (255 * noise(cell, 1, hours, 9));
                img.setRGB(x, y, (c << 16) | (c << 8) | Math.min(255, c + 60));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
