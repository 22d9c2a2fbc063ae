/*
 * Runs code on the main thread or on a given Handler's thread, either posted or blocking until it
 * has run. __runInThread runs the Runnable inline when the caller is already on the target thread
 * and wants it synchronous. Otherwise it posts it. A synchronous call from another thread uses a
 * pooled WaitRunnable that blocks the caller until it is signalled.
 */
package cn.norvavio.moffice.ktangram.common;

import android.os.Handler;
import android.os.Looper;

public class KThreadUtil {

    private static Handler sMainHandler;

    /**
     * Created on first use and then reused for every main-thread post and for cancelDelay.
     */
    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static boolean isUiThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper()
                .getThread().getId();
    }

    public static void runInHandlerThread(Handler handler, Runnable r,
            boolean sync) {
        __runInThread(handler, r, sync);
    }

    public static void runInUiThread(Runnable r, boolean sync) {
        __runInThread(getMainHandler(), r, sync);
    }

    public static void runInUiThread(Runnable r, long delayMillis) {
        getMainHandler().postDelayed(r, delayMillis);
    }

    public static void runInUiThread(Runnable r) {
        runInUiThread(r, 0);
    }

    /**
     * Removes only posts of this exact Runnable that have not yet run on the main handler.
     */
    public static void cancelDelay(Runnable r) {
        getMainHandler().removeCallbacks(r);
    }

    private static void __runInThread(Handler handler, Runnable r, boolean sync) {
        Thread current = Thread.currentThread();
        // Running inline here is needed because a synchronous wait on the thread's own queue would
        // never be served. The asynchronous branch still posts, so r runs after the current
        // message.
        if (current == handler.getLooper().getThread()) {
            if (sync) {
                r.run();
            } else {
                handler.post(r);
            }
            return;
        }
        if (!sync) {
            handler.post(r);
        } else {
            WaitRunnable waitRunnable = WaitRunnable.obtain();
            waitRunnable.waitRunInThread(handler, r);
        }
    }

    /**
     * A reusable wait object; obtain() and recycle() keep a free list linked through _next under
     * the class lock.
     */
    private static class WaitRunnable implements Runnable {
        private volatile boolean done;
        private WaitRunnable _next;

        /**
         * wait() releases this monitor so run() can take it on the handler thread. done is reset
         * before posting, and the loop ends only once run() sets it. Interrupts are ignored. The
         * object is recycled only after the wait, so it is never reused while a caller still waits
         * on it.
         */
        public synchronized void waitRunInThread(Handler handler, Runnable r) {
            done = false;
            handler.post(KRunnableTriple.obtain(r, this));
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            recycle(this);
        }

        private static WaitRunnable _listHead;

        public static synchronized WaitRunnable obtain() {
            WaitRunnable wr;
            if (_listHead == null) {
                wr = new WaitRunnable();
            } else {
                wr = _listHead;
                _listHead = _listHead._next;
            }
            wr._next = null;
            return wr;
        }

        private static synchronized void recycle(WaitRunnable wr) {
            wr._next = _listHead;
            _listHead = wr;
        }

        @Override
        public synchronized void run() {
            done = true;
            notifyAll();
        }
    }

}
