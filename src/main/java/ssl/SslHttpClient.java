package ssl;

import net.SslClientFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request on the project's TLS client with the given connect, read and write timeout.
 */
public final class SslHttpClient {
    private static OkHttpClient client;

    private SslHttpClient() {
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = SslClientFactory.createClient();
        }
        return client;
    }

    public static Response execute(Request request, int timeoutMillis) throws IOException {
        OkHttpClient timed = client().newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        return timed.newCall(request).execute();
    }
}
