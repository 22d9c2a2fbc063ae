// Stand-in for the Facebook SDK's LoginManager (not served): there is no Facebook app or web login
// here, so a login answers "not signed in" unless a test set AccessToken.setCurrentAccessToken.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    /** The SDK's request code for its login activity. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static LoginManager instance;
    private Callbacks callbacks;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbacks = (Callbacks) callbackManager;
        this.callback = callback;
        this.callbacks.manager = this;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Starts no login activity and ignores the permissions: the main thread later gets the
        // current token, or a "not signed in" error when none is set.
        new Handler(Looper.getMainLooper()).post(() -> deliver(AccessToken.getCurrentAccessToken()));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void deliver(AccessToken token) {
        if (callback == null) {
            return;
        }
        if (token != null) {
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onError(new FacebookException("not signed in"));
        }
    }

    public static class Callbacks implements CallbackManager {
        LoginManager manager;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LOGIN_REQUEST_CODE || manager == null) {
                return false;
            }
            if (resultCode == Activity.RESULT_CANCELED && manager.callback != null) {
                manager.callback.onCancel();
            } else {
                manager.deliver(AccessToken.getCurrentAccessToken());
            }
            return true;
        }
    }
}
