/*
 * Thin static wrappers over android.util.Log at debug, info, warn and error levels, with and
 * without a throwable.
 */
package log;

import android.util.Log;

/** Writes to the system log under the caller's tag. */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log; every
        // method here does the same.
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message, Throwable error) {
        Log.d(tag, String.valueOf(message), error);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, String.valueOf(message), error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }
}
