/*
 * Wraps another input stream and XORs each byte read from it with a repeating key, so the same
 * transform both encodes and decodes. A running position counter picks which key byte applies, and
 * the read, skip and bulk-read methods all advance it so the key stays in step with the stream.
 * Checked IOExceptions from the wrapped stream are rethrown unchanged through sneakyThrow, which
 * lets the overriding methods drop their throws clauses.
 */
package com.mopub.network.util;

import java.io.InputStream;

/**
 * 使用异或来解密的输入流。处理输入流的加密与解密，方法为异或（^）。
 */
public class XorInputStream extends InputStream {
    private byte[] key;
    private int keyLength;
    private InputStream source;
    /**
     * Running byte offset that selects the key byte; every read and skip advances it.
     */
    int position = 0;

    public XorInputStream(InputStream source, String key) {
        if (source == null)
            throw new NullPointerException("file == null");

        if (key == null || "".equals(key))
            throw new NullPointerException("key cannot be emtpy or null");

        this.source = source;
        // A whitespace-only key passes the null/empty check above but is not stored through
        // setKey.
        if (0 != key.trim().length())
            setKey(key);
    }

    private int xorByte(int c, int position) {
        // The key index wraps with modulo: with a 4-byte key, position 5 uses key[1].
        return c ^ key[position % keyLength];
    }

    private void xorBuffer(byte[] buffer, int offset, int count, int position) {
        // count is an end index, not a length; callers pass offset plus the number of bytes read.
        for (int i = offset; i < count; i++, position++) {
            // The int XOR sign-extends both operands, but the byte cast keeps only the low eight
            // bits, so the result is the plain byte XOR.
            buffer[i] = (byte) xorByte(buffer[i], position);
        }
    }

    @Override
    public int available() {
        try {
            return source.available();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() {
        try {
            source.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void mark(int readLimit) {
        source.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() {
        try {
            int cur = source.read();
            if (-1 != cur)
                return xorByte(cur, ++position);
            return -1;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public synchronized void reset() {
        try {
            source.reset();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void setKey(String key) {
        this.key = key.getBytes();
        this.keyLength = key.length();
    }

    @Override
    public long skip(long byteCount) {
        try {
            long skip = source.skip(byteCount);
            // Skipped bytes still advance position, so later reads stay aligned with the key.
            position += skip;
            return skip;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            int returnValue = source.read(buffer, offset, count);
            // Only positive counts are transformed; -1 at end of stream and 0 are returned
            // untouched.
            if (returnValue > 0) {
                xorBuffer(buffer, offset, offset + returnValue, position);
                position += returnValue;
            }
            return returnValue;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int read(byte[] buffer) {
        try {
            int read = source.read(buffer);
            if (read > 0) {
                xorBuffer(buffer, 0, read, position);
                position += read;
            }
            return read;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 不声明受检异常而重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause; the
        // RuntimeException return type is never produced and only lets callers write throw.
        throw (T) thrown;
    }
}
