package utils;

import android.util.Log;

/**
 * Reports an exception that the app caught and carried on after: it goes to the system log.
 */
public class ErrorReporter {
    public static void report(Throwable e) {
        Log.e("ErrorReporter", String.valueOf(e), e);
    }
}
