/*
 * Builds the app's storage directory paths once, as static strings, when the class loads. Most of
 * them derive from a base directory that PathResolver picks by app type. isLocalFile tests whether
 * a path lies under the app files directory or the office storage root.
 */
package storage4;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.context.ContextHolder;
import app.log.FileSizeUtils;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.util.AppUtil;
import storage3.OfficePathManager;

import java.io.File;

public class StoragePaths {
    /**
     * Static fields initialize in declaration order; resolveBaseDir reads downloadDir and
     * productDirName, so both must stay above baseDir.
     */
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The external app files directory, or the internal one when external storage is unavailable.
     */
    public static final String appFilesDir = PathResolver.getAppFilesDir().getPath();
    public static final String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    public static final String documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    private static final String productDirName = AppUtil.getAppChannel(ContextHolder.getContext());
    public static final String baseDir = PathResolver.resolveBaseDir(appFilesDir);
    public static final String cacheDir = baseDir + File.separator + ".cache" + File.separator;
    public static final String googleDriveDir = baseDir + File.separator + "cloud" + File.separator + "googledriver";
    public static final String tmpDir = baseDir + File.separator + ".tmp" + File.separator;
    public static final String thumbCacheDir = baseDir + File.separator + ".thumbcache" + File.separator;
    /**
     * Uses the same resolver on the external storage root; for CONVERTER, both this path and
     * baseDir ignore the prefix and point into Downloads.
     */
    public static final String sdCardDir = PathResolver.resolveBaseDir(externalRoot) + File.separator + "SD Card";
    public static final String safCacheDir = baseDir + File.separator + AppPrefs.safCacheSubdir;
    public static final String thirdDir = baseDir + File.separator + "third" + File.separator;

    public static class PathResolver {

        static String resolveBaseDir(String prefix) {
            AppUtil.AppType appType = AppUtil.getAppType(ContextHolder.getContext());
            String baseDir;
            // Example: prefix "/x" and channel "c" give "/x/c/PDF Form" for FILL_SIGN and "/x/c"
            // for other non-converter types.
            switch (appType) {
                case CONVERTER:
                    baseDir = downloadDir + File.separator + "pdf_converter";
                    break;
                case FILL_SIGN:
                    baseDir = prefix + File.separator + productDirName + File.separator + "PDF Form";
                    break;
                default:
                    baseDir = prefix + File.separator + productDirName;
            }
            return baseDir;
        }

        static File getAppFilesDir() {
            // The cast throws ClassCastException if the held application is not a BaseApplication.
            Context context = (BaseApplication) ContextHolder.getApplication();

            File dir = context.getExternalFilesDir(null);
            if (dir == null) dir = context.getFilesDir();
            return dir;
        }

        public static String getGoogleDrivePath(String remoteId) {
            // remoteId passes through FileSizeUtils.toFileName before it is used as a file name;
            // cached copies go in a .cache subfolder instead.
            return googleDriveDir + File.separator + FileSizeUtils.toFileName(remoteId);
        }

        public static String getCachedFilePath(String remoteId) {
            return googleDriveDir + File.separator + ".cache" + File.separator + FileSizeUtils.toFileName(remoteId);
        }

        public static boolean isLocalFile(String path) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }

            try {
                // A plain string prefix test; a null or empty path, or any exception from the
                // office config, gives false.
                return path.startsWith(appFilesDir) ||
                        path.startsWith(OfficePathManager.getInstance().getConfig().getStorageRoot());
            } catch (Exception e) {
            }

            return false;
        }
    }

}
