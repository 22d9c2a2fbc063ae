/*
 * Runs a Java thread that loops on an Android Looper, so other threads can post work to it through
 * a Handler. createThread starts the thread and blocks until run() has prepared the looper. The
 * status bits in mStatus (STARTED, WORKING, QUITED) are changed under the object's monitor with
 * notifyAll, so other threads can wait for start-up, for the current task to end, or for the loop
 * to finish. Each task is wrapped in RunnableWraper, which marks WORKING, swallows anything the
 * task throws, and may hand the thread back to KThreadPool through recycle(). quit() posts the
 * looper's quit behind work that is already queued.
 */
package cn.norvavio.moffice.ktangram.common;

import android.os.Handler;
import android.os.Looper;

public final class KThread implements Runnable {
    /**
     * Distinct bits OR'd into mStatus, so several can be set at once; for example STARTED|WORKING
     * is 5.
     */
    private static final int STARTED = 1;
    private static final int WORKING = 1 << 2;
    private static final int QUITED = 1 << 4;

    /**
     * The thread's target is this object, so run() and the Looper it prepares belong to that
     * thread.
     */
    private Thread mThead = new Thread(this, "KThread");
    /**
     * Written only while holding this object's monitor; volatile lets isQuited() read it without
     * the lock.
     */
    private volatile int mStatus;
    /**
     * Set once by quit(); after that innerExecute drops new tasks without running them.
     */
    private volatile boolean mIsQuiting;

    // only used in KThreadPool, indicates the thread has been dropped from the pool.
    volatile boolean _droped;
    // only used in KThreadPool, indicates the thread index in the sThreads
    volatile int _index;

    /**
     * Created in run() on the looper thread and null until STARTED is set, which createThread
     * waits for before returning.
     */
    private Handler mHandler;

    private KThread() {
    }

    /**
     * Blocks until run() has prepared the Looper and created mHandler, so callers never see a null
     * handler. An interrupt does not end the wait; it is set again once the wait is over.
     */
    static KThread createThread() {
        KThread thread = new KThread();
        thread.mThead.start();
        boolean interrupted = false;
        synchronized (thread) {
            while ((thread.mStatus & STARTED) != STARTED) {
                try {
                    thread.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return thread;
    }

    /**
     * Sets WORKING before the task and clears it after, so waitWorkDone() blocks for exactly the
     * span of the task.
     */
    private class RunnableWraper implements Runnable {

        private final Runnable mRunnable;
        private final boolean mRecycle;

        RunnableWraper(Runnable r, boolean recycleAfterRun) {
            mRunnable = r;
            mRecycle = recycleAfterRun;
        }

        @Override
        public void run() {
            synchronized (KThread.this) {
                mStatus |= WORKING;
                KThread.this.notifyAll();
            }
            // Catching Throwable stops a failing task from ending the looper thread and from
            // skipping the WORKING reset and the recycle.
            try {
                mRunnable.run();
            } catch (Throwable ignore) {
            }
            synchronized (KThread.this) {
                mStatus &= ~WORKING;
                KThread.this.notifyAll();
            }
            // Runs on this thread after WORKING is cleared, so the pool gets the thread back only
            // once it is free.
            if (mRecycle) {
                recycle();
            }
        }

    }

    public static KThread obtainNoRecycle() {
        return KThreadPool.obtainThreadNoRecycle();
    }

    /**
     * The InterruptedException is rethrown unchecked through sneakyThrow, so callers need no
     * throws clause but still receive the original exception.
     */
    public static void sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    public static void sleep(long milliseconds, int nano) {
        try {
            Thread.sleep(milliseconds, nano);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    public static void threadExecute(Runnable r, long delay) {
        KThreadPool.threadExecute(r, delay);
    }

    public static void threadExecute(Runnable r) {
        threadExecute(r, 0);
    }

    /**
     * A delay of 0 or less posts to the end of the queue at once; a positive delay posts it that
     * many milliseconds later.
     */
    private void innerExecute(Runnable r, long delay) {
        if (isQuiting()) {
            // already quitting, do nothing.
            return;
        }
        if (delay > 0) {
            mHandler.postDelayed(r, delay);
        } else {
            mHandler.post(r);
        }
    }

    /**
     * Used by KThreadPool.threadExecute; the wrapper recycles the thread into the pool once the
     * task ends.
     */
    final void autoJoinExecute(Runnable r, long delay) {
        innerExecute(new RunnableWraper(r, true), delay);
    }

    final void autoJoinExecute(Runnable r) {
        autoJoinExecute(r, 0);
    }

    private void innerExecute(Runnable r) {
        innerExecute(r, 0);
    }

    /**
     * No recycle happens after the task, so the thread stays with the caller, who decides when to
     * call recycle().
     */
    public final void executeNoRecycle(Runnable r) {
        innerExecute(new RunnableWraper(r, false));
    }

    /**
     * If five threads are already idle, the pool drops this thread and quits it instead of keeping
     * it.
     */
    public final void recycle() {
        KThreadPool.joinThreadPool(this);
    }

    public final boolean isQuiting() {
        return mIsQuiting;
    }

    public final Handler getHandler() {
        return mHandler;
    }

    /**
     * Returns at once if no task is running and does not wait for queued tasks that have not
     * started; interrupts are ignored and the wait goes on.
     */
    public final void waitWorkDone() {
        synchronized (this) {
            while ((mStatus & WORKING) == WORKING) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    //
                }
            }
        }
    }

    /**
     * Blocks until the finally block in run() has set QUITED.
     */
    final void waitQuit() {
        synchronized (this) {
            while ((mStatus & QUITED) != QUITED) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    //
                }
            }
        }
    }

    public final void interrupt() {
        mThead.interrupt();
    }

    @Override
    public final void run() {
        // Looper.prepare must come before new Handler() so the handler binds to this thread's
        // looper.
        Looper.prepare();
        mHandler = new Handler();
        synchronized (this) {
            mStatus |= STARTED;
            this.notifyAll();
        }
        try {
            Looper.loop();
        } finally {
            synchronized (this) {
                mStatus |= QUITED;
                this.notifyAll();
            }
        }
    }

    final boolean isQuited() {
        return (mStatus & QUITED) == QUITED;
    }

    /**
     * The quit runnable runs on this thread, so Looper.myLooper() there is this thread's looper.
     * Tasks posted before it run first. With now set, the thread is also interrupted, which can
     * break a running task out of sleep or wait.
     */
    final void quit(boolean now) {
        if (isQuiting()) {
            return;
        }
        mIsQuiting = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        });
        if (now) {
            this.interrupt();
        }
    }

    final void quit() {
        quit(false);
    }

    public void setName(String name) {
        if (name == null) {
            mThead.setName("");
        } else {
            mThead.setName(name);
        }
    }

    /**
     * The cast to T is erased, so the checked exception is thrown unchanged; the RuntimeException
     * return type lets callers write throw sneakyThrow(e).
     */
    private static RuntimeException sneakyThrow(Throwable exception) {
        class SneakyThrower<T extends Throwable> {
            @SuppressWarnings("unchecked")
            private RuntimeException sneakyThrow(Throwable exception) throws T {
                throw (T) exception;
            }
        }
        return new SneakyThrower<RuntimeException>().sneakyThrow(exception);
    }
}
