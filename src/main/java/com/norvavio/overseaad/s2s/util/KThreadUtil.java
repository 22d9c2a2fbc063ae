/*
 * Runs a Runnable on the thread of a given Handler, or on the main thread through one lazily
 * created main Handler, either by posting it or, when back is true, by making the caller wait
 * until it has run. A caller already on the handler's own thread runs a back task inline.
 * Otherwise the wait uses a pooled SyncRunnable: it posts a KRunnableTriple built from the task
 * and itself, then blocks until its own run marks it ready. Delayed work goes only to the main
 * Handler, and cancelDelay removes it by the same Runnable instance.
 */
package com.norvavio.overseaad.s2s.util;

import android.os.Handler;
import android.os.Looper;

public class KThreadUtil {

    private static void dispatchRun(final Handler handler, Runnable runnable, final boolean back) {
        Thread threadHost = Thread.currentThread();
        Thread handlerHost = handler.getLooper().getThread();
        // On the handler's own looper thread, blocking would deadlock, because that thread could
        // never reach the posted task while it waits; so a back task runs at once, and other tasks
        // are queued behind the current message.
        if (threadHost == handlerHost) {
            if (back) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
            return;
        }

        if (!back) {
            handler.post(runnable);
            return;
        }
        // Blocking path: the calling thread sleeps until the posted work reaches the SyncRunnable.
        SyncRunnable syncRunnable = SyncRunnable.obtain();
        syncRunnable.waitRunInThread(handler, runnable);
    }

    public static void cancelDelay(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isUiThread() {
        boolean isUiThread = false;
        // Compares thread ids, so the answer is true only on the thread of the main looper.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            isUiThread = true;
        }
        return isUiThread;
    }

    public static void runInHandlerThread(final Handler handler, Runnable runnable,
            final boolean back) {
        dispatchRun(handler, runnable, back);
    }

    public static void runInUiThread(Runnable runnable, final boolean back) {
        dispatchRun(getMainHandler(), runnable, back);
    }

    /**
     * The delay is in milliseconds.
     */
    public static void runInUiThread(Runnable runnable, long delay) {
        getMainHandler().postDelayed(runnable, delay);
    }

    private static Handler mainHandler;

    private static class SyncRunnable implements Runnable {
        static private SyncRunnable sPool;
        /**
         * Pushes onto a singly linked free list; static synchronized guards sPool against
         * concurrent obtain and recycle.
         */
        static private synchronized void recycle(SyncRunnable c) {
            c.nextInPool = sPool;
            sPool = c;
        }
        static public synchronized SyncRunnable obtain() {
            SyncRunnable syncRunnable = null;
            if (sPool == null) {
                syncRunnable = new SyncRunnable();

            } else {
                syncRunnable = sPool;
                sPool = sPool.nextInPool;
            }
            syncRunnable.nextInPool = null;
            return syncRunnable;
        }

        private SyncRunnable nextInPool;

        private volatile boolean ready;

        @Override
        public synchronized void run() {
            // Runs on the handler thread under the instance lock, so the waiter blocked in wait()
            // wakes and sees ready.
            ready = true;
            notifyAll();
        }

        public synchronized void waitRunInThread(Handler handler, Runnable runnable) {
            // Reset before posting, so a reused pooled instance cannot report an earlier
            // completion.
            ready = false;

            handler.post(KRunnableTriple.obtain(runnable, this));
            // The loop absorbs spurious wakeups, and an interrupt is swallowed so the caller still
            // waits for the task.
            while (!ready) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            // The instance goes back to the pool only once the waiter has seen ready.
            recycle(this);
        }
    }
}
