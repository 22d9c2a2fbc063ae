package app.log;

public final class FileNameUtil {

    private FileNameUtil() {
    }

    public static String md5(String text) {
        return StringUtils.md5(text);
    }

    public static String encode(String text) {
        return StringUtils.md5(text);
    }

    /** A name that is safe as a file name for any key: the key's MD5. */
    public static String toFileName(String key) {
        return StringUtils.md5(key);
    }
}
