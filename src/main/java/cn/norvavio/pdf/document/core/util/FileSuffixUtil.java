package cn.norvavio.pdf.document.core.util;

import app.filetype.FileTypes;

/**
 * Suffix of a file name: the text after its last dot, or "" when there is none.
 */
public final class FileSuffixUtil {
    private FileSuffixUtil() {
    }

    public static String getSuffix(String name) {
        return FileTypes.getExtension(name);
    }
}
