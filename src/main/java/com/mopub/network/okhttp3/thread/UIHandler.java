/*
 * Lazily creates one process-wide Handler on the main Looper through double-checked locking on the
 * volatile sInstance, so work posted to it runs on the main thread.
 */
package com.mopub.network.okhttp3.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread, for callbacks that must run there.
 */
public class UIHandler extends Handler {
    private static volatile UIHandler sInstance;

    private UIHandler() {
        super(Looper.getMainLooper());
    }

    public static UIHandler getInstance() {
        if (sInstance == null) {
            synchronized (UIHandler.class) {
                if (sInstance == null) {
                    sInstance = new UIHandler();
                }
            }
        }
        return sInstance;
    }
}
