/*
 * Clamps four corner points into the bitmap's bounds and passes them to the native perspective
 * warp.
 */
package app.scan.core;

import android.graphics.Bitmap;

import com.norvavio.ai.cvexport.KAICvCore;

public class ImageTransformer {
    public static Bitmap transform(Bitmap bitmap, float[] points) {
        clampPoints(bitmap, points);
        return KAICvCore.geTransformed(bitmap, points);
    }

    /**
     * Even indexes are x and odd are y. Negatives become 0, and values past the edge become the
     * last pixel; for example, x 120 on a 100-wide bitmap becomes 99. The caller's array is
     * changed in place, and a null bitmap skips clamping.
     */
    private static void clampPoints(Bitmap bitmap, float[] points) {
        if (bitmap == null) {
            return;
        }
        for (int i = 0; i < points.length; i++) {
            if (points[i] < 0) {
                points[i] = 0;
            } else if (i % 2 == 0 && points[i] >= bitmap.getWidth()) {
                points[i] = bitmap.getWidth() - 1;
            } else if (i % 2 == 1 && points[i] >= bitmap.getHeight()) {
                points[i] = bitmap.getHeight() - 1;
            }
        }
    }
}
