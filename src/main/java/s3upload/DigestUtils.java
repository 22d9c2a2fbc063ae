/*
 * Static hashing helpers: an MD5 of a file's bytes, SHA-256 of a byte array or of a string's UTF-8
 * bytes, HMAC-SHA256 keyed by raw bytes, and lowercase hex encoding of those results. The UTF-8
 * variants only encode the text and delegate, so string and byte callers get the same digest for
 * the same bytes. Checked exceptions such as IOException escape undeclared through Lombok's
 * @SneakyThrows.
 */
package s3upload;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

class DigestUtils {
    @SneakyThrows
    static byte[] md5File(File file) {
        try {
            InputStream inputStream = new FileInputStream(file);
            BufferedInputStream in = new BufferedInputStream(inputStream);

            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // Reads in 16 KB blocks, so memory use does not grow with the file size. Only the
                // first bytesRead bytes of each block are hashed, because the last read is usually
                // short.
                byte[] buffer = new byte[16384];

                while (true) {
                    int bytesRead = in.read(buffer, 0, buffer.length);
                    if (bytesRead == -1) {
                        return digest.digest();
                    }

                    digest.update(buffer, 0, bytesRead);
                }
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            } finally {
                try {
                    // Closing here runs on the normal return and on every error path. A failure
                    // while closing is dropped, so it cannot replace the digest or the original
                    // exception.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        } catch (final Throwable exception) {
            throw exception;
        }
    }

    @SneakyThrows
    static byte[] sha256Utf8(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(input.getBytes("UTF-8"));
            return md.digest();
        } catch (final Throwable exception) {
            throw exception;
        }
    }

    @SneakyThrows
    static byte[] sha256(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(input);
            return md.digest();
        } catch (final Throwable exception) {
            throw exception;
        }
    }

    @SneakyThrows
    public static byte[] hmacSha256Utf8(String data, byte[] key) {
        try {
            return hmacSha256(data.getBytes("UTF-8"), key);
        } catch (final Throwable exception) {
            throw exception;
        }
    }

    @SneakyThrows
    public static byte[] hmacSha256(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            try {
                mac.init(new SecretKeySpec(key, "HmacSHA256"));
            } catch (final Throwable exception) {
                throw exception;
            }

            return mac.doFinal(data);
        } catch (final Throwable exception) {
            throw exception;
        }
    }

    static String toHex(byte[] array) {
        StringBuilder hash = new StringBuilder("");
        // A null or zero-length array yields null rather than an empty string.
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; ++i) {
                // Masking with 255 maps a negative byte into 0..255 before formatting, so byte -1
                // gives "ff" and not "ffffffff". Byte 10 gives "a", which the next check pads to
                // "0a", so every byte becomes exactly two characters.
                String hex = Integer.toHexString(array[i] & 255);
                if (hex.length() < 2) {
                    hash.append(0);
                }

                hash.append(hex);
            }

            return hash.toString();
        } else {
            return null;
        }
    }
}
