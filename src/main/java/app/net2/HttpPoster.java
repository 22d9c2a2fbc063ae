/*
 * Sends a signed POST request and returns the whole response body as a string. The signature is an
 * MD5 of channel, body, timestamp in seconds and client id, all read from PayManager. It is sent
 * with the client id and timestamp as headers, plus a region header and cookie when a region is
 * set. Any failure is rethrown unchanged through sneakyThrow, without a checked-exception
 * declaration.
 */
package app.net2;

import android.text.TextUtils;

import app.billing2.PayManager;

import app.pay2.PayLogger;

import app.util.digest.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static int timeoutMillis = 15000;

    public static String post(String urlString, String paramString) {
        // Whole seconds: 12345678 ms becomes "12345" by integer division.
        String sTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sChannel = PayManager.getInstance().getChannel();
        String sClientId = PayManager.getInstance().getAppKey();
        // The fields are concatenated in a fixed order with no separator, so reordering them
        // changes every signature.
        String sign = DigestUtils.md5(sChannel + paramString + sTimestamp + sClientId);
        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) new URL(urlString).openConnection();
            urlConn.setConnectTimeout(timeoutMillis);
            urlConn.setReadTimeout(timeoutMillis);
            urlConn.setRequestMethod("POST");
            // The body is written below: a connection refuses getOutputStream unless it is opened for output.
            urlConn.setDoOutput(true);
            urlConn.setRequestProperty("client-id", sClientId);
            urlConn.setRequestProperty("timestamp", sTimestamp);
            urlConn.setRequestProperty("sign", sign);
            String region = PayManager.getInstance().getRegion();
            // Region is sent twice, as a header and as a cookie, and only when it is non-empty.
            if (!TextUtils.isEmpty(region)) {
                urlConn.setRequestProperty("region", region);
                urlConn.setRequestProperty("cookie", String.format("region=%s", region));
            }
            PayLogger.info("HttpPost req => urlString: " + urlString);
            PayLogger.info("HttpPost req => body: " + paramString);
            PayLogger.info("HttpPost req => timestamp: " + sTimestamp);
            PayLogger.info("HttpPost req => sign: " + sign);
            PayLogger.info("HttpPost req => client-id: " + sClientId);
            OutputStream outputStream = urlConn.getOutputStream();
            // getBytes without a charset uses the platform default encoding.
            outputStream.write(paramString.getBytes());
            outputStream.flush();
            outputStream.close();
            InputStream inStream = urlConn.getInputStream();
            byte[] buf = new byte[1024];
            int len;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            while ((len = inStream.read(buf)) != -1) {
                stream.write(buf, 0, len);
            }
            // The byte buffer is decoded with the platform default charset as well.
            String response = stream.toString();
            PayLogger.info("HttpPost rsp => body: " + response);
            inStream.close();
            outputStream.close();
            return response;
        }
        catch (Throwable th) {
            // Checked exceptions such as IOException reach the caller as is, even though post
            // declares none.
            throw sneakyThrow(th);
        }
        finally {
            // The connection is released on both success and failure.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    // 不声明受检异常，原样抛出捕获到的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
