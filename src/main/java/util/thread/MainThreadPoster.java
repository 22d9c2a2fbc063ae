/*
 * Runs tasks on the main thread, either queued or blocking until they finish. A blocking call from
 * a background thread posts the task paired with a pooled waiter, then sleeps until the main
 * thread has run both.
 */
package util.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private static Handler mainHandler;

    /**
     * On the handler's own thread, a blocking run executes inline, since waiting there for a
     * posted task would block the very thread that must run it. A non-blocking run is always
     * queued, even on that thread.
     */
    private static void dispatch(Handler handler, Runnable runnable, boolean blocking) {
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            if (blocking) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        } else {
            if (!blocking) {
                handler.post(runnable);
            } else {
                BlockingRunnable barrierRunnable = BlockingRunnable.obtain();
                barrierRunnable.postAndWait(handler, runnable);
            }
        }
    }

    /**
     * Created on first use and bound to the main looper.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void postDelayed(Runnable runnable, long delay) {
        getMainHandler().postDelayed(runnable, delay);
    }

    public static void post(Runnable runnable, boolean blocking) {
        dispatch(getMainHandler(), runnable, blocking);
    }

    /**
     * Waiter objects are kept on a singly linked free list through next, so repeated blocking
     * posts reuse them.
     */
    private static class BlockingRunnable implements Runnable {
        private static BlockingRunnable pool;

        private BlockingRunnable next;

        private volatile boolean done;

        public static synchronized BlockingRunnable obtain() {
            BlockingRunnable obtained;
            if (pool == null) {
                obtained = new BlockingRunnable();
            } else {
                obtained = pool;
                pool = pool.next;
            }

            obtained.next = null;
            return obtained;
        }

        private static synchronized void recycle(BlockingRunnable blockingRunnable) {
            blockingRunnable.next = pool;
            pool = blockingRunnable;
        }

        /**
         * The task is posted together with this waiter, so run below sets done only after the task
         * has finished. wait releases the monitor, which lets run acquire it.
         */
        public synchronized void postAndWait(Handler handler, Runnable runnable) {
            done = false;
            boolean interrupted = false;
            handler.post(PooledRunnable.obtain(runnable, this));
            while (!done) {
                try {
                    // Interrupts and spurious wakeups do not end the wait; the loop waits until
                    // done is set, and an interrupt is set again after it.
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            // Recycled only once the waiter has seen done, so no other caller can reset it first.
            recycle(this);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public synchronized void run() {
            done = true;
            notifyAll();
        }
    }
}
