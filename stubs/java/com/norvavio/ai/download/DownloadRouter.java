// Stand-in for the maker's AI runtime (com.norvavio.ai, not served). The runtime starts no model download of
// its own here (the app's ModelUpdateManager downloads), so none is ever running.
package com.norvavio.ai.download;

import android.content.Context;

public class DownloadRouter {
    public static boolean checkDownloadRoutine(Context context, String func) {
        return false;
    }
}
