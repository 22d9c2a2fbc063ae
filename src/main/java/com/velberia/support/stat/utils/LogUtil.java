/*
 * Sends Android log output under one tag, gated by a volatile flag so that a switch made on one
 * thread is seen by calls on other threads. d builds its message only while output is on.
 */
package com.velberia.support.stat.utils;

import android.util.Log;

/**
 * Debug log of the statistics module; messages use "{}" placeholders filled by the arguments in
 * order. Output is on only after setOut(true).
 */
public final class LogUtil {
    private static final String TAG = "StatAgent";
    private static volatile boolean sOut;

    private LogUtil() {
    }

    public static void setOut(boolean out) {
        sOut = out;
    }

    public static void d(String format, Object... args) {
        if (sOut) {
            Log.d(TAG, fill(format, args));
        }
    }

    public static void e(String msg, Throwable t) {
        if (sOut) {
            Log.e(TAG, String.valueOf(msg), t);
        }
    }

    private static String fill(String format, Object... args) {
        // With no format or no arguments, the format is returned as it is, and a null format
        // becomes "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int index = format.indexOf("{}", start);
            // Extra arguments are dropped, and extra placeholders stay in the text: "a={} b={}"
            // with the single argument 5 appends "a=" and 5, moves start to 4, then adds " b={}",
            // giving "a=5 b={}".
            if (index < 0) {
                break;
            }
            sb.append(format, start, index).append(arg);
            start = index + 2;
        }
        return sb.append(format.substring(start)).toString();
    }
}
