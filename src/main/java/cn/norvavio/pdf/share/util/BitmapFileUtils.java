/*
 * Writes a Bitmap to a file path as PNG, or as JPEG when asked, and returns whether the file
 * opened and compression succeeded.
 */
package cn.norvavio.pdf.share.util;

import android.graphics.Bitmap;

import app.log.Logger;
import app.log.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {
    final static String TAG = null;

    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        return saveBitmap(bitmap, filePath, false);
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, boolean jpeg) {
        return doSaveBitmap(bitmap, filePath, jpeg);
    }

    //保存bitmap
    private static boolean doSaveBitmap(Bitmap bitmap, String filePath, boolean jpeg) {
        FileOutputStream fout = null;
        try {
            File file = new File(filePath);
            // A missing file is created first, and an existing file is truncated when the stream
            // opens. If either step throws, fout stays null and the method returns false.
            if (!file.exists()) {
                file.createNewFile();
            }
            fout = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "FileNotFoundException", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fout == null) {
            return false;
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        if (jpeg) {
            format = Bitmap.CompressFormat.JPEG;
        }
        // Quality 100 matters only for JPEG, since PNG is lossless and ignores it.
        boolean result = bitmap.compress(format, 100, fout);
        FileUtils.closeOutputStream(fout);
        return result;
    }
}
