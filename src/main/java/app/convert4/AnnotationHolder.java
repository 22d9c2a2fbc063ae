/*
 * Passes a file name straight to FileTypes and returns the type it reports.
 */
package app.convert4;

import app.filetype.FileTypes;

public class AnnotationHolder {
    public static String getFileType(String name) {
        return FileTypes.getFileType(name);
    }
}
