/*
 * Decodes image files at reduced size and rotates bitmaps by right angles. Decoding runs two
 * passes: a bounds-only pass fills the options with the real size, a sample factor is chosen from
 * it, then the pixels are decoded. Out-of-memory errors are caught and answered with null, a retry
 * at half the pixel budget, or a smaller target bitmap.
 */
package app.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.log.Logger;

import app.scan.core.ImageSize;

public class BitmapUtils {
    public static final String TAG = "a";

    /**
     * 压缩图片
     */
    public static int calcInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Picks the largest power of two that keeps both halved sides at or above the request.
        // Example: 4000x3000 with a 1000x1000 request gives halves of 2000x1500; at factor 2 they
        // are 1000x750, no longer above the request, so 2 is returned.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static int calcSampleSizeByPixels(BitmapFactory.Options options, long maxPixels) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;

        // Doubles the factor until the sampled area fits. Example: 4000x3000 is 12,000,000 pixels;
        // with a 2,000,000 limit, factor 2 leaves 3,000,000 and factor 4 leaves 750,000, so 4 is
        // returned.
        long totalPixels = width * height;

        while (totalPixels / (inSampleSize * inSampleSize) > maxPixels) {
            inSampleSize *= 2;
        }

        // The options are changed in place to the sampled size, here 1000x750, and getImageSize
        // relies on this.
        options.outWidth /= inSampleSize;
        options.outHeight /= inSampleSize;

        return inSampleSize;
    }

    private static Bitmap createBitmapSafe(int w, int h, Bitmap.Config config) {
        Logger.d(TAG, "createBitmap  w : " + w + "; " + "h : " + h);
        Bitmap bmp = null;
        // Each failed attempt shrinks both sides to 80 percent, for example 1000x500 then 800x400.
        // Once a side reaches 100 or less the loop ends and null is returned.
        do {
            try {
                bmp = Bitmap.createBitmap(w, h, config);
            } catch (OutOfMemoryError e) {
                System.gc();
            }

            if (bmp == null) {
                // retry with a smaller size until one side drops to 100 or below
                w = (int) (w * 0.8);
                h = (int) (h * 0.8);

                if (w <= 100 || h <= 100)
                    break;
            } else
                break;
        } while (true);

        return bmp;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            options.inSampleSize = calcInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);

        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap decodeFile(String path, long maxPixels) {
        return decodeFileWithOptions(path, maxPixels, new BitmapFactory.Options());
    }

    public static Bitmap decodeFileWithOptions(String path, long maxPixels, BitmapFactory.Options options) {
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calcSampleSizeByPixels(options, maxPixels);

            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);

        } catch (OutOfMemoryError e) {
            // On out of memory, retries with half the pixel budget through decodeFile, which uses
            // fresh options.
            System.gc();
            return decodeFile(path, maxPixels / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ImageSize getImageSize(String path, long maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = BitmapUtils.calcSampleSizeByPixels(options, maxPixels);

        return new ImageSize(options.outWidth, options.outHeight);
    }

    public static boolean isRightAngle(int orientation) {
        // True for multiples of 90 whose remainder by 360 is positive, so 90, 180, 270 and 450
        // pass while 0, 360 and negative values fail.
        return orientation % 360 > 0 && orientation % 90.0f == 0.0f;
    }

    public static Bitmap rotateBitmap(final Bitmap bitmap, int orientation) {
        if (bitmap == null)
            return null;

        if (orientation < 0)
            orientation += 360;

        if (!isRightAngle(orientation))
            return bitmap;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth = width;
        int newHeight = height;

        if (orientation == 90 || orientation == 270) {
            newWidth = height;
            newHeight = width;
        }

        // If no target can be allocated, the original bitmap is returned unrotated and is not
        // recycled.
        Bitmap resultBitmap = createBitmapSafe(newWidth, newHeight, bitmap.getConfig());
        if (resultBitmap == null)
            return bitmap;

        Matrix m = new Matrix();
        m.setRotate(orientation, width / 2.0f, height / 2.0f);
        float[] values = new float[9];
        m.getValues(values);

        // Rotation about the centre leaves the image offset, and these shifts move it to the
        // origin. Example: a 400x200 bitmap at 90 degrees gets a translation of 300,-100 from
        // setRotate; the shift of -100,100 makes it 200,0, which maps the source onto 200x400.
        if (orientation == 90)
            m.postTranslate(height - values[2], 0.0f - values[5]);
        else if (orientation == 270)
            m.postTranslate(0.0f - values[2], width - values[5]);

        // Fits the rotated image into the result, which may be smaller than the rotated size.
        m.postScale(resultBitmap.getWidth() / (float) newWidth,
                resultBitmap.getHeight() / (float) newHeight);

        Canvas g = new Canvas(resultBitmap);
        g.drawBitmap(bitmap, m, null);
        // The source is recycled, so after a successful rotation callers must use only the
        // returned bitmap.
        bitmap.recycle();

        return resultBitmap;
    }
}
