/*
 * Thin wrappers over Logger that prefix every message with an image-loader marker; debug output is
 * gated by a compile-time flag.
 */
package imageloader;

import app.log.Logger;

public class ImageLogger {

    /**
     * Constant false, so logDebug does nothing and its body can be dropped at compile time.
     */
    public static final boolean DEBUG_ENABLED = false;

    public static void logVerbose(String tag, String msg) {
        Logger.verbose(tag, "[ImageLoader] " + msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger.info(tag, "[ImageLoader] " + msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Logger.error(tag, "[ImageLoader] " + msg, e);
    }

    public static void logDebug(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Logger.debug(tag,  "[ImageLoader] " + msg);
        }
    }
}
