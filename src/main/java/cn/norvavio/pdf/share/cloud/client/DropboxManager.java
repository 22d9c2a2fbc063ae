/*
 * Holds one process-wide Dropbox client behind synchronized static methods; init builds a client
 * that sends requests through OkHttp with the given token and replaces any earlier one, so callers
 * must check getClient for null.
 */
package cn.norvavio.pdf.share.cloud.client;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

/**
 * The Dropbox client for the current token; null until init and after clear.
 */
public final class DropboxManager {
    private static DbxClientV2 client;

    private DropboxManager() {
    }

    public static synchronized void init(String accessToken) {
        DbxRequestConfig config = DbxRequestConfig.newBuilder("examples-v2-demo")
                .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build();
        // A new client object is made on each init, so a client a caller fetched earlier keeps
        // using the old token.
        client = new DbxClientV2(config, accessToken);
    }

    public static synchronized DbxClientV2 getClient() {
        return client;
    }

    public static synchronized void clear() {
        client = null;
    }
}
