/*
 * Lazily creates one process-wide Handler on its own HandlerThread, with double-checked locking on
 * the volatile sInstance so that thread starts once. handleMessage runs a Runnable carried in obj
 * and ignores other messages.
 */
package com.mopub.network.okhttp3.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Background handler of the network library. A message whose obj is a Runnable runs it.
 */
public class AsyncHandler extends Handler {
    private static volatile AsyncHandler sInstance;

    private AsyncHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static AsyncHandler getInstance() {
        if (sInstance == null) {
            synchronized (AsyncHandler.class) {
                if (sInstance == null) {
                    HandlerThread thread = new HandlerThread("KNetLib-AsyncHandler");
                    // The thread must be started before its Looper exists, so start precedes the
                    // constructor's getLooper call.
                    thread.start();
                    sInstance = new AsyncHandler(thread);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
