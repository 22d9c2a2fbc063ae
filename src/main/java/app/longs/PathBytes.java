package app.longs;

import java.nio.charset.StandardCharsets;

/**
 * File paths as the native file layer takes them: UTF-8 bytes ended by a zero byte.
 */
public final class PathBytes {

    private PathBytes() {
    }

    /** Null for a null path. */
    public static byte[] toBytes(String path) {
        if (path == null) {
            return null;
        }
        byte[] utf8 = path.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[utf8.length + 1];
        System.arraycopy(utf8, 0, bytes, 0, utf8.length);
        return bytes;
    }
}
