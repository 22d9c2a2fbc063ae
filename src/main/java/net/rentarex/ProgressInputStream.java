/*
 * Reads a file as FileInputStream does while adding each read's byte count into bytesRead,
 * alongside the file length taken at construction.
 */
package net.rentarex;

import core.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ProgressInputStream extends FileInputStream {
    private final long totalLength;
    private long bytesRead;

    public ProgressInputStream(File file, ProgressListener listener) throws FileNotFoundException {
        super(file);
        totalLength = file.length();
        bytesRead = 0;
    }

    @Override
    public int read(byte[] bytes, int off, int len) {
        try {
            int read = super.read(bytes, off, len);
            // The end of the stream returns -1, so only positive counts are added.
            if (read > 0) {
                bytesRead += read;
            }
            return read;
        } catch (Throwable e) {
            // This override drops the IOException declaration, so such errors surface unchecked.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
