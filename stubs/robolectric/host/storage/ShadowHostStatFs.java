/*
 * Host setup: the storage figures of a phone. Robolectric's StatFs answers 0 bytes free for any path
 * that a test has not registered, so every "enough space?" check of the app (ExtractPagesTask, ...)
 * fails silently. This shadow answers, for the path asked, the figures of the host file system that
 * holds it, as a phone answers its own storage's.
 */
package host.storage;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@Implements(StatFs.class)
public class ShadowHostStatFs extends ShadowStatFs {

    @Implementation
    @Override
    protected void __constructor__(String path) {
        register(path);
        super.__constructor__(path);
    }

    @Implementation
    @Override
    protected void restat(String path) {
        register(path);
        super.restat(path);
    }

    private static void register(String path) {
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return;
        }
        registerStats(path, blocks(dir.getTotalSpace()), blocks(dir.getFreeSpace()), blocks(dir.getUsableSpace()));
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / BLOCK_SIZE);
    }
}
