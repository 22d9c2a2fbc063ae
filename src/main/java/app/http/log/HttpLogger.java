/*
 * Passes OkHttp logging-interceptor messages to the app Logger under the "HttpLogger" tag, and
 * only in debug builds.
 */
package app.http.log;

import app.context.BuildConfig;

import app.log.Logger;

public class HttpLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    private static final boolean DEBUG = BuildConfig.DEBUG;

    @Override
    public void log(String message) {
        if (DEBUG) {
            Logger.print("HttpLogger", message);
        }
    }
}
