/*
 * Wrapper over android.util.Log with the fixed tag KNetLog. d, w and e print only while sEnableLog
 * is true; the *File variants always print.
 */
package com.mopub.network.log;

import android.util.Log;

/**
 * Log output of the network library. The *File variants are the ones kept in release builds.
 */
public class LogWrapper {
    private static final String TAG = "KNetLog";

    /**
     * Off by default, so d, w and e stay silent until the host app sets it.
     */
    public static boolean sEnableLog = false;
    public static boolean sEnablePostLog = false;

    public static void d(String msg) {
        if (sEnableLog) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        // Passing a null throwable makes Log.w print only the message.
        w(msg, null);
    }

    public static void w(String msg, Throwable t) {
        if (sEnableLog) {
            Log.w(TAG, msg, t);
        }
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable t) {
        if (sEnableLog) {
            Log.e(TAG, msg, t);
        }
    }

    public static void dFile(String msg) {
        Log.d(TAG, msg);
    }

    public static void wFile(String msg) {
        Log.w(TAG, msg);
    }

    public static void eFile(String msg) {
        Log.e(TAG, msg);
    }

    public static void eFile(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
