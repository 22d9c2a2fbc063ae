/*
 * Reads files and streams fully into byte arrays and closes resources, rethrowing IOException
 * unchecked so callers need no throws clause.
 */
package cn.norvavio.pdf.share.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static byte[] readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // readStream closes in itself, so the finally block closes it a second time, and
            // closeQuietly absorbs any error from that.
            return readStream(in);
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            closeQuietly(in);
        }
    }

    public static byte[] readStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4 KB chunks until read returns -1, and the stream is closed even when reading
        // fails.
        byte[] bs = new byte[4 * 1024];
        int len = -1;
        try {
            while ((len = in.read(bs)) != -1) {
                out.write(bs, 0, len);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            closeQuietly(in);
        }

        return out.toByteArray();
    }

    // 不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception passes unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e), and the method never returns.
        throw (T) thrown;
    }
}
