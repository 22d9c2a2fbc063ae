/*
 * Sends OkHttp requests on one shared client from SslClientFactory, which is built lazily on first
 * use. execute applies one timeout to connect, read and write for a single call. post sends JSON
 * and reads the body as text, closing the response itself.
 */
package app.net.ssl;

import net.SslClientFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests on the project's TLS client.
 */
public final class SslHttpClient {
    private static OkHttpClient client;

    private SslHttpClient() {
    }

    /**
     * The method is synchronized so that concurrent first calls build only one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = SslClientFactory.createClient();
        }
        return client;
    }

    public static Response execute(Request request, int timeoutMillis) throws IOException {
        // newBuilder derives a client that shares the base client's connection pool and
        // dispatcher, with only the timeouts changed. The caller must close the returned Response.
        OkHttpClient timed = client().newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        return timed.newCall(request).execute();
    }

    /** Posts a JSON body with the given headers; the response text, or null when not answered with success. */
    public static String post(String url, Map<String, String> headers, String json) throws IOException {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // The base client's own timeouts apply here, and try-with-resources closes the response
        // after its body is read.
        try (Response response = client().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body gives null, while a network failure still throws
            // IOException.
            return response.isSuccessful() && body != null ? body.string() : null;
        }
    }
}
