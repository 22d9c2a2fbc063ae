/*
 * Process-wide store of ShareLinkItem entries keyed by Md5Util.fileMd5 of a file's absolute path,
 * so lookups and removals for the same path reach the same entry.
 */
package app.task;

import imageloader.Md5Util;

import java.io.File;
import java.util.HashMap;

import app.cloud5.ShareLinkItem;

public class TaskRegistry {

    private final HashMap<String, ShareLinkItem> entries = new HashMap<>();

    private static volatile TaskRegistry instance = null;

    /**
     * Lazily created with double-checked locking; the volatile field makes the built instance
     * visible to other threads.
     */
    public static TaskRegistry getInstance() {
        if (instance == null) {
            synchronized (TaskRegistry.class) {
                if (instance == null) {
                    instance = new TaskRegistry();
                }
            }
        }
        return instance;
    }

    public ShareLinkItem getEntry(File file) {
        String key = Md5Util.fileMd5(file.getAbsolutePath());
        return entries.get(key);
    }

    public void removeEntry(File file) {
        entries.remove(Md5Util.fileMd5(file.getAbsolutePath()));
    }
}
