/*
 * Computes MD5 digests of files, strings and byte arrays as lowercase hex, and formats dates for
 * HTTP headers. Digest helpers report failure by returning null instead of throwing.
 */
package cn.norvavio.pdf.share.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DigestUtils {

    private static int alphabetLength = "abcdefghijklmnopqrstuvwxyz0123456789".length();

    public DigestUtils() {
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, so the result is twice the input length;
     * null input gives null.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder(bytes.length * 2);

            for (int n = 0; n < bytes.length; ++n) {
                // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints "ff".
                int val = bytes[n] & 255;
                // Pads single-digit values, so 10 prints "0a" rather than "a".
                if (val < 16) {
                    sb.append('0');
                }

                sb.append(Integer.toHexString(val));
            }

            return sb.toString();
        }
    }

    /**
     * Swallows IOException on close so cleanup in finally blocks cannot mask the main result.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Streams the file in 4 KB chunks so large files are never held in memory; a missing file or
     * read error yields null.
     */
    public static String fileMd5(File file) {
        String md5 = null;
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] data = new byte[1024 * 4];
            while (true) {
                int count = in.read(data);
                if (count != -1) {
                    digest.update(data, 0, count);
                } else {
                    md5 = bytesToHex(digest.digest());
                    break;
                }
            }
        } catch (IOException | NoSuchAlgorithmException ignored) {
        } finally {
            // Runs on success and failure alike, releasing the stream even when reading throws.
            closeQuietly(in);
        }
        return md5;
    }

    /**
     * Hashes the UTF-8 bytes, so the result does not depend on the platform default charset; a
     * null text throws NullPointerException.
     */
    public static String stringMd5(String text) {
        String md5 = null;
        try {
            md5 = bytesMd5(text.getBytes("utf-8"));
        } catch (UnsupportedEncodingException ignored) {
        }
        return md5;
    }

    public static String bytesMd5(byte[] bytes) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            md5 = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException ignored) {
        }
        return md5;
    }

    /**
     * A fresh formatter per call needs no locking; the US locale keeps day and month names in
     * English, the zone is fixed at UTC, and "GMT" is appended after the pattern's trailing space.
     */
    public static String formatHttpDate(Date date) {
        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(date).concat("GMT");
    }
}
