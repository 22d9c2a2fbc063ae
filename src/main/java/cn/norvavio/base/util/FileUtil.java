package cn.norvavio.base.util;

import java.io.File;
import java.util.Locale;

public final class FileUtil {

    private FileUtil() {
    }

    /** The last part of a path, e.g. "a.pdf" for "/sdcard/docs/a.pdf". */
    public static String getFileName(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf(File.separatorChar);
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The name without its last extension, e.g. "scan.v2" for "scan.v2.pdf". */
    public static String getNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A size in bytes as text with one decimal, e.g. "1.5 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
