package storage;

import app.context.ContextHolder;

import java.io.File;

/**
 * Checks run on a local file before it is sent to the cloud.
 */
public class DuplicateChecker {

    /** The file can be read and holds something to send. */
    public static boolean check(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }

    /** The cache folder, where an upload keeps its working copy, has room for one more copy of the file. */
    public static boolean hasEnoughSpace(File file) {
        File cacheDir = ContextHolder.getContext().getCacheDir();
        return file != null && cacheDir != null && cacheDir.getUsableSpace() > file.length();
    }
}
