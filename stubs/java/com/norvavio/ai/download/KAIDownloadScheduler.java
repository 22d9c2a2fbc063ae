// Stand-in for the maker's AI runtime (com.norvavio.ai, not served). Where model downloads are kept.
package com.norvavio.ai.download;

import android.content.Context;

import java.io.File;

public class KAIDownloadScheduler {
    private final File cacheDir;

    private KAIDownloadScheduler(Context context) {
        cacheDir = new File(context.getCacheDir(), "kai_download");
    }

    public static KAIDownloadScheduler getInstance(Context context) {
        return new KAIDownloadScheduler(context);
    }

    public String getCacheDir() {
        return cacheDir.getAbsolutePath();
    }
}
