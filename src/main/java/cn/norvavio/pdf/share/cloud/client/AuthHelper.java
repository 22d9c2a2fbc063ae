/*
 * Starts OneDrive sign-in from an activity by passing the callback to a new OneDriveHelper;
 * authorize does exactly what login does, and the caller learns the outcome only through that
 * callback.
 */
package cn.norvavio.pdf.share.cloud.client;

import android.app.Activity;

import com.onedrive.sdk.core.ClientException;

import app.cloud3.OneDriveHelper;
import cn.norvavio.pdf.share.cloud.AuthCallback;

/**
 * OneDrive sign-in; a signed-in client is kept by OneDriveManager.
 */
public class AuthHelper {

    public interface OneDriveLoginListener {
        void onSuccess();

        void onFailure(ClientException error);
    }

    public void login(Activity activity, AuthCallback<Void> callback) {
        new OneDriveHelper().login(activity, callback);
    }

    public void authorize(Activity activity, AuthCallback<Void> callback) {
        login(activity, callback);
    }
}
