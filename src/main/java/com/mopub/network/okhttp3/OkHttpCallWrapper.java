/*
 * Adapts an OkHttp Call to the ITaskSymbol interface. Callers can cancel the call, query its
 * state, check whether the client's dispatcher still holds it, and send cancel or pause notices to
 * its Callback. The notices are posted through AsyncHandler as onFailure calls carrying a
 * CancelException or a PauseException.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.bridge.ITaskSymbol;
import com.mopub.network.okhttp3.exception.CancelException;
import com.mopub.network.okhttp3.exception.PauseException;
import com.mopub.network.okhttp3.thread.AsyncHandler;

import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * okhttp的Call类{@linkplain Call}包装类，主要增加了和任务标记接口的逻辑实现
 */
public class OkHttpCallWrapper implements ITaskSymbol {

    protected Call call;
    protected Callback callback;
    /**
     * Used only by isInQueue to reach the client's dispatcher.
     */
    private OkHttpClient client;

    public OkHttpCallWrapper(OkHttpClient client, Call call) {
        this(client, call, null);
    }

    public OkHttpCallWrapper(OkHttpClient client, Call call, Callback callback) {
        this.client = client;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public boolean isInQueue() {
        // Compares by identity, checking running calls first and then queued ones; the call counts
        // as in the queue if it is in either list.
        List<Call> tasks = client.dispatcher().runningCalls();
        if(tasks != null) {
            for (Call task : tasks) {
                if (call == task) {
                    return true;
                }
            }
        }
        tasks = client.dispatcher().queuedCalls();
        if(tasks != null) {
            for (Call task : tasks) {
                if (call == task) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyOnCancel() {
        if (callback != null) {
            // Only reports the cancel through a posted task; this does not cancel the call itself.
            // Nothing is posted when no callback was given, as with the two-argument constructor.
            AsyncHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(call, new CancelException());
                }
            });
        }
    }

    @Override
    public void notifyOnPause() {
        if (callback != null) {
            AsyncHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // A pause is reported as a failure with PauseException, so the callback can
                    // tell it apart from a cancel.
                    callback.onFailure(call, new PauseException());
                }
            });
        }
    }
}
