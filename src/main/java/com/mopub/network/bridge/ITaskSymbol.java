package com.mopub.network.bridge;

/**
 * The running call behind a RequestTask.
 */
public interface ITaskSymbol {
    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    boolean isInQueue();

    void notifyOnCancel();

    void notifyOnPause();
}
