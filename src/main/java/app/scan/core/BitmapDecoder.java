/*
 * Decodes an image file into a Bitmap that fits a pixel budget. A bounds-only pass reads the size,
 * a power-of-two sample size is picked from it, and a second pass decodes at that size. On
 * OutOfMemoryError the decode is retried with half the budget.
 */
package app.scan.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {
    /**
     * Doubles the sample size until width*height/(s*s) fits maxPixels, then replaces outWidth and
     * outHeight with the sampled size. For example, 4000x3000 with a 10,000,000 budget gives 2 and
     * 2000x1500.
     */
    public static int calculateSampleSizeByPixels(BitmapFactory.Options options, long maxPixels) {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        long pixels = width * height / (sampleSize * sampleSize);
        while (pixels > maxPixels) {
            sampleSize = sampleSize * 2;
            pixels = width * height / (sampleSize * sampleSize);
        }
        options.outWidth = options.outWidth / sampleSize;
        options.outHeight = options.outHeight / sampleSize;
        return sampleSize;
    }

    /**
     * 按照最大的像素加载资源
     */
    public static Bitmap decodeSampled(String path, long maxPixels) {
        return decodeSampledWithOptions(path, maxPixels, new BitmapFactory.Options());
    }

    /**
     * One options object serves both passes, so inJustDecodeBounds must be cleared before the real
     * decode. Exceptions other than OutOfMemoryError return null.
     */
    public static Bitmap decodeSampledWithOptions(String path, long maxPixels, BitmapFactory.Options options) {
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateSampleSizeByPixels(options, maxPixels);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            return decodeSampled(path, maxPixels / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
