package imageloader;

import app.log.Logger3;

public class ImageLogger {

    /**
     * A compile-time false, so logDebug never logs. Every level prefixes messages with
     * "[ImageLoader] ".
     */
    public static final boolean DEBUG_ENABLED = false;

    public static void logVerbose(String tag, String msg) {
        Logger3.verbose(tag, "[ImageLoader] " + msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger3.info(tag, "[ImageLoader] " + msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Logger3.error(tag, "[ImageLoader] " + msg, e);
    }

    public static void logDebug(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Logger3.debug(tag,  "[ImageLoader] " + msg);
        }
    }
}
