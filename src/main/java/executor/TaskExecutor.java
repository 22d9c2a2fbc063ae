/*
 * Runs background work on pools of fixed size. One shared FIFO pool serves execute and submit.
 * newExecutor builds further pools, which can run the newest waiting task first.
 */
package executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {

    /**
     * At least two threads: 2 on a one-core device, 8 on an eight-core device.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ThreadPoolExecutor EXECUTOR = newExecutor(true);

    private TaskExecutor() {
    }

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }

    /**
     * A pool of its own. With fifo false the newest waiting task runs first.
     */
    public static ThreadPoolExecutor newExecutor(boolean fifo) {
        BlockingQueue<Runnable> queue = fifo ? new LinkedBlockingQueue<Runnable>() : new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable task) {
                // ThreadPoolExecutor queues tasks through offer, and its workers take from the
                // head. Pushing to the front reverses the order: A, B and C queued while all
                // threads are busy run as C, B, A.
                return offerFirst(task);
            }
        };
        // Core and maximum size are equal and the queue has no bound, so the pool never grows past
        // POOL_SIZE and extra tasks wait rather than being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, queue);
        // Idle threads, core threads included, end after 30 seconds, so an unused pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
