/*
 * Wraps an input stream picked from KfsContext's mode when the stream is opened: an
 * MfsFileInputStream for mode 2, a CfsInputStream for mode 1, otherwise a FileInputStream, each on
 * the file's absolute path. Every read, skip, available and close call is forwarded to that
 * stream, so callers read the same way whatever backend holds the bytes.
 */
package cn.norvavio.moffice.kfs;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import file.cfs.CfsInputStream;
import cn.norvavio.moffice.kfs.mfs.MfsFileInputStream;

public class KfsFileInputStream extends InputStream implements Closeable {
    /**
     * Assigned once in the constructor; each branch there either sets it or throws, so it is
     * non-null on every constructed object.
     */
    private InputStream stream;

    public KfsFileInputStream(KfsFile file) throws IOException {
        String filePath = file != null ? file.getAbsolutePath() : null;
        filePath.getClass(); // throws NullPointerException when file is null
        // The mode is read again here rather than taken from the KfsFile's own delegate, so the
        // stream follows the mode current at opening time.
        int mode = KfsContext.getInstance().getMode();
        switch (mode) {
        case 2:
            stream = new MfsFileInputStream(filePath);
            break;
        case 1:
            stream = new CfsInputStream(filePath);
            break;
        default:
            stream = new FileInputStream(filePath);
            break;
        }
    }

    @Override
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    @Override
    public int read() throws IOException {
        return this.stream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Goes through the three-argument read so the delegate sees the whole buffer range; a null
        // buffer throws NullPointerException at buffer.length.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.stream.read(buffer, offset, length);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return this.stream.skip(byteCount);
    }
}
