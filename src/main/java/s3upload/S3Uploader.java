/*
 * Uploads one file to Amazon S3 with a single PUT signed under AWS Signature Version 4 in its
 * streaming-payload form, using the temporary credentials given at construction. upload derives a
 * date-and-region signing key, builds and hashes the canonical request, and signs the string to
 * sign. It then hands the key, timestamp, scope and signature to ChunkedInputStream, reads that
 * stream fully into memory through a ProgressInputStream, and sends the result with SslHttpClient.
 * A rejected attempt is signed again once, with the server's Date header as the clock.
 */
package s3upload;

import cn.norvavio.pdf.share.util.ProgressInputStream;

import app.upload.UploadAuthInfo;
import app.net.ssl.SslHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class S3Uploader {
    private String accessKey;
    private String secretKey;
    private String securityToken;

    public S3Uploader(String accessKey,String secretKey,String securityToken) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.securityToken = securityToken;
    }

    /**
     * Formats in GMT with a US locale, so the signed timestamps do not depend on the machine's
     * zone or language. "yyyyMMdd" gives eight digits. The x-amz-date pattern gives those digits,
     * a T, six time digits and a literal Z.
     */
    private String formatDate(Date date, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }

    /**
     * No zone is set on the parser, because the "z" in the HTTP date pattern reads the zone from
     * the text. Malformed text becomes an IllegalArgumentException, which in upload ends all
     * attempts.
     */
    private static Date parseDate(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Date parseHttpDate(String httpDate) {
        return parseDate("EEE, dd MMM yyyy HH:mm:ss z", httpDate);
    }

    @SneakyThrows
    private byte[] deriveSigningKey(String yyyyMMdd, String region) {
        //把'AWS4' + secret_access_key作为初始密钥，依次对date、region、s3、aws4_request进行hmac
        byte[] dateKey = DigestUtils.hmacSha256Utf8(yyyyMMdd, ("AWS4" + secretKey).getBytes("UTF-8"));
        byte[] dateRegionKey = DigestUtils.hmacSha256Utf8(region, dateKey);
        byte[] dateRegionServiceKey = DigestUtils.hmacSha256Utf8("s3", dateRegionKey);
        return DigestUtils.hmacSha256Utf8("aws4_request", dateRegionServiceKey);
    }

    public Response upload(UploadAuthInfo authInfo, File file, ProgressInputStream.ProgressListener progressListener) {
        int timeout = 0;
        // Starts as the local clock. After a rejected response it is replaced by the server's Date
        // header, so the retry is signed with the server's time.
        Date currentDate = new Date();
        int tryTime = 0;

        InputStream chunkStream = null;
        InputStream progressStream = null;
        //如果上传不成功，最多尝试两次，每次超时时间递增
        while (tryTime <= 1) {
            try {
                String yyyyMMdd = formatDate(currentDate, "yyyyMMdd");
                String xAmzDate = formatDate(currentDate, "yyyyMMdd'T'HHmmss'Z'");
                //文件md5
                byte[] fileMD5 = DigestUtils.md5File(file);
                // The MD5 covers the whole unencoded file. It appears both as a signed header line
                // and as a request header, so the two must carry identical text.
                String contentMD5 = Base64Utils.encode(fileMD5);
                // The key depends only on the day and the region, so it is derived again on each
                // attempt in case currentDate has moved.
                byte[] signingKey = deriveSigningKey(yyyyMMdd, authInfo.region);

                //string to sign
                String algorithm = "AWS4-HMAC-SHA256";
                String scope = yyyyMMdd + "/" + authInfo.region + "/s3/aws4_request";
                String rawCanonicalRequest = "";
                String hashCanonicalRequest = "";
                String stringToSign = "";
                String host = authInfo.uploadhost;
                // The lines are, in order: method, path from the key, an empty query string, the
                // header lines in lowercase alphabetical order, a blank line, the signed-header
                // list, and the streaming marker in place of a body hash. Each header value must
                // match the request header sent below, and the list must equal SignedHeaders, or
                // the server computes a different signature.
                String canonicalRequest = "PUT\n"
                        + "/" + authInfo.key + "\n"
                        + "\n"
                        + "content-md5:" + contentMD5 + "\n"
                        + "host:" + host + "\n"
                        + "x-amz-content-sha256:" + "STREAMING-AWS4-HMAC-SHA256-PAYLOAD" + "\n"
                        + "x-amz-date:" + xAmzDate + "\n"
                        + "x-amz-decoded-content-length:";

                // The decoded length is the raw file size. The Content-Length sent later is the
                // encoded body size.
                canonicalRequest = canonicalRequest + file.length() + "\n"
                        + "x-amz-security-token:" + securityToken + "\n"
                        + "\n"
                        + "content-md5;host;x-amz-content-sha256;x-amz-date;x-amz-decoded-content-length;x-amz-security-token" + "\n"
                        + "STREAMING-AWS4-HMAC-SHA256-PAYLOAD";
                //求取摘要并获得材料
                rawCanonicalRequest = canonicalRequest;
                hashCanonicalRequest = DigestUtils.toHex(DigestUtils.sha256Utf8(rawCanonicalRequest));
                // Puts algorithm, timestamp, scope and the hex SHA-256 of the canonical request on
                // separate lines. The lowercase-hex HMAC of this text under the derived key is the
                // signature.
                stringToSign = algorithm + "\n" + xAmzDate + "\n" + scope + "\n" + hashCanonicalRequest;
                String signatureString = stringToSign;
                String signature = DigestUtils.toHex(DigestUtils.hmacSha256Utf8(signatureString, signingKey));

                String credential = "Credential=" + accessKey + "/" + scope;
                String signedHeader = "SignedHeaders=content-md5;host;x-amz-content-sha256;x-amz-date;x-amz-decoded-content-length;x-amz-security-token";
                String signatureStr = "Signature=" + signature;

                String authorization = algorithm + " " + credential + ", " + signedHeader + ", " + signatureStr;

                FileInputStream fileStream = new FileInputStream(file);
                // The body stream is built from this attempt's key, date, scope and signature, so
                // a new one is created on every attempt.
                chunkStream = new ChunkedInputStream(fileStream, signingKey, xAmzDate, scope, signature);

                progressStream = new ProgressInputStream(chunkStream, progressListener);

                // This encoded length sizes the buffer and is also sent as Content-Length, so the
                // whole body is held in memory at once.
                int chunkLength = (int) ChunkedInputStream.chunkSize(file.length());
                byte[] data = new byte[chunkLength];
                int readLength = 0;
                int totalLength = 0;
                // Reads into the unfilled tail of data. Once the buffer is full the requested
                // length is zero and the loop ends, as it also does at end of stream.
                while ((readLength = progressStream.read(data, totalLength, chunkLength - totalLength)) > 0) {
                    totalLength = totalLength + readLength;
                }

                Request request = new Request.Builder()
                        .url("https://" + host + "/" + authInfo.key)
                        .addHeader("x-amz-content-sha256", "STREAMING-AWS4-HMAC-SHA256-PAYLOAD")
                        .addHeader("Host", host)
                        .addHeader("Authorization", authorization)
                        .addHeader("X-Amz-Date", xAmzDate)
                        .addHeader("x-amz-decoded-content-length", String.valueOf(file.length()))
                        .addHeader("Content-Length", String.valueOf(chunkLength))
                        .addHeader("Content-Type", "text/plain")
                        .addHeader("Content-MD5", contentMD5)
                        .addHeader("x-amz-security-token", securityToken)
                        .put(RequestBody.create(MediaType.parse("text/plain"), data))
                        .build();

                // The first attempt waits 120000 ms and the retry 240000 ms.
                timeout += 120000;
                Response response = SslHttpClient.execute(request, timeout);
                fileStream.close();
                progressStream.close();
                chunkStream.close();

                if (response.isSuccessful()) {
                    // The response is returned open, and the caller must close it.
                    return response;
                } else {
                    String date = response.header("Date");
                    response.close();
                    // A missing or empty Date header keeps the previous timestamp, so the retry
                    // differs only by its longer timeout.
                    currentDate = (date != null && !date.isEmpty()) ? parseHttpDate(date) : currentDate;
                }

                tryTime++;
            } catch (final Throwable e) {
                try {
                    if (progressStream != null) {
                        progressStream.close();
                    }
                    if (chunkStream != null) {
                        chunkStream.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

}
