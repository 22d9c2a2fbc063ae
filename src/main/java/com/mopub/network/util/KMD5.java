/*
 * Computes MD5 digests as lowercase hex: the full 32-character form for byte arrays, strings and
 * file contents, and a 16-character form taken from the middle of those 32. Every method returns
 * an empty string instead of throwing when the input is null or empty, when the file is missing or
 * a directory, or when digesting fails.
 */
package com.mopub.network.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class KMD5 {

    private KMD5() {
        throw new UnsupportedOperationException("Can't instance!");
    }

    public static String bytes2Md532(byte[] data) {
        if (data == null) {
            return "";
        }
        String md5Str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            // Signum 1 makes the digest a positive number. toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0a gives 31 characters, and the loop restores the
            // leading "0".
            BigInteger bi = new BigInteger(1, md.digest());
            md5Str = bi.toString(16);
            while (md5Str.length() < 32) {
                md5Str = "0" + md5Str;
            }
        } catch (Exception ex) {
        }
        return md5Str;
    }

    public static String fileMd5(File file, boolean hasFilePath) {

        if ((file == null) || (!file.exists()) || (file.isDirectory())) {
            return "";
        }
        MessageDigest md = null;
        String tmpString = null;
        int numRead;
        FileInputStream fis = null;

        try {
            md = MessageDigest.getInstance("MD5");

            // When this flag is set, the absolute path is digested before the contents, so
            // identical files at two different paths produce different results.
            if (hasFilePath) {
                md.update(file.getAbsolutePath().getBytes());
            }

            byte[] diget_bytes = new byte[1024];

            fis = new FileInputStream(file);

            // The file is read in 1024-byte chunks, and only numRead bytes are fed to the digest.
            // A short final chunk therefore adds no leftover bytes from the previous read.
            while ((numRead = fis.read(diget_bytes, 0, 1024)) != -1) {
                md.update(diget_bytes, 0, numRead);
            }

            BigInteger bi = new BigInteger(1, md.digest());
            tmpString = bi.toString(16);

            while (tmpString.length() < 32) {
                tmpString = "0" + tmpString;
            }

        } catch (Exception e) {
            return "";
        } finally {
            KIO.closeIO(fis);
        }

        return tmpString;
    }

    public static String md5Byte16(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuilder buf = new StringBuilder("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so adding 256 maps -1 to 255. Values under 16 get a
                // leading zero, so each byte becomes exactly two hex digits.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            // Characters 8 to 24 of the 32 are the hex digits for digest bytes 4 through 11.
            return buf.toString().substring(8, 24);
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5Byte32(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String md5Str = "";
        if (string != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(string.getBytes());
                BigInteger bi = new BigInteger(1, md.digest());
                md5Str = bi.toString(16);
                while (md5Str.length() < 32) {
                    md5Str = "0" + md5Str;
                }
            } catch (Exception ex) {

            }
        }
        return md5Str;
    }

}
