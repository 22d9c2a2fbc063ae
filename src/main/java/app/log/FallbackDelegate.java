/*
 * Closes the closeable through FileUtils.closeSafely, so it behaves exactly like that method.
 */
package app.log;

import java.io.Closeable;

public final class FallbackDelegate {

    private FallbackDelegate() {
    }

    public static void closeQuietly(Closeable closeable) {
        FileUtils.closeSafely(closeable);
    }
}
