package app.pool;

// Trace hooks that do nothing in this build.
public final class Logs {

    /**
     * These methods do nothing, so calls to them have no effect at run time.
     */
    public static void log(String log) {
    }

    public static void logValue(String fmt, Object value) {
    }

    public static void logValues(String fmt, Object first, Object second, Object third) {
    }

    public static void flush() {
    }
}
