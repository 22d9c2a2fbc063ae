/*
 * Wraps corner detection and perspective transform on bitmaps, with fallbacks so a result is
 * produced when the detector fails. Both reject null or recycled bitmaps with
 * UnsupportedOperationException.
 */
package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import app.log.Logger;

import cn.norvavio.scan.Scanner;

import scan.detector.DetectorHolder;

public class ScanBitmapUtils {
    public static final String TAG = "h";

    public static void checkBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new UnsupportedOperationException("bitmap is invalid!!!");
        }
    }

    public static float[] detectCorners(Context context, Bitmap bitmap) {
        checkBitmap(bitmap);
        float[] detectCorners = null;
        try {
            detectCorners = DetectorHolder.getInstance().getDetector().detectCorners(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "detect faild");
        }

        // A detector exception or null result falls back to default corners computed from the
        // bitmap size.
        if (null == detectCorners) {
            return ActivityDelegate.corners(bitmap.getWidth(), bitmap.getHeight());
        }
        return detectCorners;
    }

    /**
     * Tries the detector transform, then Scanner.transform, then a plain crop with corners[0],[1]
     * as left and top and corners[6],[7] as right and bottom. corners needs at least eight values,
     * and a crop with non-positive width or height makes createBitmap throw.
     */
    public static Bitmap transformBitmap(Context context, Bitmap bitmap, float[] corners) {
        checkBitmap(bitmap);
        Logger.d(TAG, "transform src width : " + bitmap.getWidth() + "; height : " + bitmap.getHeight());
        Bitmap transformBimtap = DetectorHolder.getInstance().getDetector().applyTransform(context, bitmap, corners);
        if (null == transformBimtap) {
            transformBimtap = Scanner.getInstance().transform(bitmap, corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], corners[6], (int) corners[7]);
        }
        if (null == transformBimtap) {
            Logger.d(TAG, "transform bitmap fail!!!!");
            Rect mRect = new Rect();
            mRect.top = (int) (corners[1]);
            mRect.left = (int) (corners[0]);
            mRect.right = (int) (corners[6]);
            mRect.bottom = (int) (corners[7]);
            transformBimtap = Bitmap.createBitmap(bitmap, mRect.left, mRect.top, mRect.width(), mRect.height());
        }
        return transformBimtap;
    }


}
