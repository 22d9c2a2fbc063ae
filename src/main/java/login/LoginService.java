/*
 * Defines a login provider: availability and type checks, a start call, activity-result
 * forwarding, and two listener interfaces through which a provider reports either a finished login
 * or a separate success or failure.
 */
package login;

import android.content.Intent;

import app.callback2.LoginConfig;

public interface LoginService {

    boolean isAvailable();

    boolean isSupportedType(int type);

    boolean canLogin();

    LoginConfig getPresenter();

    void onResult(Boolean result);

    void setLoginListener(LoginResultListener loginListener);

    void setEventListener(LoginStateListener eventListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void startLogin();

    interface LoginResultListener {
        void onLoginFinished(String from, app.callback2.LoginResult result);
    }

    interface LoginStateListener {
        void onLoginSuccess(String accountName, String from);

        void onLoginFailed(String from, LoginResult result);
    }
}
