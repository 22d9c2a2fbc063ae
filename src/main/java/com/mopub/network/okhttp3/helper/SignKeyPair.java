/*
 * Signs an HttpRequest with an access key and secret key pair. sign takes an MD5 of the body, or
 * of the URL when the body is absent or empty, and a GMT date string. It then hashes secret key,
 * MD5, content type and date with SHA-1 and adds Content-Type, Content-MD5, Date and an
 * Authorization value of the form "WPS-2:accessKey:signature" to the builder from
 * request.newBuilder(). The latest signature is kept in a field for getSignKey, so that read
 * returns null until sign has run. Static helpers do hex encoding, stream draining and quiet
 * closing.
 */
package com.mopub.network.okhttp3.helper;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;


public class SignKeyPair {

    private final String accessKey;
    private final String secretKey;
    /**
     * Set by each sign call and null before the first one; it is not part of equals or hashCode.
     */
    private String signature;

    public SignKeyPair(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    /**
     * Drains and closes the stream. A null or empty body falls back to the MD5 of
     * defaultMd5Content in UTF-8, and read errors become a RuntimeException.
     */
    private String computeContentMd5(InputStream httpEntityContent, String defaultMd5Content) {
        if (httpEntityContent != null) {
            byte[] contentBytes = null;
            try {
                contentBytes = entityToByteArray(httpEntityContent);
            } catch (Exception e) {
                //不应该进来
                throw new RuntimeException("can not convert post entity to byte array");
            }
            if (contentBytes != null && contentBytes.length > 0) {
                return getMd5(contentBytes);
            }
        }

        try {
            return getMd5(defaultMd5Content.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            // now not happen
            throw new RuntimeException("get md5 error: unsupported encoding.");
        }
    }

    private String computeSignature(String contentType, String md5, String date) {
        try {
            // The four values are fed with no separators in the order secret key, MD5, content
            // type, date; any other order gives a different digest.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(secretKey.getBytes("utf-8"));
            md.update(md5.getBytes("utf-8"));
            md.update(contentType.getBytes("utf-8"));
            md.update(date.getBytes("utf-8"));
            return byteArrayToHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            // now not happen
            throw new RuntimeException("sign error: no such algorithm.");
        } catch (UnsupportedEncodingException e) {
            // now not happen
            throw new RuntimeException("sign error: unsupported encoding.");
        }
    }

    /**
     * Returns null for null. Each byte becomes two lowercase hex digits: 0x0f gives "0f", because
     * Integer.toHexString(15) is just "f" and the zero is padded.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder s = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            if (v < 16) {
                s.append('0');
            }
            s.append(Integer.toHexString(v));
        }
        return s.toString();
    }

    /**
     * Reads in 1024-byte chunks until end of stream. The input is closed in every case, including
     * the null check, because silentlyClose ignores null.
     */
    public static byte[] entityToByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (is == null) {
                throw new IOException("can not get entity content.");
            }
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            while ((hasRead = is.read(buffer)) != -1) {
                bos.write(buffer, 0, hasRead);
            }
            return bos.toByteArray();
        } finally {
            silentlyClose(is);
            silentlyClose(bos);
        }
    }

    public static String getGMTDateString(Date date) {
        // Locale.US keeps English day and month names on any device. The pattern ends with a space
        // and "GMT" is appended, giving RFC 1123-style text. A new formatter is made per call
        // because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(date) + "GMT";
    }

    public static String getMd5(byte[] bytes) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            result = byteArrayToHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        // Null if the MD5 algorithm is unavailable.
        return result;
    }

    public static void silentlyClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // don't care
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares both keys null-safely; two pairs with null keys are equal, which matches
        // hashCode.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SignKeyPair other = (SignKeyPair) obj;
        if (accessKey == null) {
            if (other.accessKey != null)
                return false;
        } else if (!accessKey.equals(other.accessKey))
            return false;
        if (secretKey == null) {
            if (other.secretKey != null)
                return false;
        } else if (!secretKey.equals(other.secretKey))
            return false;
        return true;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSignKey() {
        return signature;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((accessKey == null) ? 0 : accessKey.hashCode());
        result = prime * result + ((secretKey == null) ? 0 : secretKey.hashCode());
        return result;
    }

    /**
     * 判断资源服务器返回的header中是否需要进行resp校验
     */
    public boolean isRespCheck(Map<String, String> header) {
        // Only the exact value "1" under the key "X-Resp-Check" enables the check; the lookup is
        // Map.get, so key case must match.
        if (header == null) {
            return false;
        }

        String respCheckSwitch = header.get("X-Resp-Check");
        return "1".equals(respCheckSwitch);
    }

    public void sign(HttpRequest request, InputStream inputStream, String params) {
        // The URL is the MD5 input when there is no body content.
        String contentMd5 = computeContentMd5(inputStream, request.getUrl());
        String timeStr = getGMTDateString(new Date());
        // params is signed as the content type even when empty, but it is sent as a Content-Type
        // header only when non-empty.
        signature = computeSignature(params, contentMd5, timeStr);
        BaseHttpRequest.BaseBuilder builder = request.newBuilder();
        // signature version 2
        String authorization = String.format(Locale.US, "WPS-%d:%s:%s", 2,
                accessKey, signature);
        if (params.length() > 0) {
            builder.addHeader("Content-Type", params);
        }
        builder.addHeader("Content-MD5", contentMd5);
        builder.addHeader("Date", timeStr);
        builder.addHeader("Authorization", authorization);
    }
}
