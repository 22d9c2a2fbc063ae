/*
 * Sends work to a shared cached thread pool through the static execute, and to the main thread
 * through one Handler bound to the main looper. Network listeners are kept in a copy-on-write set.
 * The first addListener registers a single default-network callback, and removeListener
 * unregisters it once the set is empty. The networkCallback field records whether a callback is
 * registered, and both methods are synchronized so that field is set and cleared by one caller at
 * a time.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.norvavio.pdf.share.BaseApplication;

/**
 * Runs work in the background or on the main thread, and runs the registered listeners on the main
 * thread whenever a network becomes available.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets the callback loop over the listeners while others are added or removed,
     * without a ConcurrentModificationException.
     */
    private final Set<Runnable> listeners = new CopyOnWriteArraySet<>();
    private ConnectivityManager.NetworkCallback networkCallback;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public void runOnUiThread(Runnable task) {
        // On the main thread the task finishes before this method returns; from any other thread
        // it is only queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public synchronized void addListener(Runnable listener) {
        listeners.add(listener);
        if (networkCallback == null) {
            ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without the service the listener stays stored but nothing is registered, and
            // networkCallback stays null, so a later addListener tries again.
            if (cm == null) return;
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The callback arrives off the main thread, so each listener is posted to the
                    // main handler rather than run here.
                    for (Runnable l : listeners) mainHandler.post(l);
                }
            };
            cm.registerDefaultNetworkCallback(networkCallback);
        }
    }

    public synchronized void removeListener(Runnable listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && networkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) cm.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
}
