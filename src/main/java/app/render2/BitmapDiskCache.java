/*
 * Stores rendered page bitmaps as raw pixel files in the document's cache directory, one file per
 * page index, and records which page indexes have a finished file. writePage copies a bitmap's
 * pixels into one shared ByteBuffer under lock and writes only the rows inside the task's clip
 * rectangle. deletePage and clearCache remove files and forget their indexes. All state is static,
 * so every caller shares one directory, one buffer and one cancel flag; a cancelWrites call during
 * a write makes that write delete its file instead of recording it.
 */
package app.render2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import app.pdf.session.DocumentManager;
import app.log.FileUtils;
import log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitmapDiskCache {

    /**
     * Guards the shared buffer, so only one page is copied and written at a time.
     */
    static final Object lock = new Object();
    private static final String TAG = null;
    private static File cacheDir;
    private static boolean cancelled;
    private static boolean invalidated;
    private static int lastPageIndex = -1;
    /**
     * Maps a page index to the path of its file; only writes that finish without a cancel are
     * added. Every access holds this map's own monitor, not lock.
     */
    private static final SparseArray<String> pagePaths = new SparseArray<>();
    /**
     * Reused across writes and reallocated only when a bitmap's byte count differs from its
     * capacity.
     */
    private static ByteBuffer buffer = null;

    /**
     * The path is derived from the index rather than looked up, so a file is deleted even when its
     * index was never recorded.
     */
    public static void deletePage(int pageIndex) {
        final String path = pathFor(pageIndex);
        if (!TextUtils.isEmpty(path)) {
            FileUtils.deleteFile(path);
        }
        synchronized (pagePaths) {
            pagePaths.delete(pageIndex);
        }
    }

    /**
     * With a null document only the index map is cleared and the files stay on disk.
     */
    public static void clearCache(PDFDocument doc) {
        if (doc != null) {
            final File dir = getCacheDir();
            if (dir == null) {
                // When no directory is known, this returns before the map is cleared.
                return;
            }
            FileUtils.deleteRecursively(dir);
        }
        synchronized (pagePaths) {
            pagePaths.clear();
        }
    }

    /**
     * The next pathFor call asks DocumentManager for the directory again, and the next write
     * allocates a new buffer.
     */
    public static void reset() {
        cacheDir = null;
        lastPageIndex = -1;
        buffer = null;
    }

    public static void cancelWrites() {
        cancelled = true;
    }

    public synchronized static void invalidate() {
        invalidated = true;
    }

    private static String pathFor(int pageIndex) {
        final File dir = getCacheDir();
        if (dir == null) {
            return null;
        }
        // The file name is the bare page index, so page 5 is stored as a file named 5 directly
        // inside the directory.
        return dir.getAbsolutePath() + File.separator + pageIndex;
    }

    /**
     * Keeps the first non-null directory; while DocumentManager returns null, every call asks it
     * again.
     */
    private synchronized static File getCacheDir() {
        if (cacheDir == null) {
            cacheDir = DocumentManager.getInstance().getCacheDir();
        }
        return cacheDir;
    }

    /**
     * Recognises quota and out-of-space errors by their message text; an exception without a
     * message counts as not full.
     */
    private static boolean isDiskFull(Exception e) {
        final String msg = e.getMessage();
        return msg != null && (msg.equals("write failed: EDQUOT (Quota exceeded)")
                || msg.indexOf("No space left") != -1);
    }

    public static void writePage(RenderTask tile) {
        // Clearing the flag here means a cancel issued before this write began does not affect it.
        cancelled = false;
        lastPageIndex = tile.pageIndex;
        final Bitmap bitmap = tile.bitmap;
        if (bitmap == null) {
            return;
        }
        final String path = pathFor(tile.pageIndex);
        if (path == null) {
            return;
        }
        final File f = new File(path);
        if (f.getParentFile() != null && !f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        FileOutputStream os = null;
        try {
            // createNewFile returns false for an existing file, so a page already on disk is left
            // as it is and not overwritten.
            if (!f.createNewFile()) {
                // the file already exists
                return;
            }
            os = new FileOutputStream(f);
            final int rowBytes = bitmap.getRowBytes();
            // Offset and length cover whole rows: with 2000 bytes per row, a clip top of 100 and a
            // height of 300, writing starts at byte 200000 and covers 600000 bytes.
            final int offset = tile.clipRect.top * rowBytes;
            final int len = tile.clipRect.height() * rowBytes;
            synchronized (lock) {
                final int size = bitmap.getByteCount();
                if (buffer == null || buffer.capacity() != size) {
                    buffer = ByteBuffer.allocate(size);
                }
                ((Buffer) buffer).rewind();
                if (!cancelled && !bitmap.isRecycled()) {
                    bitmap.copyPixelsToBuffer(buffer);
                    os.write(buffer.array(), offset, len);
                    // A cancel that arrives during the copy or the write discards the file, so the
                    // page is never recorded.
                    if (cancelled) {
                        boolean isDelete = f.delete();
                        Logger.debug(TAG, "DataCache isDelete : " + isDelete);
                    } else {
                        synchronized (pagePaths) {
                            pagePaths.put(tile.pageIndex, path);
                        }
                    }
                } else {
                    // Removes the empty file just created when the write was cancelled or the
                    // bitmap was recycled.
                    f.delete();
                }
            }
        } catch (FileNotFoundException fnf) {
            Logger.warn(TAG, "write pv bmp cache faild ,mkdir and try again", fnf);
            // Retries only when mkdirs reports that it created the directory; otherwise the write
            // is abandoned.
            if (f.getParentFile().mkdirs()) {
                writePage(tile);
            }
        } catch (Exception e) {
            // Any other failure removes the file so a partly written page is not left behind.
            f.delete();
            isDiskFull(e);
            Logger.error(TAG, "write pv bmp cache faild!", e);
        } finally {
            if (os != null) {
                // Runs on every path, including the early return for an existing file.
                FileUtils.closeSafely(os);
            }
        }
    }
}
