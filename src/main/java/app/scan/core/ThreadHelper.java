package app.scan.core;

import android.os.Handler;
import android.os.Looper;

import executor.TaskExecutor;

/**
 * Runs work on the main thread or on the shared background pool.
 */
public final class ThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }

    public static void runInBackground(Runnable task) {
        TaskExecutor.execute(task);
    }
}
