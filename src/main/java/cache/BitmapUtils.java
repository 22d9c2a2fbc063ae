/*
 * Static helpers for bitmaps and screen units. They write a bitmap to a temporary JPEG file,
 * re-encode a bitmap through an in-memory JPEG round trip, convert dp to pixels with the screen
 * density, and allocate arrays of empty rectangles. The methods are independent and share no
 * state.
 */
package cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import app.context.ClipboardStub;
import app.log.FallbackDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    public static String saveBitmapAsJpeg(Bitmap bitmap, int quality) {
        FileOutputStream fileOutputStream = null;
        try {
            // Any Throwable from creating the file, opening the stream or compressing leads to a
            // null return. The finally block closes the stream on every path.
            File tmpFile = ClipboardStub.createTempFile("std-jpg", "pdf");
            fileOutputStream = new FileOutputStream(tmpFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            // The path is returned as soon as compress returns, whatever its boolean result.
            return tmpFile.getAbsolutePath();
        } catch (Throwable e) {
            // move forward
        } finally {
            FallbackDelegate.closeQuietly(fileOutputStream);
        }
        return null;
    }

    /** Re-encodes the bitmap as JPEG at the given quality; the source is kept when that fails. */
    public static Bitmap process(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        // Quality has the range of Bitmap.compress, 0 to 100. The whole JPEG is held in memory
        // before it is decoded again.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            return bitmap;
        }
        byte[] data = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (result == null) {
            return bitmap;
        }
        // The source is recycled only after a successful decode. When the returned reference
        // differs from the argument, the caller must stop using the argument.
        bitmap.recycle();
        return result;
    }

    public static float dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. For
        // example, density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so 28.
        return (int) (ClipboardStub.getScreenMetrics().density * dp + 0.5f);
    }

    private static final List<float[]> floatArrayPool = new ArrayList<float[]>(5);

    public static RectF[] createRectArray(int length) {
        // Each slot gets its own RectF, so callers can fill them independently. A length of 0
        // gives an empty array.
        RectF[] array = new RectF[length];
        for (int s = 0; s < array.length; s++) {
            array[s] = new RectF();
        }
        return array;
    }

    public static String describeClass(Class<?> aClass) {
        return null;
    }
}
