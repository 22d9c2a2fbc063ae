package app.task;

import java.util.concurrent.Executor;

import app.log.ExecutorProvider;

/**
 * Runs work off the main thread on the shared background pool.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        ExecutorProvider.getExecutor().execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    /** The pool, for schedulers that take an Executor. */
    public static Executor ioScheduler() {
        return ExecutorProvider.getExecutor();
    }
}
