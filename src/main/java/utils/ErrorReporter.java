/*
 * Writes failures the app caught to the Android error log under the tag ErrorReporter, with the
 * stack trace when there is one.
 */
package utils;

import android.util.Log;

/**
 * Reports a failure that the app caught and carried on after: it goes to the system log.
 */
public class ErrorReporter {
    public static void report(Throwable e) {
        Log.e("ErrorReporter", String.valueOf(e), e);
    }

    /** Reports a failure that has no exception, only its description. */
    public static void logMessage(String message) {
        Log.e("ErrorReporter", message);
    }
}
