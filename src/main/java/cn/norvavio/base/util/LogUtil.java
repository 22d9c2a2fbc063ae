package cn.norvavio.base.util;

import android.util.Log;

import cn.norvavio.base.BaseConfig;

/** Debug log lines, written only in debuggable builds. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        if (BaseConfig.DEBUG) {
            Log.d(tag, message);
        }
    }
}
