/*
 * HMAC-SHA256 helpers that return hex or Base64 signatures. hmacSha256 computes the raw bytes and
 * lets any checked exception escape unchecked. hmacHex and signParams wrap it and turn any failure
 * into null, while toHex and join do the formatting.
 */
package app.comment;

import android.util.Base64;


import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

    public static String hmacHex(String tStr, byte[] hKey) {
        try {
            byte[] bytes = hmacSha256(tStr, hKey);
            return toHex(bytes, false);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Nulls are dropped and each param is lowercased with Locale.US before joining, e.g. {"A",
     * null, "b"} signs "a&b". The lowercase hex digest is then Base64-encoded as text, not the raw
     * digest bytes.
     */
    public static String signParams(String[] params, byte[] hKey) {

        List<String> nParams = new ArrayList<>();
        for (String p : params) {
            if (p != null) {
                nParams.add(p.toLowerCase(Locale.US));
            }
        }

        String toSign = join(nParams, "&");
        try {
            byte[] bytes = hmacSha256(toSign, hKey);
            String result = toHex(bytes, true);
            if (result != null) {
                return Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
            }
        } catch (Exception e) { }
        return null;
    }

    public static String join(Collection<?> col, String delim) {
        StringBuilder sb = new StringBuilder();
        // The first item is written without a delimiter, so n items get n-1 delimiters. For
        // example, ["x","y"] with "&" gives "x&y", and an empty collection gives an empty string.
        Iterator<?> iter = col.iterator();
        if (iter.hasNext())
            sb.append(iter.next());
        while (iter.hasNext()) {
            sb.append(delim);
            sb.append(iter.next());
        }
        return sb.toString();
    }

    public static byte[] hmacSha256(String tStr, byte[] hKey) {
        String algorithm = "HmacSHA256";
        Mac sha256_HMAC;
        try {
            byte[] bytes = tStr.getBytes(StandardCharsets.UTF_8);

            sha256_HMAC = Mac.getInstance(algorithm);
            SecretKeySpec secretKey = new SecretKeySpec(hKey, algorithm);
            sha256_HMAC.init(secretKey);
            return sha256_HMAC.doFinal(bytes);
        } catch (Throwable throwable) {
            // The throw keyword only satisfies the compiler. rethrowUnchecked itself throws the
            // original exception, so e.g. NoSuchAlgorithmException reaches the caller unwrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    public static String toHex(byte[] data, boolean lowercase) {
        StringBuilder buff = new StringBuilder();
        if (data != null && data.length > 0) {
            for (byte b : data) {
                // Masking with 255 turns a signed byte such as -1 into 255 ("ff"), and values
                // under 16 get a leading 0, so 10 gives "0a"; every byte yields exactly two
                // digits.
                String temp = Integer.toHexString(b & 255);
                if (temp.length() < 2) {
                    buff.append(0);
                }
                buff.append(temp);
            }

            String result = buff.toString();
            return lowercase ? result.toLowerCase(Locale.US) : result.toUpperCase(Locale.US);
        } else {
            // Null and zero-length input both give null.
            return null;
        }
    }

    // Rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
