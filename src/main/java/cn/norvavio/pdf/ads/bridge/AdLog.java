package cn.norvavio.pdf.ads.bridge;

import android.util.Log;

/**
 * Log of the ad aggregation. Debug and info lines appear only while logging is switched on (the
 * ad SDK settings screen does that); errors always appear.
 */
public final class AdLog {
    private static volatile boolean sEnabled;

    private AdLog() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
