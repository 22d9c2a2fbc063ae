/*
 * Offers static helpers for PDF files: a password check handed to the PDF engine by reflection,
 * and tests of whether a file or path is the bundled "Getting Started.pdf" under the storage base
 * directory.
 */
package cn.norvavio.pdf.document.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.io.File;
import java.lang.reflect.Method;

import storage4.StoragePaths;

/**
 * pdf file utility class
 */

public class PdfFileUtils {

    /**
     * Calls the static checkFilePassword(String, String) on PDFDocument by reflection and returns
     * its int; any exception, including a missing method or a null result being unboxed, yields
     * -1.
     */
    public static int checkPassword(String path, String pwd) {
        try {
            Method method = PDFDocument.class.getMethod("checkFilePassword",
                    new Class[] {String.class, String.class});
            return (Integer) method.invoke(null, path, pwd);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return -1;
    }

    public static boolean isGettingStartedFile(Context context, File file) {
        if (context == null || file == null) {
            return false;
        }
        return isGettingStartedPath(context, file.getAbsolutePath());
    }

    /**
     * The context only has to be non-null and is not otherwise used; the path is compared
     * case-insensitively.
     */
    public static boolean isGettingStartedPath(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        return path.equalsIgnoreCase(getGettingStartedPath());
    }

    public static String getGettingStartedPath() {
        return StoragePaths.baseDir + File.separator + "Getting Started.pdf";
    }
}
