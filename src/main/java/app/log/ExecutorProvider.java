/*
 * Creates one cached thread pool on the first request. The checks are double-checked inside a lock
 * on a volatile field, so every caller gets the same pool.
 */
package app.log;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor and JSON serializer.
 */
public final class ExecutorProvider {

    private static volatile ExecutorService executor;

    private ExecutorProvider() {
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ExecutorProvider.class) {
                if (executor == null) {
                    // A cached pool adds threads as needed and reuses idle ones.
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }

    public static Gson getSerializer() {
        // JsonUtil supplies the serializer.
        return JsonUtil.getInstance();
    }

    public static String toJson(Object object) {
        return getSerializer().toJson(object);
    }
}
