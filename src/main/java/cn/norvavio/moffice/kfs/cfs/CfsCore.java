package cn.norvavio.moffice.kfs.cfs;

import cn.norvavio.moffice.kfs.tools.KfsLong;

import java.nio.ByteBuffer;

import app.longs.KfsLongFactory;

public class CfsCore {
    public static int defaultMode = 2;
    public static int defaultFlag = 1;
    public static int defaultBufferSize = 64;

    public static int lastError = 0;

    /**
     * Reads data through the native layer and copies it into buf starting at offset.
     * @param fd file descriptor
     * @param buf buffer to store data
     * @param offset position in buf where copying starts
     * @param len maximum number of bytes to read
     * @return -1 on failure, otherwise the number of bytes copied into buf
     */
    public static int read(int fd, byte[] buf, int offset, int len) {
        // The native read stores a handle to its buffer in dataLong, and that handle is freed
        // after the copy.
        KfsLong dataLong = KfsLongFactory.newKfsLong();
        Object buffer = nativeCfsRead(fd, len, dataLong);
        // A null buffer means the native read failed.
        if (buffer == null) {
            return -1;
        } else {
            ByteBuffer realBuffer = (ByteBuffer)buffer;
            int cap = realBuffer.capacity();
            // Copies the whole buffer capacity, which may differ from len. buf needs at least cap
            // bytes after offset.
            realBuffer.get(buf, offset, cap);
            nativeFreeReadBuffer(dataLong.getValue());

            return cap;
        }
    }

    public static native int nativeCfsOpen(byte[] name, int flag);

    public static native int nativeCfsClose(int fd);

    public static native int nativeCfsSeek(int fd, long offset, int whence);

    public static native int nativeCfsRename(byte[] oldName, byte[] newName);

    public static native Object nativeCfsRead(int fd, int maxRead, KfsLong buf);

    public static native boolean nativeCfsFdValid(int fd);

    public static native int nativeCfsAvaliable(int fd);

    public static native long nativeCfsLength(int fd);

    public static native void nativeFreeReadBuffer(long buf);

    public static void checkRange(int arrayLength, int offset, int len) {
        // (offset | len) is negative exactly when either value is negative. For example,
        // arrayLength 10, offset 4 and len 7 leave only 6 bytes, so it throws.
        if ((offset | len) < 0 || (arrayLength - offset) < len) {
            throw new IndexOutOfBoundsException();
        }
    }
}
