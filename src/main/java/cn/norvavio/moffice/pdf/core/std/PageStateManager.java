/*
 * A process-wide singleton that holds the current CancelChecker, which is one of two fixed shared
 * instances. enableAlternate and resetState switch between them. Writes to the state go through
 * the write half of a ReentrantReadWriteLock and reads go through the read half, and getLock
 * exposes that same lock. A registered StateListener is notified only when the newly set checker's
 * isCancelled() returns true.
 */
package cn.norvavio.moffice.pdf.core.std;

import check.Preconditions;
import app.context.BuildConfig;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PageStateManager {
    private static final boolean DEBUG = BuildConfig.DEBUG;
    private static final BasePageRender.CancelChecker defaultState = new BasePageRender.NeverCancelChecker();
    private static final BasePageRender.CancelChecker alternateState = new BasePageRender.AlwaysCancelChecker();
    private static final PageStateManager INSTANCE = new PageStateManager();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private BasePageRender.CancelChecker state = defaultState;
    /**
     * Read and written without the lock, through setListener and clearListener.
     */
    private StateListener listener = null;

    private PageStateManager() {

    }

    public static PageStateManager getInstance() {
        return INSTANCE;
    }

    private void switchState(BasePageRender.CancelChecker state) {
        // Switching to the checker already held does nothing, so the listener is not fired a
        // second time.
        if (state == this.state) {
            return;
        }

        Preconditions.checkNotNull(state);

        try {
            this.setStateLocked(state);
            // Whether the listener fires depends on the new checker's isCancelled(), not on which
            // public method asked for the switch.
            if (state.isCancelled()) {
                StateListener listener = this.listener;
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
        } catch (Exception e) {
            // Any exception thrown while setting the state or inside the listener is caught here
            // and handed to Preconditions.fail(), rather than reaching the caller.
            Preconditions.fail();
        }
    }

    private void setStateLocked(BasePageRender.CancelChecker state) {
        Lock writeLock = this.lock.writeLock();
        try {
            writeLock.lock();
            this.state = state;
        } finally {
            writeLock.unlock();
        }
    }

    public BasePageRender.CancelChecker getState() {
        Preconditions.checkNotNull(state);

        Lock readLock = this.lock.readLock();
        BasePageRender.CancelChecker state;
        try {
            readLock.lock();
            if (this.state == null) {
                this.state = defaultState;
            }
            state = this.state;
        } finally {
            readLock.unlock();
        }
        return state;
    }

    /**
     * Exposes the same lock that guards state, so outside code can hold it around its own work.
     */
    public ReadWriteLock getLock() {
        return this.lock;
    }

    public boolean isDefaultState() {
        return this.getState() == defaultState;
    }

    public void enableAlternate() {
        this.switchState(alternateState);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void resetState() {
        this.switchState(defaultState);
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface StateListener {
        void onStateChanged();
    }
}
