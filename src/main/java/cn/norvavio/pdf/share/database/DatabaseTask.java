/*
 * Base class for one unit of database work. DatabaseThread calls execute on its own looper, which
 * runs runForResult only when the manager is ready. When the task is interested, the result is
 * then posted to the main thread, first to the optional callback and then to forResult. The result
 * is null when the manager is gone, is not ready, or runForResult threw. Afterwards the callback,
 * the handler and the manager reference are released.
 */
package cn.norvavio.pdf.share.database;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.ref.WeakReference;

import app.log.Logger;

public abstract class DatabaseTask<V> {
    /**
     * When false, the constructor discards any callback and execute skips delivery to the main
     * thread altogether.
     */
    private final boolean interested;
    private WeakReference<Handler> mainHandler;
    private ResultCallback<V> singleResultCallback;

    private static final String TAG = "d";

    protected DatabaseTask() {
        this(null, true);
    }

    protected DatabaseTask(ResultCallback<V> singleResultCallback) {
        this(singleResultCallback, true);
    }

    protected DatabaseTask(boolean interested) {
        this(null, interested);
    }

    private DatabaseTask(ResultCallback<V> singleResultCallback, boolean interested) {
        this.interested = interested;
        if (interested) {
            this.singleResultCallback = singleResultCallback;
        } else {
            this.singleResultCallback = null;
        }
    }

    /**
     * Runs inside the posted runnable after delivery; removeCallbacksAndMessages affects only
     * messages posted through this task's own Handler.
     */
    private void clearReferences() {
        if (singleResultCallback != null) {
            singleResultCallback = null;
        }
        if (mainHandler != null) {
            if (mainHandler.get() != null) {
                mainHandler.get().removeCallbacksAndMessages(null);
            }
            mainHandler.clear();
        }
    }

    private Handler getMainHandler() {
        if (mainHandler == null || mainHandler.get() == null) {
            mainHandler = new WeakReference<>(new Handler(Looper.getMainLooper()));
        }
        return mainHandler.get();
    }

    /**
     * The callback runs before forResult; if the callback throws, forResult is skipped and the
     * error is logged as a warning.
     */
    protected void execute(WeakReference<DatabaseManager> managerRef) {
        V result = null;
        try {
            DatabaseManager databaseManager = ObjectUtil.getReferent(managerRef);
            if (databaseManager != null && databaseManager.isReady()) {
                result = runForResult(databaseManager);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
        if (this.interested) {
            V finalResult = result;
            // Deliver the result on the main thread
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (singleResultCallback != null) {
                            singleResultCallback.onResult(finalResult);
                        }
                        // managerRef.get() can be null here if the manager was collected between
                        // the database work and delivery.
                        forResult(managerRef.get(), finalResult);
                    } catch (Exception e) {
                        Logger.w(TAG, e.getLocalizedMessage());
                    }
                    clearReferences();
                    managerRef.clear();
                }
            });
        } else {
            clearReferences();
            managerRef.clear();
        }
    }

    /**
     * Called on the main thread with the same result as the callback; it does nothing by default.
     */
    public void forResult(DatabaseManager databaseManager, V result) {

    }

    /**
     * Runs on the database thread, the only thread on which the DAO getters don't throw.
     */
    public abstract V runForResult(DatabaseManager databaseManager);

    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
