/*
 * Static conversion helpers: string-to-number parsers that return a caller default instead of
 * throwing, dp/sp/px unit conversions based on the context's display metrics, and a lowercase hex
 * encoder for byte arrays. The class cannot be instantiated.
 */
package cn.norvavio.moffice.ktangram.common;

import android.content.Context;

public final class Convert {
    /**
     * Throws even when reached through reflection, which keeps the class static-only.
     */
    private Convert() { throw new UnsupportedOperationException("Can't instance!"); }

    /**
     * Any parse failure, including null or out-of-range text, returns def, which may itself be
     * null; for example, string2Byte("300", 7) gives 7.
     */
    public static Byte string2Byte(String byteValue, Byte def) {
        try {
            return Byte.valueOf(byteValue);
        } catch (Exception e) {
            // ignored ex
        }
        return def;
    }

    public static Short string2Short(String shortValue, Short def) {
        try {
            return Short.valueOf(shortValue);
        } catch (Exception e) {
            // ignored ex
        }
        return def;
    }

    /**
     * Only base-10 integer text parses, so "12.5" returns def.
     */
    public static Integer string2Int(String intValue, Integer def) {
        try {
            return Integer.valueOf(intValue);
        } catch (Exception e) {
            // ignored ex
        }
        return def;
    }

    public static Long string2Long(String longValue, Long def) {
        try {
            return Long.valueOf(longValue);
        } catch (Exception e) {
            // ignored ex
        }
        return def;
    }

    public static Float string2Float(String floatValue, Float def) {
        try {
            return Float.valueOf(floatValue);
        } catch (Exception e) {
            // ignored ex
        }
        return def;
    }

    public static Double string2Double(String doubleValue, Double def) {
        try {
            return Double.valueOf(doubleValue);
        } catch (Exception e) {
            // ignored ex
        }
        return def;
    }


    /* unit convert */

    public static int dp2px(Context context, float dpValue) {
        // A null context returns -1 instead of throwing.
        if (context == null) {
            return -1;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        if (context == null) {
            return -1;
        }
        // sp uses scaledDensity, which includes the user's font scale, while the dp conversions
        // use density.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps the signed byte to 0–255, and values below 0x10 get a leading
            // zero so every byte takes exactly two digits; for example, {-1, 10} gives "ff0a".
            int readBytes = b & 0xFF;
            if (readBytes < 0x10) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(readBytes));
        }
        return builder.toString();
    }
}
