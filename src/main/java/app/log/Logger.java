/*
 * Static log calls at verbose, debug, info, warn and error priority. Most of the public methods
 * are other names that all end in the private write method. write checks LogHelper.isLoggable on
 * every call, so nothing is formatted or printed while it is false. A line logged with a throwable
 * carries its stack trace after the message.
 */
package app.log;

import android.util.Log;

import util.log.LogHelper;

/**
 * Static log calls. Lines go to the Android log only while LogHelper.isLoggable() holds.
 */
public final class Logger {

    private Logger() {
    }

    public static boolean isDebug() {
        return LogHelper.isLoggable();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    /**
     * This is the one sink for every public method, and priority is one of the android.util.Log
     * levels.
     */
    private static void write(int priority, String tag, String msg, Throwable t) {
        if (!isDebug()) {
            return;
        }
        // String.valueOf turns a null message into the text "null" instead of failing.
        String text = String.valueOf(msg);
        if (t != null) {
            // The trace follows on new lines, so one log entry holds both the message and the
            // trace.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        // A null tag falls back to "KSLog", the same tag that log(String) uses.
        Log.println(priority, tag == null ? "KSLog" : tag, text);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug("KSLog", msg);
    }

    public static void logD(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * This logs at the same priority as verbose.
     */
    public static void trace(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        write(Log.WARN, tag, msg, t);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warnWithCause(String tag, String msg, Throwable t) {
        warn(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    /**
     * This routes through logError, so the message text comes from the throwable itself.
     */
    public static void error(String tag, Throwable t) {
        logError(tag, t);
    }

    public static void e(String tag, Throwable t) {
        logError(tag, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void printError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, Throwable t) {
        // The throwable's own message becomes the text. A null throwable logs "null" with no
        // trace, and a throwable without a message logs "null" followed by its trace.
        error(tag, t == null ? null : t.getMessage(), t);
    }

    public static void logException(String tag, Throwable t) {
        logError(tag, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
