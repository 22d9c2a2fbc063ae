/*
 * Keeps bitmaps as PNG files in one folder per process under the app cache dir, with an index from
 * file name to byte size kept in access order. The constructor rebuilds the index from the files
 * already there, oldest first. put, get and remove keep the index and the running size in step,
 * and trim deletes from the least recently used end while the size is over maxSize. Once close or
 * delete sets closed, put and get do nothing.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps kept as PNG files in a cache folder of the process, least recently used first out once
 * the folder passes its size limit.
 */
public final class DiskCacheHelper {
    private final File dir;
    /**
     * The true flag gives access order: get and put move a name to the end, so iteration starts at
     * the least recently used.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private long maxSize = 10L * 1024 * 1024;
    private long size;
    private boolean closed;

    public DiskCacheHelper(Context context, String processName) throws IOException {
        // A ':' in the process name becomes '_', so "app:remote" uses the folder
        // bitmap_app_remote. Loaded files are not trimmed here; that waits for the next put or
        // setMaxSize.
        dir = new File(context.getCacheDir(), "bitmap_" + processName.replace(':', '_'));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            for (File file : files) {
                entries.put(file.getName(), file.length());
                size += file.length();
            }
        }
    }

    private static String fileName(String key) {
        // The key's hash in hex plus its length: "abc" hashes to 96354, giving "17862_3".
        return Integer.toHexString(key.hashCode()) + "_" + key.length();
    }

    public synchronized void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        trim();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (closed || bitmap == null) return;
        String name = fileName(key);
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write removes the partial file and leaves the index and size as they were.
            file.delete();
            return;
        }
        Long old = entries.put(name, file.length());
        // Rewriting an existing name adds only the difference, so a 4000-byte file replaced by
        // 3000 bytes lowers size by 1000.
        size += file.length() - (old != null ? old : 0);
        trim();
    }

    /** The stored image, or null; the caller closes the stream. */
    public synchronized InputStream get(String key) {
        if (closed) return null;
        String name = fileName(key);
        if (entries.get(name) == null) return null;
        File file = new File(dir, name);
        try {
            file.setLastModified(System.currentTimeMillis());
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            forget(name);
            return null;
        }
    }

    public synchronized void remove(String key) {
        String name = fileName(key);
        new File(dir, name).delete();
        forget(name);
    }

    private void forget(String name) {
        Long old = entries.remove(name);
        if (old != null) size -= old;
    }

    private void trim() {
        while (size > maxSize && !entries.isEmpty()) {
            Map.Entry<String, Long> eldest = entries.entrySet().iterator().next();
            new File(dir, eldest.getKey()).delete();
            forget(eldest.getKey());
        }
    }

    /** Removes every stored image and closes the cache. */
    public synchronized void delete() throws IOException {
        closed = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A file that is already gone is not an error. Otherwise the throw skips
                // clearCache, so the index stays as it was.
                if (!file.delete() && file.exists()) {
                    throw new IOException("Cannot delete " + file);
                }
            }
        }
        clearCache();
    }

    public synchronized void close() throws IOException {
        closed = true;
    }

    /** Forgets the index; the files stay for the next cache of this process. */
    public synchronized void clearCache() {
        entries.clear();
        size = 0;
    }
}
