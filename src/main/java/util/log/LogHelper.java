/*
 * Sends error, warning and debug messages either to an SLF4J logger named after the tag or to
 * android.util.Log, chosen by useSlf4jLogger. The SLF4J branch logs in every build, while the
 * Android branch logs only when isLoggable() is true. Debug messages go to SLF4J at info level.
 */
package util.log;

import android.text.TextUtils;
import android.util.Log;

import app.context.BuildConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHelper {

    /**
     * Private and not assigned anywhere in this class, so every call takes the android.util.Log
     * branch.
     */
    private static boolean useSlf4jLogger = false;


    private static String resolveTag(String tag) {
        // TextUtils.isEmpty treats both null and "" as empty, so either becomes "KSLog".
        tag = TextUtils.isEmpty(tag) ? "KSLog" : tag;
        return tag;
    }


    public static void logError(String tag, String message) {

        tag = resolveTag(tag);

        if (useSlf4jLogger) {
            Logger logger = LoggerFactory.getLogger(tag);
            logger.error(message);
        } else {
            if (isLoggable()) {
                Log.e(tag, message);
            }
        }

    }

    public static void logErrorWithThrowable(String tag, String message, Throwable t) {

        tag = resolveTag(tag);

        if (useSlf4jLogger) {
            Logger logger = LoggerFactory.getLogger(tag);
            logger.error(message, t);
        } else {
            if (isLoggable()) {
                Log.e(tag, message, t);
            }
        }

    }

    public static void logDebug(String tag, String message) {

        tag = resolveTag(tag);

        if (useSlf4jLogger) {
            Logger logger = LoggerFactory.getLogger(tag);
            logger.info(message);
        } else {
            if (isLoggable()) {
                Log.d(tag, message);
            }
        }

    }

    /**
     * Android logging is enabled unless BuildConfig.isRelease is set.
     */
    public static boolean isLoggable() {
        return !BuildConfig.isRelease;
    }

    public static void logWarn(String tag, String message) {

        tag = resolveTag(tag);

        if (useSlf4jLogger) {
            Logger logger = LoggerFactory.getLogger(tag);
            logger.warn(message);
        } else {
            if (isLoggable()) {
                Log.w(tag, message);
            }
        }
    }

}
