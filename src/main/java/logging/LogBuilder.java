/*
 * Helpers for debug logging: a StringBuilder seeded with a message, and a one-line debug log.
 */
package logging;

import android.util.Log;

/** Debug log lines of the web pages: a message builder and a one-value log. */
public final class LogBuilder {
    public static StringBuilder newBuilder(String message) {
        return new StringBuilder(message);
    }

    public static void logValue(String message, int value, String tag) {
        // Joins without a separator, so logValue("count=", 3, tag) logs "count=3".
        Log.d(tag, message + value);
    }
}
