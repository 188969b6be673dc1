/*
 * report writes the throwable and its stack trace to the error log under the tag ErrorReporter,
 * and never rethrows it.
 */
package utils;

import android.util.Log;

/** Reports a caught failure of a page; the app has no crash service, so it goes to the log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable th) {
        Log.e("ErrorReporter", "caught", th);
    }
}
