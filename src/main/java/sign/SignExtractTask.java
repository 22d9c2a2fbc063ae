/*
 * run decodes the photo and extract builds the cut-out bitmap. save writes it as a PNG, and the
 * outcome picks which callback is posted.
 */
package sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.scan.core.BitmapUtils;

/**
 * Lifts handwriting out of a photo: the ink (pixels clearly darker than the paper) keeps its
 * colour, the paper becomes transparent, and the result, cut to the ink with a small margin, is
 * saved as a PNG at savePath. onSuccess or onFail then runs on the main thread.
 */
public class SignExtractTask implements Runnable {
    /**
     * Pixel limit handed to the decoder, which bounds the size of the pixel array built in
     * extract.
     */
    private static final long MAX_PIXELS = 4_000_000L;
    private static final int MARGIN = 8;

    private final Context context;
    private final String imagePath;
    private final String savePath;
    private final Runnable onSuccess;
    private final Runnable onFail;

    public SignExtractTask(Context context, String imagePath, String savePath, Runnable onSuccess, Runnable onFail) {
        this.context = context.getApplicationContext();
        this.imagePath = imagePath;
        this.savePath = savePath;
        this.onSuccess = onSuccess;
        this.onFail = onFail;
    }

    @Override
    public void run() {
        boolean ok = false;
        try {
            Bitmap source = BitmapUtils.decodeScaledFile(imagePath, MAX_PIXELS);
            Bitmap sign = source == null ? null : extract(source);
            ok = sign != null && save(sign);
        } catch (Exception | OutOfMemoryError ignored) {
        }
        // Exactly one of the two callbacks is posted to the main thread, even after an
        // OutOfMemoryError, whatever thread run executed on.
        new Handler(Looper.getMainLooper()).post(ok ? onSuccess : onFail);
    }

    /** Null when the photo holds no ink. */
    static Bitmap extract(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        long sum = 0;
        for (int p : px) {
            sum += luma(p);
        }
        // Ink must be 40 below the mean luma. With a mean of 200 the threshold is 160, so a pixel
        // of luma 150 is kept and one of 170 becomes transparent.
        int threshold = (int) (sum / px.length) - 40;
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                if (luma(px[i]) < threshold) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                } else {
                    px[i] = Color.TRANSPARENT;
                }
            }
        }
        // No pixel passed the threshold, so right is still -1 and left is still w.
        if (right < left) {
            return null;
        }
        // Example: ink from x 3 to 50 on a width of 60 gives left 0 and right 58 after clamping,
        // so the crop is 59 pixels wide.
        left = Math.max(0, left - MARGIN);
        top = Math.max(0, top - MARGIN);
        right = Math.min(w - 1, right + MARGIN);
        bottom = Math.min(h - 1, bottom + MARGIN);
        Bitmap out = Bitmap.createBitmap(right - left + 1, bottom - top + 1, Bitmap.Config.ARGB_8888);
        // The offset and a stride of w copy the crop window straight out of the full-size pixel
        // array.
        out.setPixels(px, top * w + left, w, 0, 0, out.getWidth(), out.getHeight());
        return out;
    }

    private boolean save(Bitmap sign) throws Exception {
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return sign.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int luma(int c) {
        // Weighted brightness from 0 to 255; white gives 255.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }
}
