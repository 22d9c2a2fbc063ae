package cn.norvavio.pdf.share.util;

import android.text.TextUtils;

import app.context.ContextHolder;
import storage4.AppPrefs;

import java.io.File;
import java.io.IOException;

public final class PathSafetyUtil {

    /**
     * Checks whether the path is unsafe.
     * A path under /data/data/ is unsafe unless it lies in the app's cache directory,
     * its files/file directory or its configured files subdirectory.
     *
     * @param path The path you want to check
     * @return unsafe path return true
     */
    private static boolean isUnsafePath(String path) {
        // An empty path is not flagged here; isPathValid rejects it separately.
        if (TextUtils.isEmpty(path))
            return false;
        File file = new File(path);
        boolean result = false;
        try {
            // The canonical form resolves ".." and links before the prefix checks. An IOException
            // counts as unsafe.
            String pathCanonical = file.getCanonicalPath();
            // Paths that do not start with /data/data/ are never flagged by this check.
            if (pathCanonical.startsWith("/data/data/")) {
                String str1 = "/data/data/" + ContextHolder.getApplication().getPackageName() + "/cache/";
                String str2 = "/data/data/" + ContextHolder.getApplication().getPackageName() + "/files/file";
                String str3 = "/data/data/" + ContextHolder.getApplication().getPackageName() + "/files/" + AppPrefs.safCacheSubdir;
                if (!pathCanonical.startsWith(str1)
                        && !pathCanonical.startsWith(str2)
                        && !pathCanonical.startsWith(str3)
                        ) {
                    result = true;
                }
            }
        } catch (IOException e) {
            result = true;
        }

        return result;
    }

    /**
     * All four conditions must hold. The string checks run first, before any file system access.
     */
    public static boolean isPathValid(String path) {
        //路径不为空，没有相对路径，不为符号链接，不为不安全路径
        return (!TextUtils.isEmpty(path) &&
                !path.contains("../") &&
                !isSymlink(new File(path))
                && !isUnsafePath(path));
    }


    /**
     * Only the last path component is compared, because the parent is canonicalized first. Any
     * exception gives false.
     */
    public static boolean isSymlink(File file) {
        File actualFile = file;
        try {
            if (file.getParent() != null) {
                File parentCanonical = file.getParentFile().getCanonicalFile();
                actualFile = new File(parentCanonical, file.getName());
            }
            return !actualFile.getCanonicalFile().equals(actualFile.getAbsoluteFile());
        } catch (Exception e) {
            return false;
        }
    }
}
