/*
 * Tests the configuration's uiMode bits under mask 0x30 against 32, and returns false for a null
 * context.
 */
package app.tools;

import android.content.Context;

import app.context.BuildConfig;

public final class DarkModeUtil {
    final static boolean DEBUG = BuildConfig.DEBUG;
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getResources().getConfiguration().uiMode & 0x30) == 32;
    }
}
