// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served): sign-in is not available here, so no client is ever built.
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public abstract class MSAAuthenticator implements IAuthenticator {
    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public IAccountInfo getAccountInfo() {
        return null;
    }

    @Override
    public void logout(ICallback<Void> callback) {
        callback.success(null);
    }
}
