/*
 * Formats epoch milliseconds with the pattern that a Format constant holds, in the US locale so
 * the output does not change with the device language.
 */
package com.velberia.support.stat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    public enum Format {
        YMD_HH_MM_SS_SSS_Z("yyyy-MM-dd HH:mm:ss.SSS Z");

        final String pattern;

        Format(String pattern) {
            this.pattern = pattern;
        }
    }

    private DateUtil() {
    }

    public static String format(long timeMillis, Format format) {
        // A new formatter is made for each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        return new SimpleDateFormat(format.pattern, Locale.US).format(new Date(timeMillis));
    }
}
