package app.cloud4;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.context.ContextHolder;
import app.log.StringUtils;
import cn.norvavio.pdf.share.util.DigestUtils;
import storage4.StoragePaths;

/**
 * Where files from each cloud drive are kept on the device, and the headers that requests to the
 * account and cloud servers carry.
 */
public final class CloudConfig {

    private static final String CLOUD_DIR = StoragePaths.baseDir + File.separator + "cloud" + File.separator;

    public static final String wpsCloudDir = CLOUD_DIR + "wps" + File.separator;
    public static final String googleDriveDir = StoragePaths.googleDriveDir + File.separator;
    public static final String oneDriveDir = CLOUD_DIR + "onedrive" + File.separator;
    public static final String dropboxDir = CLOUD_DIR + "dropbox" + File.separator;

    private CloudConfig() {
    }

    private static Map<String, String> baseHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Client-Type", "android");
        headers.put("Client-Ver", ContextHolder.getVersionName());
        headers.put("Client-Lang", Locale.getDefault().getLanguage());
        headers.put("Date", DigestUtils.formatHttpDate(new Date()));
        return headers;
    }

    /** Headers of a request in the session sid. */
    public static Map<String, String> sessionHeaders(String sid) {
        Map<String, String> headers = baseHeaders();
        if (!TextUtils.isEmpty(sid)) {
            headers.put("Cookie", "wps_sid=" + sid);
        }
        return headers;
    }

    /**
     * Headers of a request without a session: Origin and Referer name the page the request comes
     * from, as the server's cross-site check wants, and Content-MD5 covers the body, if any.
     */
    public static Map<String, String> headersWithCsrf(String url, String body) {
        Map<String, String> headers = baseHeaders();
        Uri uri = Uri.parse(url);
        headers.put("Origin", uri.getScheme() + "://" + uri.getAuthority());
        headers.put("Referer", url);
        if (!TextUtils.isEmpty(body)) {
            headers.put("Content-Type", "application/json");
            headers.put("Content-MD5", StringUtils.md5(body));
        }
        return headers;
    }

    /** Headers of a request in the session sid that may carry a JSON body. */
    public static Map<String, String> groupHeaders(String url, String body, String sid) {
        Map<String, String> headers = headersWithCsrf(url, body);
        headers.putAll(sessionHeaders(sid));
        return headers;
    }
}
