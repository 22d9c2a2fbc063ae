/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory, through a recursive walk that removes what each cache directory holds but
 * leaves the directory itself in place.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Objects;

public class CacheCleaner {
    public static void clearAll(Context context) {
        clearInternal(context);
        clearExternal(context);
    }

    public static void clearExternal(Context context) {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir may return null, and deleteFiles treats null as nothing to
            // delete.
            File file = context.getExternalCacheDir();
            deleteFiles(file);
        }
    }

    public static void clearInternal(Context context) {
        File file = context.getCacheDir();
        deleteFiles(file);
    }

    /**
     * Deletes all children, emptying subdirectories before removing them; the result of
     * File.delete is not checked.
     */
    private static void deleteFiles(File file) {
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            // listFiles returns null when a directory cannot be read, so requireNonNull turns that
            // into a NullPointerException that stops the rest of the clear, including the external
            // pass in clearAll.
            for (File child : Objects.requireNonNull(file.listFiles())) {
                deleteFiles(child);
                child.delete();
            }
        }
    }
}
