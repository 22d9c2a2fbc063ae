package app.log;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The text after the last dot of the file name, or "" when the name has none. */
    public static String getExtension(String path) {
        if (isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getSuffix(String name) {
        return getExtension(name);
    }

    /** The file name without its directory and extension: "a/b.pdf" gives "b". */
    public static String getBaseName(String path) {
        if (isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    public static String getDisplayName(String name) {
        return getBaseName(name);
    }

    /** Line breaks of any platform become "\n", and the text is trimmed. */
    public static String toDisplayText(String content) {
        return content == null ? "" : content.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    /** MD5 of the UTF-8 bytes of the text, 32 lowercase hex characters. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
