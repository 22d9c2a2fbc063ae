/*
 * Holds one flag, whether callbacks run on the UI thread. It defaults to false.
 */
package com.mopub.network.okhttp3;

/**
 * How the callback wrappers deliver their events.
 */
public class CallbackConfig {
    private boolean doCallbackOnUIThread;

    public boolean isDoCallbackOnUIThread() {
        return doCallbackOnUIThread;
    }

    public void setDoCallbackOnUIThread(boolean doCallbackOnUIThread) {
        this.doCallbackOnUIThread = doCallbackOnUIThread;
    }
}
