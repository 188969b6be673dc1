/*
 * startAll skips properties already set and classes not on the classpath; PromoServer starts once,
 * so its four properties share one address.
 */
package stubs.server;

/**
 * Starts every stand-in server of stubs/server on this machine and points the app at each through
 * the system property that the app reads for that address. Used by the start command.
 */
public final class StandIns {

    /** Server class and the system property that takes its base address. */
    private static final String[][] SERVERS = {
            {"stubs.server.WeatherServer", "weather.api.base"},
            {"stubs.server.AqiServer", "aqi.api.base"},
            {"stubs.server.PromoServer", "crisis.config.base"},
            {"stubs.server.PromoServer", "crisis.debug.base"},
            {"stubs.server.PromoServer", "promotion.update.base"},
            {"stubs.server.PromoServer", "statistics.api.base"},
            {"stubs.server.ThemeServer", "widget.theme.host"},
            {"stubs.server.JmaServer", "jma.base"},
    };

    private StandIns() {
    }

    public static synchronized void startAll() throws Exception {
        for (String[] server : SERVERS) {
            if (System.getProperty(server[1]) != null) {
                continue;
            }
            Class<?> cls;
            try {
                cls = Class.forName(server[0]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            String base = (String) cls.getMethod("start").invoke(null);
            System.setProperty(server[1], base);
        }
    }
}
