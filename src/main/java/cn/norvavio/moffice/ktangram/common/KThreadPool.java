/*
 * Keeps KThreads for reuse, with all shared state guarded by sLock. sThreads registers every
 * pooled thread at its _index slot; sIdleThreads is a stack of at most MAX_IDLE_THREAD threads
 * free to hand out. obtainThreadNoRecycle pops an idle thread or creates and registers a new one,
 * and joinThreadPool pushes a thread back or quits it when the idle stack is full. threadExecute
 * and the submit variants run one task on such a thread, which returns to the pool afterwards.
 */
package cn.norvavio.moffice.ktangram.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class KThreadPool {

    static final boolean DEBUG = false;
    static final String TAG = "KThreadPool";

    /**
     * Threads returned while this many are already idle are dropped and quit rather than kept.
     */
    private static final int MAX_IDLE_THREAD = 5;

    static Object sLock = new Object();
    static KThread[] sIdleThreads = new KThread[MAX_IDLE_THREAD];
    static int sIdleThreadCount;

    /**
     * Starts at the size KArrayUtil gives for 0 and grows through the same helper when every slot
     * is used.
     */
    static KThread[] sThreads = new KThread[KArrayUtil.idealIntArraySize(0)];
    static int sThreadCount;

    /**
     * Pops the top of the idle stack; with a count of 3 it returns slot 2 and clears it so the
     * array keeps no stale reference. The caller must hold sLock.
     */
    private static KThread getIdleThreadLocked() {
        if (sIdleThreadCount == 0) {
            return null;
        }
        final int newIndex = sIdleThreadCount - 1;
        sIdleThreadCount = newIndex;
        KThread thread = sIdleThreads[newIndex];
        sIdleThreads[newIndex] = null;
        return thread;
    }

    /**
     * Marks each registered thread dropped so a later recycle() does not add it back, asks it to
     * quit after its queued work, then clears both arrays and counts. It does not wait for the
     * threads to end.
     */
    public static void quit() {
        synchronized (sLock) {
            KThread[] threads = sThreads;
            KThread[] quitThreads = new KThread[threads.length];
            System.arraycopy(sThreads, 0, quitThreads, 0, quitThreads.length);
            for (int i = 0; i < quitThreads.length; i++) {
                KThread thread = sThreads[i];
                if (thread != null) {
                    thread._droped = true;
                    thread.quit(false);
                }
            }
            for(int i = 0; i < quitThreads.length;i++){
                sThreads[i]=null;
            }
            for(int i=0;i<sIdleThreadCount;i++){
                sIdleThreads[i]=null;
            }
            sThreadCount = 0;
            sIdleThreadCount = 0;
        }
    }

    /**
     * When the table is not full, returns the first null slot. When it is full, it grows the array
     * and returns the old length, the first new slot; for example, 4 used slots out of 4 gives
     * index 4.
     */
    private static int getThreadsEmptySlotLocked() {
        int length = sThreads.length;
        if (sThreadCount != length) {
            for (int i = 0; i < length; i++) {
                if (sThreads[i] == null) {
                    return i;
                }
            }
            return -1;
        }
        KThread[] newThreads = new KThread[KArrayUtil.idealIntArraySize(length)];
        System.arraycopy(sThreads, 0, newThreads, 0, length);
        sThreads = newThreads;
        return length;
    }

    /**
     * The unlocked check is a fast path; it is repeated under the lock because quit() can set
     * _droped at the same time. A dropped thread is also cleared from its sThreads slot.
     */
    static void joinThreadPool(KThread thread) {
        if (thread._droped) {
            return;
        }
        synchronized (sLock) {
            if (thread._droped) {
                return;
            }

            final int idleThreadCount = sIdleThreadCount;
            if (idleThreadCount >= MAX_IDLE_THREAD) {
                sThreads[thread._index] = null;
                sThreadCount--;
                thread._droped = true;
                // quit the dropped thread
                thread.quit();
            } else {
                sIdleThreads[idleThreadCount] = thread;
                sIdleThreadCount++;
            }
        }
    }

    public static KThread obtainThreadNoRecycle() {
        KThread thread;
        synchronized (sLock) {
            thread = getIdleThreadLocked();
            if (thread != null) {
                return thread;
            }
        }

        // Created outside sLock because createThread blocks until the new thread starts, which
        // would stall every other caller holding the lock.
        thread = KThread.createThread();

        if (thread == null) {
            return null;
        }

        synchronized (sLock) {
            final int index = getThreadsEmptySlotLocked();
            sThreads[index] = thread;
            sThreadCount++;
            thread._index = index;
            return thread;
        }
    }

    public static void threadExecute(Runnable r, long delay) {
        KThread thread = obtainThreadNoRecycle();
        if (thread != null) {
            thread.autoJoinExecute(r, delay);
        }
    }

    public static void threadExecute(Runnable r) {
        threadExecute(r, 0);
    }

    /**
     * FutureTask captures the callable's exception itself, so it reaches the returned Future, not
     * RunnableWraper's catch.
     */
    public static <T> Future<T> submit(Callable<T> callable, long delay) {
        FutureTask<T> future = new FutureTask<T>(callable);
        threadExecute(future, delay);
        return future;
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return submit(callable, 0);
    }

    public static <T> ISafeFuture<T> submitForSafeFuture(Callable<T> callable) {
        return submitForSafeFuture(callable, 0);
    }

    public static <T> ISafeFuture<T> submitForSafeFuture(Callable<T> callable,
            long delay) {
        FutureTask<T> future = new FutureTask<T>(callable);
        ISafeFuture<T> impl = new SafeFutureImpl<T>(future);
        threadExecute(future, delay);
        return impl;
    }
}
