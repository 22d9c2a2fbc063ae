/*
 * Small helpers: null-or-empty checks for text, collections and maps, random strings drawn from
 * letters and digits, and Base64 encoding without line breaks.
 */
package com.velberia.support.stat.utils;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Map;

public final class Utils {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One SecureRandom is shared by every call, and SecureRandom may be used from several threads
     * at once.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private Utils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * length letters and digits, e.g. a key for one encrypted upload.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from the 62 letters and digits. Length 0 gives
            // the empty string, and a negative length throws when the StringBuilder is created.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no trailing newline. Null input gives null.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
