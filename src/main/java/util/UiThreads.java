package util;

import android.os.Handler;
import android.os.Looper;

public final class UiThreads {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreads() {
    }

    /** Runs the task on the main thread: at once when called there, unless alwaysPost queues it. */
    public static void runOnUi(Runnable task, boolean alwaysPost) {
        if (!alwaysPost && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
