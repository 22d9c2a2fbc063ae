// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served): sign-in is not available here, so no client is ever built.
package com.onedrive.sdk.concurrency;

public interface IProgressCallback<T> extends ICallback<T> {
    void progress(long current, long max);
}
