/*
 * Computes SHA-1 digests of text and of file contents, both returned as lowercase hex through
 * bytesToHex. getFileSha1 streams the file through the digest in 8 KB chunks, so a large file is
 * never held in memory.
 */
package app.log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    private HashUtil() {
    }

    /** Lowercase hex, two characters a byte. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first, and the masks undo sign extension: 0x3A gives "3a" and
            // -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String sha1(String text) {
        if (text == null) {
            // Null text gives "" rather than a digest.
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return bytesToHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** SHA-1 of the file's content, or null when it can't be read. */
    public static String getFileSha1(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buf = new byte[8192];
            int n;
            // Each pass feeds only the n bytes just read, and read returns -1 at end of file.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return bytesToHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
