package cn.norvavio.pdf.share.cloud.client;

import com.onedrive.sdk.authentication.IAccountInfo;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;

import app.cloud3.OneDriveClientHolder;
import app.cloud3.OneDriveHelper;

/**
 * The signed-in OneDrive client and its account, as OneDriveClientHolder keeps them.
 */
public final class OneDriveManager {
    private static final OneDriveManager INSTANCE = new OneDriveManager();

    public static OneDriveManager getInstance() {
        return INSTANCE;
    }

    public IOneDriveClient getClient() {
        return OneDriveClientHolder.getInstance().getClient();
    }

    /** Null when nobody is signed in. */
    public IAccountInfo getAccount() {
        IOneDriveClient client = getClient();
        return client == null ? null : client.getAuthenticator().getAccountInfo();
    }

    /** Without a client nothing happens and the listener is not called. */
    public void signOut(final AuthHelper.OneDriveLoginListener listener) {
        OneDriveClientHolder.getInstance().logout(new OneDriveHelper.LogoutCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void failure(ClientException error) {
                listener.onFailure(error);
            }
        });
    }
}
