/*
 * Builds BitmapFactory options that decode into RGB_565. From a bounds-only pass over a file
 * stream, it picks a power-of-two sample size for a target width and height.
 */
package image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import imageloader.ImageLogger;

public class DecodeOptionsFactory {

    private int reqHeight;
    private int reqWidth;
    private Bitmap.Config config;

    public DecodeOptionsFactory(int reqWidth, int reqHeight) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.config = Bitmap.Config.RGB_565;
    }

    /**
     * Doubles inSampleSize while half of each dimension, divided by it, still exceeds the request.
     * Example: 4000x3000 with a 500x500 request passes at 1 (2000, 1500) and at 2 (1000, 750),
     * then fails at 4 (500, 375). It returns 4 and decodes at 1000x750. An image that already fits
     * returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public BitmapFactory.Options decodeOptions(InputStream input) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;

        if (input != null) {
            try {
                // Just decode image's boudns
                options.inJustDecodeBounds = true;
                // The stream must be a FileInputStream; any other type throws ClassCastException,
                // which the IOException catch does not handle.
                BitmapFactory.decodeFileDescriptor(((FileInputStream) input).getFD(), null, options);

                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            } catch (IOException e) {
                ImageLogger.logError("BitmapConfig", "getBitmapOptions error : IOException", e);
            }
        }

        // Resets the flag so the same options do a full decode. After a null stream or an
        // IOException, inSampleSize is left unset.
        options.inJustDecodeBounds = false;
        return options;
    }
}
