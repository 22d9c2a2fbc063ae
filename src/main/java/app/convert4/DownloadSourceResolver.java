/*
 * Maps a file path to a label for the app or storage area that its parent folder belongs to. The
 * parent folder is lowercased and then tested against a fixed chain of folder patterns in order,
 * and the first match wins. A path that matches none of them falls back to an SD card label or to
 * Other.
 */
package app.convert4;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import storage4.StoragePaths;

public class DownloadSourceResolver {
    /**
     * Cached external-storage root with a trailing separator; it is filled lazily on first use and
     * reused after that.
     */
    private static String externalRoot;

    private static String resolveSdPath(String relativePath) {
        if (externalRoot == null) {
            externalRoot = Environment.getExternalStorageDirectory().getPath() + File.separator;
        }
        // Joins the two parts without adding a separator, so relativePath must not start with one;
        // for example, a root of /sdcard/ plus download gives /sdcard/download.
        return externalRoot + relativePath;
    }

    public static String getSourceName(String path) {
        if (!TextUtils.isEmpty(path) && new File(path).getParentFile() != null) {
            // Keeps everything before the last slash, so /x/download/c.pdf yields /x/download, and
            // lowercases it before each comparison below.
            String parentPath = path.substring(0, path.lastIndexOf("/")).toLowerCase();
            if (parentPath.equals(resolveSdPath("tencent/qqfile_recv"))) {
                return "QQ";
            }
            // Unlike most of the checks, these folder tests use contains, so nested subfolders
            // also match, and the following three ignore the storage root entirely.
            if (parentPath.contains(resolveSdPath("wps pdf/download/wps cloud"))) {
                return "WPS Cloud";
            }
            if (parentPath.contains("wps pdf/download/dropbox")) {
                return "Dropbox";
            }
            if (parentPath.contains("wps pdf/download/onedrive")) {
                return "OneDrive";
            }
            if (parentPath.contains("google drive")) {
                return "Google Drive";
            }
            if (parentPath.equals(resolveSdPath("WhatsApp/Media/WhatsApp Documents").toLowerCase())) {
                return "WhatsApp";
            }
            if (parentPath.equals(resolveSdPath("bluetooth"))) {
                return "Bluetooth";
            }
            if (parentPath.equals(resolveSdPath("SHAREit/files").toLowerCase())) {
                return "SHAREit";
            }
            if (parentPath.equals(resolveSdPath("Tencent/MicroMsg/Download").toLowerCase())) {
                return "WeChat";
            }
            if (parentPath.equals(resolveSdPath("telegram/telegram documents"))) {
                return "Telegram";
            }
            if (parentPath.equals(resolveSdPath("download"))) {
                return "Download";
            }
            if (parentPath.equals(resolveSdPath("download/qqmail"))) {
                return "QQMail";
            }
            if (parentPath.equals(resolveSdPath("ucdownloads"))) {
                return "UC Browser";
            }
            if (parentPath.equals(resolveSdPath("qqbrowser/文档"))) {
                return "QQ Browser";
            }
            if (parentPath.equals(resolveSdPath("xender/other"))) {
                return "Xender";
            }
            if (parentPath.equals(resolveSdPath("wps compress"))) {
                return "WPS Compress";
            }
            // Any other folder under the configured SD card directory is labelled SD Card; both
            // sides are lowercased, so case does not matter.
            return parentPath.startsWith(StoragePaths.sdCardDir.toLowerCase()) ? "SD Card" : "Other";
        }
        return "Other";
    }
}
