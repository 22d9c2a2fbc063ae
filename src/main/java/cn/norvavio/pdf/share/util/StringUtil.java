/*
 * Null-safe test that a string is null or has zero length.
 */
package cn.norvavio.pdf.share.util;

public class StringUtil {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
