/*
 * Extracts a zip archive into a directory one entry at a time from a ZipInputStream, creating
 * parent directories as needed and overwriting files that already exist. Any IOException ends the
 * whole run, is logged and gives false, and files written before it stay on disk.
 */
package app.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipHelper {

    private ZipHelper() {
    }

    /**
     * Extracts the zip file into dir, replacing files of the same name. Entries that would land
     * outside dir are skipped. Returns false when the archive can't be read or written out.
     */
    public static boolean unzip(String dir, String zipPath) {
        File root = new File(dir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator makes the prefix test exact. A root of "/a/out" does not
            // accept "/a/output/x", and an entry that resolves to the root itself is skipped.
            String rootPath = root.getCanonicalPath() + File.separator;
            // One buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    // copy reads from the zip stream, which ends at the close of the current
                    // entry, so only this entry's bytes are written.
                    copy(zip, out, buffer);
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error("ZipHelper", "unzip " + zipPath, e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
