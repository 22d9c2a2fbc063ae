// Stand-in for the MoPub SDK's MoPubLog (not served): writes to android.util.Log under the tag "MoPub".
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    public enum LogLevel { DEBUG, INFO, NONE }

    /**
     * Only CUSTOM and ERROR exist here; the library's SdkLogEvent lists many more events, such as
     * SDK init and ad load stages.
     */
    public enum SdkLogEvent { CUSTOM, ERROR }

    private static final String TAG = "MoPub";
    private static volatile LogLevel level = LogLevel.INFO;

    private MoPubLog() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static LogLevel getLogLevel() {
        return level;
    }

    public static void d(String message) {
        d(message, null);
    }

    public static void d(String message, Throwable t) {
        if (level == LogLevel.DEBUG) {
            Log.d(TAG, String.valueOf(message), t);
        }
    }

    public static void i(String message) {
        if (level != LogLevel.NONE) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void w() {
        w("", null);
    }

    public static void w(String message, Throwable t) {
        if (level != LogLevel.NONE) {
            Log.w(TAG, String.valueOf(message), t);
        }
    }

    public static void e(String message) {
        e(message, null);
    }

    public static void e(Throwable t) {
        e(t == null ? null : t.getMessage(), t);
    }

    public static void e(String message, Throwable t) {
        if (level != LogLevel.NONE) {
            Log.e(TAG, String.valueOf(message), t);
        }
    }

    public static void log(SdkLogEvent event, Object... args) {
        StringBuilder sb = new StringBuilder(event.name());
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        if (event == SdkLogEvent.ERROR) {
            e(sb.toString());
        } else {
            d(sb.toString());
        }
    }
}
