/*
 * Wraps Android's Base64 with the NO_WRAP flag by default, so the output has no line breaks. Null
 * or empty input yields an empty array or empty string instead of an error. String inputs are
 * converted with the platform default charset; for example, encode2String("ab") returns "YWI=".
 */
package com.mopub.network.util;

import android.text.TextUtils;
import android.util.Base64;

public final class KBase64 {

    private KBase64() {
        throw new UnsupportedOperationException("Can't instance!");
    }

    public static byte[] decode2Bytes(String sourceString) {
        if (sourceString == null || sourceString.length() == 0) {
            return new byte[0];
        }
        return decode2Bytes(sourceString.getBytes());
    }

    public static byte[] encode2Bytes(String string) {
        if (TextUtils.isEmpty(string)) {
            return new byte[0];
        }
        return encode2Bytes(string.getBytes());
    }

    public static String encode2String(byte[] sourceByte) {
        if (sourceByte == null || sourceByte.length == 0) {
            return "";
        }
        String result = "";
        try {
            result = Base64.encodeToString(sourceByte, Base64.NO_WRAP);
        } catch (AssertionError e) {
        }
        return result;
    }

    public static byte[] decode2Bytes(byte[] encodeByte) {
        byte[] decodeByte = new byte[0];
        if (encodeByte == null || encodeByte.length == 0) {
            return decodeByte;
        }
        try {
            // Malformed input makes Base64.decode throw IllegalArgumentException. It is caught and
            // the empty array is returned, so callers cannot tell bad input from empty input.
            decodeByte = Base64.decode(encodeByte, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
        }
        return decodeByte;
    }

    public static byte[] encode2Bytes(byte[] sourceByte) {
        if (sourceByte == null || sourceByte.length == 0) {
            return new byte[0];
        }
        return Base64.encode(sourceByte, Base64.NO_WRAP);
    }

    /**
     * Same as the single-argument overload, except the caller chooses the Base64 flags, such as
     * URL_SAFE or NO_PADDING.
     */
    public static String encode2String(byte[] sourceByte, int flag) {
        if (sourceByte == null || sourceByte.length == 0) {
            return "";
        }
        String result = "";
        try {
            result = Base64.encodeToString(sourceByte, flag);
        } catch (AssertionError e) {
        }
        return result;
    }

    public static String encode2String(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return encode2String(string.getBytes());
    }
}
