/*
 * Thin wrappers over the native vision library: resizing files or bitmaps to JPEG paths, warping
 * an item's original by its border corners, and saving an edit while removing the file it
 * replaces. The library is loaded in a static initializer, so the first use of any member triggers
 * that load.
 */
package app.scan.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norvavio.ai.cvexport.KAICvCore;

import java.io.File;

import cn.norvavio.pdf.share.util.BitmapFileUtils;
import scanner.model.ScanItem;

public class NativeCvWrapper {
    static {
        // 动态加载 .so
        KAICvCore.dynamicLoadLibrary("");
    }

    public static void resizeBitmapToFile(Bitmap limitedBitmap, String filePath, float scaleX, float scaleY, int quality) {
        KAICvCore.resizeBitmap(4, limitedBitmap, filePath, scaleX, scaleY, quality, 0);
    }

    public static void resizeFileToFile(String sourcePath, String outputPath, float scaleX, float scaleY, int quality) {
        KAICvCore.resizeFile(4, sourcePath, outputPath, scaleX, scaleY, quality, 0);
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File outFile = new File(path);
        if (outFile.exists()) {
            outFile.delete();
        }
    }

    /**
     * Decodes the original under a 20,000,000-pixel budget and warps it by the shape's border
     * corners. Any Throwable, including a failed decode, returns null.
     */
    public static Bitmap transformOriginal(ScanItem item) {
        try {
            Bitmap bitmap = BitmapDecoder.decodeSampled(item.getOriginPath(),
                    20_000_000);
            return KAICvCore.geTransformed(bitmap, item.getShape().getBorderCornerPoints());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The old edit file is deleted only when the save reports success and the target path differs,
     * so saving onto the current path never removes the fresh file.
     */
    public static void saveIfChanged(Bitmap bitmap, String targetEditPath, String currentEditPath) {
        if (bitmap == null) {
            return;
        }
        boolean removeOriginal = BitmapFileUtils.saveBitmap(bitmap, targetEditPath, true);
        if (removeOriginal && !TextUtils.equals(targetEditPath, currentEditPath)) {
            NativeCvWrapper.deleteFile(currentEditPath);
        }
    }
}
