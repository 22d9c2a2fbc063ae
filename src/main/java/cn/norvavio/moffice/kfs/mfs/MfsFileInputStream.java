/*
 * Reads a file for the MFS layer by opening a FileInputStream on it when the file exists on the
 * real file system; otherwise the constructor asks the disk layer for the entry and throws
 * FileNotFoundException. Reads, skips, available and close go to that stream when it is present.
 */
package cn.norvavio.moffice.kfs.mfs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MfsFileInputStream extends InputStream {
    private FileInputStream fileStream;
    /**
     * Offset consulted by available and skip when there is no file stream; it starts at zero.
     */
    private long position;

    public MfsFileInputStream(String filename) throws FileNotFoundException {
        // A null name passes a null MfsFile, which then throws NullPointerException at the exists0
        // check.
        this(filename != null ? new MfsFile(filename) : null);
    }

    // The size of a stream without a backing file is not available.
    private long getSize() {
        throw new NullPointerException();
    }

    private long getPosition() {
        return position;
    }

    public MfsFileInputStream(MfsFile mfsFile) throws FileNotFoundException {
        // exists0 checks only the real file system, so an entry known only to the disk layer still
        // ends in FileNotFoundException after the lookup.
        if (!mfsFile.exists0()) {
            position = 0;
            mfsFile.getMfsFile();
            throw new FileNotFoundException();
        }
        // MfsFile is a File, so FileInputStream opens the real file at its path.
        fileStream = new FileInputStream(mfsFile);
    }

    @Override
    public int available() throws IOException {
        if (fileStream != null) {
            return fileStream.available();
        }
        long pos = getPosition();
        long totalLength = getSize();
        long remaining = totalLength - pos;
        return (int) remaining;
    }

    @Override
    public void close() {
        // Any IOException from closing is ignored, so close never throws.
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Does nothing, so releasing the file stream depends on close being called.
     */
    @Override
    protected void finalize() {
    }

    @Override
    public int read() throws IOException {
        byte[] byteArray = new byte[1];
        int result = read(byteArray, 0, 1);
        // Masks with 0xFF so a byte of -1 comes back as 255, keeping -1 free to mean end of
        // stream.
        return (result != -1) ? byteArray[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] outBuf, int offset, int nbytes) throws IOException {
        // Returns the file stream's byte count, or -1 at its end; without a stream it reports end
        // of stream at once.
        if (fileStream != null) {
            return fileStream.read(outBuf, offset, nbytes);
        }

        return -1;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Zero or negative counts skip nothing and return 0 without touching any stream, so
        // skip(-5) returns 0.
        if (byteCount > 0) {
            if (fileStream != null) {
                return fileStream.skip(byteCount);
            }

            long pos = getPosition();
            long totalLength = getSize();
            long count = (int) (pos + byteCount > totalLength ? totalLength - pos : byteCount);
            position += count;
            return count;
        }
        return 0;
    }

}
