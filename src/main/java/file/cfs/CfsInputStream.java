/*
 * Reads a CFS file as a byte stream through native calls on a descriptor that the constructor
 * opens. Read, skip and available first ask the native layer whether the descriptor is still
 * valid, then work on it. Close releases the descriptor once and sets it to -1, so a second close
 * does nothing. Checked exceptions are passed on unchecked through rethrow, so no method declares
 * them.
 */
package file.cfs;

import app.longs.PathBytes;
import cn.norvavio.moffice.kfs.cfs.CfsCore;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CfsInputStream extends InputStream implements Closeable {
    /**
     * The value -1 marks a closed stream, which close relies on.
     */
    private int fd = -1;
    private final boolean opened;
    private final Object lock = new Object();

    public CfsInputStream(String cfsFilePath) {
        this(new CfsFile(cfsFilePath));
    }

    public CfsInputStream(CfsFile file) {
        try {
            if (file == null) {
                throw new NullPointerException("file == null");
            }
            SecurityManager securityManager = System.getSecurityManager();
            if (securityManager != null) {
                securityManager.checkRead(file.getPath());
            }

            byte[] pathBytes = PathBytes.toBytes(file.getAbsolutePath());
            if (pathBytes == null) {
                throw new FileNotFoundException();
            }

            // Opens with the value CfsCore.lastError as the mode, the same value CfsFile.length
            // passes when it opens a file to read.
            fd = CfsCore.nativeCfsOpen(pathBytes, CfsCore.lastError);
            opened = true;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private synchronized void checkOpen() {
        try {
            // Validity comes from the native layer and not from opened, since opened stays true
            // after close.
            if (!CfsCore.nativeCfsFdValid(fd)) {
                throw new IOException("stream is closed");
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public int available() {
        checkOpen();
        return CfsCore.nativeCfsAvaliable(fd);
    }

    /**
     * Closes this stream.
     */
    @Override
    public void close() {
        synchronized (lock) {
            if (fd == -1) {
                return;
            }
            CfsCore.nativeCfsClose(fd); // opened并不能标识当前fd是否有效
            fd = -1;
        }
    }

    @Override
    public int read() {
        byte[] b = new byte[1];
        // The 0xff mask maps bytes to 0..255, for example byte -1 to 255, so -1 still means end of
        // stream.
        return read(b, 0, 1) != -1 ? b[0] & 0xff : -1;
    }

    @Override
    public long skip(long byteCount) {
        try {
            checkOpen();
            if (byteCount == 0) {
                return 0L;
            }
            if (byteCount < 0) {
                throw new IOException("byteCount < 0: " + byteCount);
            }
            synchronized (lock) {
                // Seeks forward by byteCount with CfsCore.defaultFlag and reports the full
                // requested count as skipped.
                CfsCore.nativeCfsSeek(fd, byteCount, CfsCore.defaultFlag);
                return byteCount;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public int read(byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        // The range check runs first, so bad offsets throw even when byteCount is 0. A zero-length
        // read returns 0 without touching the descriptor.
        CfsCore.checkRange(buffer.length, byteOffset, byteCount);
        if (byteCount == 0) {
            return 0;
        }
        checkOpen();
        synchronized (lock) {
            return CfsCore.read(fd, buffer, byteOffset, byteCount);
        }
    }

    /**
     * The cast to T is erased, so the original checked exception propagates unchanged. The return
     * type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
