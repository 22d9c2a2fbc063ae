/*
 * A lazily created singleton owning one Handler bound to the main Looper, so every runnable posted
 * through it runs on the main thread. cancelAll and release drop everything still pending on that
 * handler.
 */
package cn.norvavio.pdf.share.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {


    private static MainThreadHandler instance;

    private Handler handler = null;


    private MainThreadHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized static MainThreadHandler getInstance() {
        if (instance == null) {
            instance = new MainThreadHandler();
        }
        return instance;
    }

    public void cancelAll() {
        if (handler != null) {
            // A null token matches everything, so all pending runnables and messages on this
            // handler are removed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void release() {
        cancelAll();
    }


    public Handler getHandler() {
        return handler;
    }

    /**
     * The runnable runs before anything already queued, unlike post, which appends.
     */
    public void postAtFrontOfQueue(Runnable runnable){
        handler.postAtFrontOfQueue(runnable);
    }
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long time) {
        handler.postDelayed(runnable, time);
    }

    public void removeCallback(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
