/*
 * File helpers used when importing scans: quiet closing, byte-for-byte copying, deep cloning
 * through Java serialization, deletion by path, and in-place recompression capped at 10,000,000
 * pixels. compressFileInPlace reads the image bounds and hands them to resizeAndSave. When that
 * does not save, it falls back to a native same-scale rewrite.
 */
package app.scan.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {
    /**
     * Null is ignored and IOException from close is dropped, so it can sit in finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * Returns false when the source is null or missing, or when any exception occurs. The target
     * is created or overwritten, and both streams are closed in finally however the copy ends.
     */
    public static boolean copyFile(File copyFrom, File copyTo) {
        if ((copyFrom == null) || (!copyFrom.exists())) {
            return false;
        }
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(copyFrom));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(copyTo));
            byte[] bs = new byte[8192];
            int i;
            // read returns -1 at end of stream, and only the i bytes actually read are written
            // from the 8192-byte buffer.
            while ((i = bufferedInputStream.read(bs)) != -1) {
                bufferedOutputStream.write(bs, 0, i);
                bufferedOutputStream.flush();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedInputStream);
            closeQuietly(bufferedOutputStream);
        }
        return false;
    }

    /**
     * Copies the whole object graph by writing it to a byte array and reading it back, so every
     * reachable object must be Serializable. Any failure returns null rather than throwing.
     */
    public static <E> E cloneBySerialization(final E obj) {
        E cloneObj = null;
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(obj);

            // deserialize a copy from the bytes
            final ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            final ObjectInputStream ois = new ObjectInputStream(in);
            cloneObj = (E) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    /**
     * The file is both source and target. A 4000x3000 photo exceeds 10,000,000 pixels, so it is
     * decoded at sample size 2 and rewritten as 2000x1500. A 3000x2000 photo is under the cap and
     * goes through the native resize at scale 1.0 and quality 100 instead.
     */
    public static void compressFileInPlace(File file) {
        try {
            String outputPath = file.getAbsolutePath();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(outputPath, options);
            if (!resizeAndSave(outputPath, options.outWidth, options.outHeight, 10_000_000)) {
                NativeCvWrapper.resizeFileToFile(file.getAbsolutePath(), outputPath, 1.0f, 1.0f, 100);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片像素超过上限时，按上限解码后重新保存。
     *
     * @return Whether the file was successfully resized and saved.
     */
    private static boolean resizeAndSave(String filePath, int width, int height, long maxPix) {
        // Returns false without touching the file when the image is within maxPix or decoding
        // yields no usable bitmap. That makes the caller take its fallback path.
        if (width * height > maxPix) {
            try {
                Bitmap limitedBitmap = BitmapDecoder.decodeSampled(filePath, maxPix);
                if (limitedBitmap != null && !limitedBitmap.isRecycled()) {
                    NativeCvWrapper.resizeBitmapToFile(limitedBitmap, filePath, 1.0f, 1.0f, 100);
                    // The bitmap is recycled only after the native write, since its pixels are the
                    // write's input.
                    limitedBitmap.recycle();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void deleteFile(String path) {
        // Empty or null paths and missing files are no-ops, and the delete result is ignored.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File outFile = new File(path);
        if (outFile.exists()) {
            outFile.delete();
        }
    }
}
