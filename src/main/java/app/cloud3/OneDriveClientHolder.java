/*
 * Holds the signed-in OneDrive client for the whole app. OneDriveHelper.login stores it through
 * setClient once authentication succeeds, and other code reads it through getClient. logout asks
 * the client's authenticator to sign out, then clears the stored client and the OneDrive-enabled
 * preference before calling back.
 */
package app.cloud3;

import android.content.Context;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;

import java.util.concurrent.atomic.AtomicReference;

import app.context.ContextHolder;
import cn.norvavio.pdf.share.AppPreferences;

public class OneDriveClientHolder {

    private final AtomicReference<IOneDriveClient> client = new AtomicReference<>();


    private static volatile OneDriveClientHolder instance;

    private Context context;

    private OneDriveClientHolder(Context context){
        this.context = context;
    }

    public final static OneDriveClientHolder getInstance()
    {
        if(instance==null)
        {
            synchronized (OneDriveClientHolder.class)
            {
                if(instance==null){
                    instance = new OneDriveClientHolder(ContextHolder.getApplication());
                }
            }

        }
        return instance;
    }

    /**
     * Get the client
     *
     * @return The OneDriveClient
     */

    public synchronized IOneDriveClient getClient() {

        // Returns null before any login has completed and after a successful logout.
        if (this.client.get() == null)
        {
            return null;
        }

        return this.client.get();
    }



    public void logout(final OneDriveHelper.LogoutCallback callback) {


        // With no client held there is nothing to sign out, so it returns without calling the
        // callback.
        if (this.client.get() == null) {
            return;
        }

        this.client.get().getAuthenticator().logout(new ICallback<Void>() {
            @Override
            public void success(final Void result) {

                // The client is cleared only on success; after a failure it stays stored and the
                // preference stays enabled.
                OneDriveClientHolder.this.client.set(null);
                AppPreferences.getInstance().setOneDriveEnabled(false);

                callback.onSuccess();
            }

            @Override
            public void failure(final ClientException ex) {
                callback.failure(ex);
            }
        });


    }


    public synchronized void setClient(IOneDriveClient client) {
        this.client.set(client);
    }
}
