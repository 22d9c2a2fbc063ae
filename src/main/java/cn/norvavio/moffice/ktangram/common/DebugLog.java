/*
 * Global on/off switch around android.util.Log. Each level method returns at once unless ENABLE is
 * true, so nothing is logged until setDebug(true) is called. ENABLE is a public mutable static,
 * and callers such as AiControlUtil read it directly to skip building message strings.
 */
package cn.norvavio.moffice.ktangram.common;

import android.util.Log;

public final class DebugLog {

    /**
     * Throws even when reached through reflection; the class is static-only.
     */
    private DebugLog() { throw new RuntimeException("cannot invoke"); }

    /**
     * Off by default; every method below checks it on each call.
     */
    public static boolean ENABLE = false;

    public static void setDebug(boolean debug) {
        ENABLE = debug;
    }

    /**
     * Each pair of overloads passes the tag, the message and optionally a throwable to the Log
     * method of the same level.
     */
    public static void v(String tag, String msg) {
        if (!ENABLE) { return; }
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (!ENABLE) { return; }
        Log.v(tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        if (!ENABLE) { return; }
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (!ENABLE) { return; }
        Log.d(tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        if (!ENABLE) { return; }
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (!ENABLE) { return; }
        Log.i(tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        if (!ENABLE) { return; }
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (!ENABLE) { return; }
        Log.e(tag, msg, throwable);
    }

    public static void w(String tag, String msg) {
        if (!ENABLE) { return; }
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (!ENABLE) { return; }
        Log.w(tag, msg, throwable);
    }

}
