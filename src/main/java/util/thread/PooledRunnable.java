/*
 * Reusable wrapper that runs up to three runnables in order and then returns itself to a static
 * free list. obtain and obtainAll take instances from that list or create new ones.
 */
package util.thread;

public class PooledRunnable implements Runnable {
    private static PooledRunnable pool;
    private PooledRunnable next;

    private Runnable first;
    private Runnable second;
    private Runnable after;

    public static synchronized PooledRunnable obtain(Runnable first, Runnable second) {
        return obtainAll(first, second, null);
    }

    public static synchronized PooledRunnable obtainAll(Runnable first, Runnable second, Runnable after) {
        PooledRunnable obtained;
        if (pool == null) {
            obtained = new PooledRunnable();
        } else {
            obtained = pool;
            pool = pool.next;
        }

        obtained.first = first;
        obtained.second = second;
        obtained.after = after;
        obtained.next = null;
        return obtained;
    }

    /**
     * References are cleared so that pooled wrappers do not keep tasks alive.
     */
    private static synchronized void recycle(PooledRunnable pooledRunnable) {
        pooledRunnable.first = null;
        pooledRunnable.second = null;
        pooledRunnable.after = null;
        pooledRunnable.next = pool;
        pool = pooledRunnable;
    }

    /**
     * Null slots are skipped; for example, obtain(task, waiter) runs task, then waiter. The
     * wrapper is recycled right after, so it must not be posted or run twice.
     */
    @Override
    public void run() {
        if (first != null) {
            first.run();
        }
        if (second != null) {
            second.run();
        }
        if (after != null) {
            after.run();
        }
        recycle(this);
    }
}
