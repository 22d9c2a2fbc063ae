/*
 * Image helpers for the scan pipeline: sample-size math, bounded decoding from paths, reading a
 * sampled image size, and turning a bitmap plus four corner points into a warped, rotated result.
 * decodeScaledFileWithOptions and readImageSize share calculateSampleSizeByPixels. That method
 * rewrites the options' reported size, so callers read the sampled dimensions afterward.
 */
package app.scan.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import scanner.model.ScanItem;

public class BitmapUtils {
    /**
     * Uses the same algorithm as BitmapDecoder. Each step halves both sides, so a 12,000,000-pixel
     * image against 10,000,000 stops at 2. outWidth and outHeight are replaced by the divided
     * size, and readImageSize returns that size.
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
     * Bounds are read first, then the flag is cleared so that the second decodeFile call returns
     * pixels at the chosen sample size.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Doubles the value while both halved sides, divided by it, still exceed the request. For
     * example, 4000x3000 against 1000x1000 gives halves of 2000 and 1500. The first step passes,
     * but at 2 the height becomes 1000, which is not above 1000, so 2 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 乘 2 溢出为 0 时停止
            while (inSampleSize != 0 && (halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 按照最大的像素加载资源
     */
    public static Bitmap decodeScaledFile(String path, long maxPixels) {
        return decodeScaledFileWithOptions(path, maxPixels, new BitmapFactory.Options());
    }

    /**
     * On OutOfMemoryError it retries through decodeScaledFile with half the budget and fresh
     * options. Other exceptions return null.
     */
    public static Bitmap decodeScaledFileWithOptions(String path, long maxPixels, BitmapFactory.Options options) {
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateSampleSizeByPixels(options, maxPixels);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            return decodeScaledFile(path, maxPixels / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads only the bounds and runs the sample-size step to shrink outWidth and outHeight. The
     * result is therefore the size a decode under the same budget would give, not the file's full
     * size.
     */
    public static ImageSize readImageSize(String path, long pixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSizeByPixels(options, pixels);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * When bitmap is null, the original file is decoded under a 20,000,000-pixel budget.
     * ImageTransformer clamps the points in place before warping. A null warp ends the chain, and
     * if rotation fails the unrotated warp is returned.
     */
    public static Bitmap loadTransformedBitmap(float[] points, Bitmap bitmap, ScanItem item) {
        Bitmap scaledBitmap;
        if (bitmap == null) {
            scaledBitmap = BitmapDecoder.decodeSampled(item.getOriginPath(), 20000000);
        } else {
            scaledBitmap = bitmap;
        }

        Bitmap transformedBitmap = ImageTransformer.transform(scaledBitmap, points);
        if (transformedBitmap == null) {
            return null;
        }
        Bitmap rotatedBitmap = rotateBitmap(transformedBitmap, item.getOriginPath(), item.getShape().getRotation());

        return (rotatedBitmap == null) ? transformedBitmap : rotatedBitmap;
    }

    /**
     * Returns a new bitmap turned by the given degrees, decoding originimagePath only when bitmap
     * is null. Any Throwable, including OutOfMemoryError, gives null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String originimagePath, int rotation) {
        Matrix matrix = new Matrix();
        // A single 360-degree shift folds common inputs into 0..359; for example, 450 becomes 90
        // and -90 becomes 270.
        if (rotation >= 360) {
            rotation -= 360;
        } else if (rotation < 0) {
            rotation += 360;
        }
        matrix.postRotate(rotation);
        try {
            Bitmap originBitmap = bitmap == null ? decodeScaledFile(originimagePath, 20000000) : bitmap;
            return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return null;
    }
}
