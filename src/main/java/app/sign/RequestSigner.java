/*
 * Adds signed headers to an HTTP request using an access key and secret key pair. addSignHeaders
 * computes a content MD5, from the body or from the path and query when the body is empty, signs
 * it together with the content type and current date, and writes five headers into the caller's
 * map, replacing any existing values. The same computed values feed both the signature and the
 * headers, so they always match what was hashed.
 */
package app.sign;

import android.net.Uri;

import cn.norvavio.pdf.share.util.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class RequestSigner {

    private static final int VERSION = 2;
    private static final String APP = "WPS PDF";
    private static final String CHARSET = "charset=utf-8";

    public final String accessKey;
    public final String secretKey;

    public RequestSigner(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    /**
     * Body bytes use the platform default charset, while the path fallback uses UTF-8. For
     * "/v1/files?id=5" the hashed text is "/v1/files?id=5"; any scheme and host are dropped and
     * the query keeps its encoding.
     */
    private String buildContentMd5(String body, String path) {
        if (body != null) {
            byte[] bytes = body.getBytes();
            if (bytes != null && bytes.length > 0) {
                return DigestUtils.bytesMd5(bytes);
            }
        }
        Uri uri = Uri.parse(path);
        String uriPath = uri.getPath();
        String query = uri.getEncodedQuery();
        String s = uriPath;
        if (query != null) {
            s += ("?" + query);
        }
        try {
            return DigestUtils.bytesMd5(s.getBytes("utf-8"));
        } catch (UnsupportedEncodingException ignore) {
            throw new RuntimeException("get md5 error: unsupported encoding.");
        }
    }

    /**
     * SHA-1 over secretKey, md5, contentType and date, fed in that order with no separators and
     * returned as hex.
     */
    private String sign(String contentType, String md5, String date) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(secretKey.getBytes("utf-8"));
            digest.update(md5.getBytes("utf-8"));
            digest.update(contentType.getBytes("utf-8"));
            digest.update(date.getBytes("utf-8"));
            return DigestUtils.bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException ignore) {
            throw new RuntimeException("sign error: no such algorithm.");
        } catch (UnsupportedEncodingException ignore) {
            throw new RuntimeException("sign error: unsupported encoding.");
        }
    }

    /**
     * The content type is always JSON with UTF-8, whatever the body holds.
     */
    public void addSignHeaders(String path, Map<String, String> headers, String body) {
        String contentType = "application/json; " + CHARSET;
        String md5 = buildContentMd5(body, path);
        String date = DigestUtils.formatHttpDate(new Date());
        String signature = sign(contentType, md5, date);
        // The version constant, access key and hex signature are joined by colons after a fixed
        // prefix; Locale.US keeps the digit format stable.
        String authorization = String.format(Locale.US, "WPS-%d:%s:%s",
                VERSION, accessKey, signature);
        headers.put("Content-Type", contentType);
        headers.put("Content-MD5", md5);
        headers.put("Date", date);
        headers.put("Authorization", authorization);
        headers.put("X-App-Name", APP);
    }

    /**
     * Equal when both keys match, with two nulls counting as equal; hashCode combines the same two
     * fields, so equal signers hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        RequestSigner other = (RequestSigner) obj;
        if (accessKey == null) {
            if (other.accessKey != null) return false;
        } else if (!accessKey.equals(other.accessKey)) return false;
        if (secretKey == null) {
            if (other.secretKey != null) return false;
        } else if (!secretKey.equals(other.secretKey)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((accessKey == null) ? 0 : accessKey.hashCode());
        result = prime * result + ((secretKey == null) ? 0 : secretKey.hashCode());
        return result;
    }
}
