// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served): sign-in is not available here, so no client is ever built.
package com.onedrive.sdk.concurrency;

import com.onedrive.sdk.core.ClientException;

public interface ICallback<T> {
    void success(T result);

    void failure(ClientException ex);
}
