/*
 * Hex-encodes byte arrays and builds MD5 digests of strings in that lowercase hex form.
 */
package app.util.digest;

import java.security.MessageDigest;

import lombok.Lombok;

public class DigestUtils {

    private static char[] DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String toHex(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            // The high nibble comes first: byte -1 gives "ff" and 10 gives "0a"; the mask drops
            // the sign bits kept by the shift.
            chars[2 * i] = DIGITS[(bytes[i] >>> 4) & 0xf];
            chars[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and any failure is rethrown unchecked.
            byte[] digest = md.digest(text.getBytes());
            return toHex(digest);
        } catch (Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
    }
}
