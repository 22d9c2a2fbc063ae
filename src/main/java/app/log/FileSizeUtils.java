package app.log;

import java.io.File;

public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /** The size of the file at the path as text ("1.50 MB"), or "0 B" when it is missing. */
    public static String getFileSize(String path) {
        if (StringUtils.isEmpty(path)) {
            return FileUtils.formatSize(0);
        }
        String text = FileUtils.getFormattedSize(new File(path));
        return text == null ? FileUtils.formatSize(0) : text;
    }

    public static String getSizeText(String path) {
        return getFileSize(path);
    }

    public static String getFileSizeText(String path) {
        return getFileSize(path);
    }

    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    public static String md5(String text) {
        return StringUtils.md5(text);
    }

    /** A name that is safe as a file name for any id: the id's MD5. */
    public static String toFileName(String id) {
        return StringUtils.md5(id);
    }
}
