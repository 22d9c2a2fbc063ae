/*
 * Builds storage paths for scans under the app's external files directory: a directory per item
 * name, the item's original JPEG, and edit file names that encode mode, rotation and shape.
 */
package app.scan.core;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.context.ContextHolder;
import app.log.FileUtils;
import cn.norvavio.pdf.picture.data.CropQuadrangle;
import scanner.model.ScanItem;

public class ScanPathUtils {
    /**
     * Evaluated once at class load, so ContextHolder must already hold a context when any method
     * here is first used.
     */
    private static final String ROOT_DIR = ContextHolder.getContext().getExternalFilesDir(null) + File.separator + "scanner";

    /**
     * Creates the directory when it is missing, so callers may write into it at once.
     */
    public static String getScanDir(String name) {
        String scanDir = ROOT_DIR + name + File.separator;
        ensureDir(scanDir);
        return scanDir;
    }

    /**
     * Returns scanDir plus original_<name>.jpg as an absolute path, creating the directory as a
     * side effect.
     */
    public static String getOriginalPath(String name) {
        String scanDir = getScanDir(name);
        StringBuffer pathBuffer = new StringBuffer();
        pathBuffer.append("original_");
        pathBuffer.append(name + ".jpg");
        return new File(scanDir, pathBuffer.toString()).getAbsolutePath();
    }

    /**
     * The FileUtils here is the imported app.log class, which takes precedence over the same-named
     * class in this package.
     */
    private static void ensureDir(String path) {
        File file = new File(path);
        if (!FileUtils.fileExists(path)) {
            file.mkdirs();
        }
    }

    /**
     * With isOriginal, a new name is built in the original's directory: edit, a millisecond
     * timestamp, the _mode, _rotation and _shape parts, then .jpg. Otherwise the first such part
     * group in the current edit path is rewritten. For example, _mode1_rotation0_shape123 becomes
     * _mode2_rotation90_shape-45 for mode 2, rotation 90 and hash -45. The shape part uses the
     * item's hash code when the shape is null.
     */
    public static String buildEditPath(ScanItem item, boolean isOriginal) {
        String path;
        CropQuadrangle shape = item.getShape();
        if (isOriginal) {
            File file = new File(getOriginalPath(item.getName()));
            DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

            StringBuffer pathBuffer = new StringBuffer();
            pathBuffer.append("edit");
            pathBuffer.append(sdf.format(new Date()));
            pathBuffer.append("_mode");
            pathBuffer.append(item.getMode());
            pathBuffer.append("_rotation");
            pathBuffer.append(shape == null ? 0 : shape.getRotation());
            pathBuffer.append("_shape");
            pathBuffer.append(shape == null ? item.hashCode() : shape.hashCode());
            pathBuffer.append(".jpg");
            path = new File(file.getParent(), pathBuffer.toString()).getAbsolutePath();
        } else {
            StringBuffer pathBuffer = new StringBuffer();
            pathBuffer.append("_mode");
            pathBuffer.append(item.getMode());
            pathBuffer.append("_rotation");
            pathBuffer.append(shape == null ? 0 : shape.getRotation());
            pathBuffer.append("_shape");
            pathBuffer.append(shape == null ? item.hashCode() : shape.hashCode());

            // The pattern accepts a single mode digit and optional rotation and shape parts. If
            // nothing matches, the path is returned unchanged.
            path = item.getEditPath().replaceFirst("_mode-?\\d(_rotation\\d+)?(_shape-?\\d+)?", pathBuffer.toString());
        }
        return path;
    }
}
