/*
 * Lenient parsers that turn text into a boolean, int or long, returning the caller's default
 * instead of throwing on null or malformed input.
 */
package cn.norvavio.pdf.share.util;

import android.text.TextUtils;

public final class TextUtil {
    /**
     * Non-empty text other than "true" in any letter case yields false, not the default; only null
     * or empty text returns defValue.
     */
    public static boolean parseBoolean(CharSequence s, boolean defValue) {
        try {
            if (TextUtils.isEmpty(s)) {
                return defValue;
            }
            return Boolean.parseBoolean(s.toString());
        } catch (Exception ignored) {
            return defValue;
        }
    }

    /**
     * A null argument throws inside the try and also returns the default, as do "12a" and any
     * value outside int range.
     */
    public static int parseInt(CharSequence s, int defValue) {
        try {
            return Integer.parseInt(s.toString());
        } catch (Exception ignored) {
            return defValue;
        }
    }

    /**
     * Behaves like parseInt but with long range.
     */
    public static long parseLong(CharSequence s, long defValue) {
        try {
            return Long.parseLong(s.toString());
        } catch (Exception ignored) {
            return defValue;
        }
    }
}
