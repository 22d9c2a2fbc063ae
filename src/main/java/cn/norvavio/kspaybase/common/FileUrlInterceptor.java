package cn.norvavio.kspaybase.common;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;

import account.AccountInfo;

public class FileUrlInterceptor implements UrlInterceptor {
    /**
     * Patterns are built once from the package name when the class loads, so AccountInfo must
     * already hold a context by then.
     */
    private static final String[] filesDirPatterns = {"/data/.*" + AccountInfo.getInstance().getContext().getPackageName() + "/files/.*"};
    private static final String[] appDirPatterns = {"/data/.*" + AccountInfo.getInstance().getContext().getPackageName() + "/.*"};

    private boolean matchesAny(String path, String[] patterns) {
        if (patterns == null || patterns.length == 0 || TextUtils.isEmpty(path)) {
            return false;
        }
        for (String pattern : patterns) {
            try {
                // String.matches needs the whole path to match; a pattern that throws is skipped.
                if (path.matches(pattern)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    private boolean isInFilesDir(String path) {
        return matchesAny(path, filesDirPatterns);
    }

    private boolean isInAppDir(String path) {
        return matchesAny(path, appDirPatterns);
    }

    public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
        return new WebResourceResponse(null, null, null);
    }

    public boolean shouldOverrideFileUrl(WebView view, String url) {
        if (!url.regionMatches(true, 0, "file://", 0, "file://".length())) {
            return false;
        }
        try {
            // files/ of the app stays reachable, the rest of the app's private data is blocked
            String path = new File(Uri.decode(url.substring("file://".length()))).getCanonicalPath();
            // The files check must come first, because every files path also matches the broader
            // app pattern.
            if (isInFilesDir(path)) {
                return false;
            }
            if (isInAppDir(path)) {
                return true;
            }
        } catch (Exception e) {
        }
        // Non-file URLs, paths outside the app, and any decode or canonicalization failure all
        // return false.
        return false;
    }
}
