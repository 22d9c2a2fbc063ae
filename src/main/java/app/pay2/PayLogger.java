/*
 * Filters pay-module log calls by one global threshold before passing them to Logger under the
 * "PayModule" tag.
 */
package app.pay2;

import app.log.Logger;

public class PayLogger {
    /**
     * A call at level L is logged only when logLevel >= L. INFO (3) sits above ERROR (2), so
     * setLogLevel(2) keeps debug and error but drops info; the default of 4 logs all three.
     */
    public static int DEBUG = 1;
    public static int INFO = 3;
    public static int ERROR = 2;

    public static String tag = "PayModule";
    public static int logLevel = 4;

    public static void debug(String content) {
        if (logLevel >= DEBUG) {
            Logger.debug(tag, content);
        }
    }

    public static void info(String content) {
        if (logLevel >= INFO) {
            Logger.info(tag, content);
        }
    }

    public static void error(String content, Throwable throwable) {
        if (logLevel >= ERROR) {
            Logger.error(tag, content, throwable);
        }
    }

    public static void setLogLevel(int logLevel) {
        PayLogger.logLevel = logLevel;
    }
}
