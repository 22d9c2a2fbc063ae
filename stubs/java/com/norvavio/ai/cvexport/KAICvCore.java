// Stand-in for the maker's native computer-vision library (KAICvCore, not served): the perspective
// crop and the resize that the scanner calls, done with android.graphics instead of native code.
package com.norvavio.ai.cvexport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.OutputStream;

public final class KAICvCore {

    private KAICvCore() {
    }

    /** Nothing to load: the work is done in Java. */
    public static void dynamicLoadLibrary(String path) {
    }

    /**
     * Maps the quadrangle (x,y of left-top, right-top, left-bottom, right-bottom) onto an upright
     * rectangle as wide and high as its longer opposite edges.
     */
    public static Bitmap geTransformed(Bitmap bitmap, float[] p) {
        if (bitmap == null || p == null || p.length < 8) {
            return null;
        }
        int w = Math.max(1, Math.round(Math.max(dist(p[0], p[1], p[2], p[3]), dist(p[4], p[5], p[6], p[7]))));
        int h = Math.max(1, Math.round(Math.max(dist(p[0], p[1], p[4], p[5]), dist(p[2], p[3], p[6], p[7]))));
        Matrix m = new Matrix();
        float[] src = {p[0], p[1], p[2], p[3], p[6], p[7], p[4], p[5]};
        float[] dst = {0, 0, w, 0, w, h, 0, h};
        if (!m.setPolyToPoly(src, 0, dst, 0, 4)) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Writes the bitmap scaled by scaleX, scaleY as a JPEG of the given quality. */
    public static int resizeBitmap(int interpolation, Bitmap bitmap, String outPath, float scaleX, float scaleY,
            int quality, int flags) {
        if (bitmap == null) {
            return -1;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scaleX));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scaleY));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        try (OutputStream out = new FileOutputStream(outPath)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, quality, out) ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int resizeFile(int interpolation, String inPath, String outPath, float scaleX, float scaleY,
            int quality, int flags) {
        return resizeBitmap(interpolation, BitmapFactory.decodeFile(inPath), outPath, scaleX, scaleY, quality, flags);
    }

    private static float dist(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }
}
