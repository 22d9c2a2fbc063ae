package cn.norvavio.pdf.share.util;

import java.util.Locale;

public final class StringConvertUtil {

    private StringConvertUtil() {
    }

    /** Trimmed lower-case form of text; null gives "". */
    public static String convert(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.US);
    }
}
