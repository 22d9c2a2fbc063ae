/*
 * Saves bitmaps to files as PNG or JPEG at quality 100, and prepares BitmapFactory options for
 * decoding an image file. getBitmapOptions reads only the image bounds through the stream's file
 * descriptor. When the image is larger than the real screen in either direction, it asks
 * calculateInSampleSize for a power-of-two downscale factor. Both save methods end in
 * writeBitmapToFile.
 */
package util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.pdf.share.util.DisplayUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.log.FileUtils;
import app.log.Logger;

public class BitmapUtils {
    static final String logTag = null;

    public static boolean saveBitmap(Bitmap bitmap, String file) {
        // false selects PNG.
        return saveBitmapWithFormat(bitmap, file, false);
    }

    /**
     * The stream is expected to be a FileInputStream; the bounds are read through its file descriptor.
     */
    public static BitmapFactory.Options getBitmapOptions(InputStream in, Context context) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and keeps no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // try to get options real width and height
        if (in != null) {

            try {

                Context context_ = context.getApplicationContext();

                options.inJustDecodeBounds = true; // just get options.outWidth and options.outHeight

                // Any other stream type throws ClassCastException here, which the IOException
                // handler below does not catch.
                FileInputStream inputStream = (FileInputStream) in;
                FileDescriptor fd = inputStream.getFD();
                // With inJustDecodeBounds set, decoding fills outWidth and outHeight without
                // allocating pixels.
                BitmapFactory.decodeFileDescriptor(fd, null, options);

                if ((options.outWidth > DisplayUtil.getRealScreenWidth(context_))
                        || (options.outHeight > DisplayUtil.getRealScreenHeight(context_))) {

                    // Each target is capped at the screen size, e.g. a 4000x4000 image on a
                    // 1080x1920 screen asks for 1080x1920.
                    int width = Math.min(options.outWidth, DisplayUtil.getRealScreenWidth(context_));
                    int height = Math.min(options.outHeight, DisplayUtil.getRealScreenHeight(context_));

                    options.inSampleSize = calculateInSampleSize(options, width, height);
                }


            } catch (IOException e) {
                Logger.e(logTag, "getBitmapOptions error : IOException", e);
            }
        }

        // Cleared on every path, including a failed bounds read, so a decode with these options
        // returns pixels.
        options.inJustDecodeBounds = false;

        return options;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {

        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;

        int inSampleSize = 1;

        if (rawHeight > height || rawWidth > width) {

            // Continuing that example, both halves are 2000, which exceeds 1920 and 1080, so the
            // factor doubles to 2; then 1000 is not above 1920 and the loop stops with 2.
            int halfHeight = rawHeight / 2;
            int halfWidth = rawWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            // calculate max ratio as power of 2(2, 4, 8, 16 ..)
            while (inSampleSize != 0 && halfHeight / inSampleSize > height && halfWidth / inSampleSize > width) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Writes the bitmap at quality 100, as JPEG or PNG.
     */
    private static boolean writeBitmapToFile(Bitmap bitmap, String target, boolean jpeg) {

        FileOutputStream out = null;
        try {
            File imageFile = new File(target);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            out = new FileOutputStream(target);
        } catch (Exception ex) {
            Logger.e(logTag, "File exception: " + target, ex);
        }

        if (out == null) {
            return false;
        }

        // Returns what compress reports, after the stream is closed; PNG is lossless, so the
        // quality of 100 only affects JPEG.
        boolean success = bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        FileUtils.closeOutputStream(out);

        return success;
    }


    public static boolean saveBitmapWithFormat(Bitmap bitmap, String filePath, boolean jpeg) {

        return writeBitmapToFile(bitmap, filePath, jpeg);
    }

}
