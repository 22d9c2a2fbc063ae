/*
 * Decides whether the app can both read and write a document URI picked through the Storage Access
 * Framework. hasUriAccess first asks DocumentFile about the URI directly. It then falls back to
 * the persisted URI grants, accepting a grant equal to the URI or a granted tree whose direct
 * children include it.
 */
package storage2;

import android.app.Activity;
import android.content.UriPermission;
import android.net.Uri;

import app.context.ContextHolder;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * SAF 权限校验
 */
public final class SafPermissionChecker {

    /**
     * Path of a documents folder inside the app's external files directory.
     */
    public static String documentsDir = ContextHolder.getApplication().getExternalFilesDir(null) + File.separator + "documents";

    private static boolean isMediaProvider(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    // 判断是否有权限读写SAF选择的文件
    public static boolean hasUriAccess(Activity activity, Uri uri) {
        // Returns false when there is no URI, no live activity or no resolver to check with.
        if (uri == null
                || !SafUtil.isActivityAlive(activity)
                || activity.getContentResolver() == null) {
            return false;
        }

        try {
            // MediaProvider的文件不给读写权限
            if (isMediaProvider(uri)) {
                return false;
            }

            try {
                // 使用DocumentFile尝试能否读写这个文件
                DocumentFile file = DocumentFile.fromSingleUri(activity, uri);
                if (file != null && file.canRead() && file.canWrite()) {
                    return true;
                }
            } catch (Exception ignore) {
            }

            // Only grants that carry both read and write count. The tree listing covers direct
            // children only, so a file in a subfolder of a granted tree does not match.
            for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
                if (permission == null || !permission.isReadPermission()
                        || !permission.isWritePermission()) {
                    continue;
                }
                Uri docUri = permission.getUri();
                if (docUri != null) {
                    if (docUri.equals(uri)) {
                        return true;
                    }
                    try {
                        DocumentFile parent = DocumentFile.fromTreeUri(activity, docUri);
                        if (parent != null) {
                            DocumentFile[] docs = parent.listFiles();
                            for (DocumentFile doc : docs) {
                                // 遍历工作目录的可写可读文件
                                if (uri.equals(doc.getUri())) {
                                    return true;
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }
}
