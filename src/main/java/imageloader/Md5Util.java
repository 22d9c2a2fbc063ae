/*
 * Computes MD5 hex strings for strings and files. stringMd5 reuses one shared MessageDigest
 * created when the class loads, while fileMd5 makes a fresh digest on each call and streams the
 * file through it.
 */
package imageloader;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each byte is masked to 0..255 and zero-padded to two digits, so 0x0A gives "0a" and the
     * output is twice the input length; null gives the empty string.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                ret.append('0');
            }
            ret.append(hex);
        }
        return ret.toString();
    }

    /**
     * Returns the empty string for an empty path or for a missing or non-regular file, and null on
     * any read error.
     */
    public static String fileMd5(String path) {
        if (TextUtils.isEmpty(path)) return "";
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return "";
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        // Signum 1 keeps the value positive. BigInteger omits leading zeros, so a digest whose
        // first byte is 0x0f prints starting with "f" and can be shorter than the 32 characters
        // toHex gives.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    public static String stringMd5(String string) {
        if (string == null || string.length() < 1) {
            return "";
        }
        if (md5Digest == null) {
            // NoSuchAlgorithmException ignored
            return String.valueOf(string.hashCode());
        }
        // The shared digest keeps state between update and digest, so calls are serialized on it,
        // and digest() resets it for the next caller. getBytes uses the platform default charset.
        synchronized (md5Digest) {
            md5Digest.update(string.getBytes());
            return Md5Util.toHex(md5Digest.digest());
        }
    }
}
