package pool;

/** Makes the entries of a pool and clears one when it comes back. */
public interface PoolFactory<T> {

    /** How many spare entries the pool keeps. */
    int getMaxSize();

    T create();

    void onRecycle(T entry);
}
