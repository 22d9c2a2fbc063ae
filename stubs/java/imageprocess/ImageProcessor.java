// Stand-in for the scanner image filter library's processor (native, not served): the filters the
// scanner offers, done on the pixels in Java.
package imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import imagefilter.FilterKind;

public class ImageProcessor {
    private Bitmap source;
    private Bitmap result;

    public ImageProcessor(Context context) {
    }

    public void setSource(Bitmap source) {
        this.source = source;
        this.result = source;
    }

    public Bitmap getResult() {
        return result;
    }

    public void applyFilter(FilterKind kind) {
        if (source == null || kind == FilterKind.ORIGINAL) {
            result = source;
            return;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        switch (kind) {
            case GRAYSCALE:
                for (int i = 0; i < px.length; i++) {
                    int g = luma(px[i]);
                    px[i] = Color.argb(Color.alpha(px[i]), g, g, g);
                }
                break;
            case BLACKWHITE:
                long sum = 0;
                for (int p : px) {
                    sum += luma(p);
                }
                int threshold = px.length == 0 ? 128 : (int) (sum / px.length) - 10;
                for (int i = 0; i < px.length; i++) {
                    int v = luma(px[i]) > threshold ? 255 : 0;
                    px[i] = Color.argb(Color.alpha(px[i]), v, v, v);
                }
                break;
            case ENHANCESHAPNESS:
                stretch(px);
                px = sharpen(px, w, h);
                break;
            default:
                stretch(px);
                break;
        }
        result = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int luma(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    /** Stretches the brightness range (1st to 99th percentile) to 0..255. */
    private static void stretch(int[] px) {
        int[] hist = new int[256];
        for (int p : px) {
            hist[luma(p)]++;
        }
        int lo = 0, hi = 255, acc = 0, cut = px.length / 100;
        while (lo < 255 && (acc += hist[lo]) <= cut) lo++;
        acc = 0;
        while (hi > 0 && (acc += hist[hi]) <= cut) hi--;
        if (hi <= lo) {
            return;
        }
        float k = 255f / (hi - lo);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), clamp((Color.red(c) - lo) * k), clamp((Color.green(c) - lo) * k),
                    clamp((Color.blue(c) - lo) * k));
        }
    }

    /** 3x3 sharpen kernel (centre 5, edges -1). */
    private static int[] sharpen(int[] px, int w, int h) {
        int[] out = px.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int[] n = {px[i - 1], px[i + 1], px[i - w], px[i + w]};
                float r = 5 * Color.red(px[i]), g = 5 * Color.green(px[i]), b = 5 * Color.blue(px[i]);
                for (int c : n) {
                    r -= Color.red(c);
                    g -= Color.green(c);
                    b -= Color.blue(c);
                }
                out[i] = Color.argb(Color.alpha(px[i]), clamp(r), clamp(g), clamp(b));
            }
        }
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
