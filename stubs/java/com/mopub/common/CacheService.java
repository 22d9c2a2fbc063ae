// Stand-in for the MoPub SDK's CacheService (not served): a disk cache of downloaded ad files, one file
// per key (named by the key's hash) in the app's cache directory.
package com.mopub.common;

import android.content.Context;

import java.io.File;

public final class CacheService {
    private static volatile File cacheDir;

    private CacheService() {
    }

    public static void initialize(Context context) {
        initializeDiskCache(context);
    }

    public static boolean initializeDiskCache(Context context) {
        if (cacheDir == null && context != null) {
            File dir = new File(context.getCacheDir(), "mopub-cache");
            if (dir.isDirectory() || dir.mkdirs()) {
                cacheDir = dir;
            }
        }
        return cacheDir != null;
    }

    public static String getFilePathDiskCache(String key) {
        if (cacheDir == null || key == null) {
            return null;
        }
        return new File(cacheDir, Integer.toHexString(key.hashCode())).getAbsolutePath();
    }

    public static boolean containsKeyDiskCache(String key) {
        String path = getFilePathDiskCache(key);
        return path != null && new File(path).isFile();
    }
}
