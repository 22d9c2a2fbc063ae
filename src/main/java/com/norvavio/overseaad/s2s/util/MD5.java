/*
 * Static MD5 helper in which the 16-byte digest becomes 32 hex characters, two per byte.
 */
package com.norvavio.overseaad.s2s.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    private MD5() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask gives the byte's unsigned value 0–255 and %02x pads it to two digits,
                // so a byte of 10 prints "0a" and -100 prints "9c", keeping the result at exactly
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected; it
            // surfaces as an unchecked exception instead of a checked one.
            throw new IllegalStateException(e);
        }
    }
}
