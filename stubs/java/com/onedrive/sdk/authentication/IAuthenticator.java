// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served): sign-in is not available here, so no client is ever built.
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public interface IAuthenticator {
    /** The signed-in account, or null when nobody is signed in. */
    IAccountInfo getAccountInfo();

    void logout(ICallback<Void> callback);
}
