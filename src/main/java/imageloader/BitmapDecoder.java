/*
 * Decodes bitmaps from files or streams, optionally sized against a maximum width and height,
 * through a lazily created singleton. decodeFile opens the file and hands the stream to
 * decodeSampled. That method either decodes as-is or builds BitmapFactory.Options from
 * DecodeOptionsFactory, marks them mutable and offers a bitmap from ImageLoader for reuse before
 * decoding.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.imageloader.ImageLoader;
import image.decode.DecodeOptionsFactory;

public class BitmapDecoder {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile BitmapDecoder instance;

    public static BitmapDecoder getInstance() {
        if (instance == null) {
            synchronized (BitmapDecoder.class) {
                if (instance == null) {
                    instance = new BitmapDecoder();
                }
            }
        }
        return instance;
    }

    private BitmapDecoder() {
    }

    /**
     * Returns null when the file cannot be opened; the stream is closed in finally even if
     * decoding throws.
     */
    public final Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return decodeSampled(fis, maxWidth, maxHeight);
        } catch (FileNotFoundException e) {
            ImageLogger.logError("BitmapDecoder", "decodeBitmap FileNotFoundException", e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public final Bitmap decodeSampled(InputStream is, int maxWidth, int maxHeight) {
        // A zero or negative bound on either side means no limit, so the image is decoded at full
        // size with no options and no bitmap reuse.
        if (maxWidth <= 0 || maxHeight <= 0) {
            return decodeStream(is);
        }
        DecodeOptionsFactory factory = new DecodeOptionsFactory(maxWidth, maxHeight);
        return decodeWithOptions(is, factory.decodeOptions(is));
    }

    private Bitmap decodeWithOptions(InputStream is, BitmapFactory.Options options) {
        configureReuse(options);
        Bitmap bitmap = null;
        try {
            // Decoding exceptions are logged and turn into a null result.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            ImageLogger.logError("BitmapDecoder", "decodeBitmapWithOption: error ", e);
        }
        return bitmap;
    }

    public Bitmap decodeStream(InputStream is) {
        return BitmapFactory.decodeStream(is, null, null);
    }

    private void configureReuse(BitmapFactory.Options options) {
        // BitmapFactory reuses an inBitmap only when the decoded bitmap is mutable, so mutability
        // is set before asking ImageLoader for a candidate. When none is found, decoding allocates
        // a new bitmap.
        options.inMutable = true;
        Bitmap b = ImageLoader.getInstance().getReuseBitmap(options);

        if (b != null) {
            options.inBitmap = b;
        }
    }
}
