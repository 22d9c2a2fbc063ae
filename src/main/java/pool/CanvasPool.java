package pool;

import java.util.ArrayDeque;

/** Hands out spare entries, or new ones when none is left, and takes them back cleared. */
public class CanvasPool<T> {

    private final PoolFactory<T> factory;
    private final ArrayDeque<T> spares = new ArrayDeque<>();

    public CanvasPool(PoolFactory<T> factory) {
        this.factory = factory;
    }

    public synchronized T obtain() {
        T entry = spares.poll();
        return entry != null ? entry : factory.create();
    }

    /** A full pool lets the entry go; an entry already in the pool is not kept twice. */
    public synchronized void release(T entry) {
        if (entry == null) {
            return;
        }
        factory.onRecycle(entry);
        if (spares.size() < factory.getMaxSize() && !spares.contains(entry)) {
            spares.push(entry);
        }
    }

    /** Lets every spare entry go. */
    public synchronized void clear() {
        spares.clear();
    }
}
