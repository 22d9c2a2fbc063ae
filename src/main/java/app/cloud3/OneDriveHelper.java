/*
 * Signs the user in to OneDrive through the SDK's MSA authenticator. login builds a configuration
 * whose authenticator supplies the app's client ID and scopes, then starts the interactive login
 * on the given activity. On success it stores the client in OneDriveClientHolder, marks OneDrive
 * enabled in preferences and tells the caller. Failures are passed straight through.
 */
package app.cloud3;

import android.app.Activity;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.logger.LoggerLevel;

import app.context.ContextHolder;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.AppUtil;
import onedrive.callback.ErrorDialogCallback;

public class OneDriveHelper {

    /**
     * A new configuration is built on every login, and the client ID is read from the app context
     * only when the authenticator asks for it.
     */
    private IClientConfig createConfig() {

        IClientConfig config = DefaultClientConfig.createWithAuthenticator(
                new MSAAuthenticator() {

                    @Override
                    public String getClientId() {
                        return AppUtil.getOneDriveClientId(ContextHolder.getContext());
                    }

                    @Override
                    public String[] getScopes() {
                        return new String[]{"onedrive.readwrite", "onedrive.appfolder", "wl.offline_access", "wl.emails"};
                    }

                });

        config.getLogger().setLoggingLevel(LoggerLevel.Debug);

        return config;
    }


    /**
     * Result of OneDriveClientHolder.logout: onSuccess after the stored client is cleared, failure
     * with the SDK error otherwise.
     */
    public interface LogoutCallback {

        void onSuccess();


        void failure(ClientException error);

    }

    public synchronized void login(Activity activity, final ICallback<Void> callback) {
        ErrorDialogCallback<IOneDriveClient> loginCallback = new ErrorDialogCallback<IOneDriveClient>(activity) {
            @Override
            public void success(IOneDriveClient result) {
                // Set the Client.
                OneDriveClientHolder.getInstance().setClient(result);

                AppPreferences.getInstance().setOneDriveEnabled(true);

                // The caller gets null here, because the client itself is reached through
                // OneDriveClientHolder.
                callback.success(null);
            }

            @Override
            public void failure(ClientException error) {
                callback.failure(error);
            }
        };

        new OneDriveClient.Builder()
                .fromConfig(createConfig())
                .loginAndBuildClient(activity, loginCallback);
    }
}
