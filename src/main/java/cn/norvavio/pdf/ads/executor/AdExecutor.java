package cn.norvavio.pdf.ads.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ad source requests off the main thread.
 */
public final class AdExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AdExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
