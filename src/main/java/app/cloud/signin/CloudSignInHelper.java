/*
 * Wraps Google Sign-In for Drive access. It builds sign-in options that request profile, email, ID
 * token and three Drive scopes, starts the sign-in screen for result, and turns sign-in results
 * and sign-out statuses into SignInCallback calls. signOut and launchSignInWithClient both use the
 * GoogleApiClient built by initClient, so initClient must run first. launchSignIn builds its own
 * client through GoogleSignIn.getClient instead. A successful sign-in passes the account to the
 * GoogleDriveHelper singleton before success is reported.
 */
package app.cloud.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import app.cloud3.GoogleDriveHelper;
import app.context.ContextHolder;
import cn.norvavio.pdf.share.util.AppUtil;

public class CloudSignInHelper {
    private GoogleApiClient apiClient;
    private CloudSignInHelper.SignInCallback callback;
    GoogleSignInOptions signInOptions;

    public CloudSignInHelper() {
    }

    /**
     * Reads the web client ID from the application-wide context held by ContextHolder.
     */
    private String getWebClientId(Activity activity) {
        return AppUtil.getGoogleClientId(ContextHolder.getContext());
    }

    /**
     * Maps the status to one of the two sign-out callbacks. Nothing is reported when no callback
     * is set.
     */
    private void onSignOutStatus(Status status) {
        if (status.isSuccess()) {
            if (this.callback != null) {
                this.callback.onSignOutSucceeded();
            }
        } else if (this.callback != null) {
            this.callback.onSignOutFailed();
        }
    }

    public void signOut() {
        // The status arrives asynchronously through the result callback.
        Auth.GoogleSignInApi.signOut(this.apiClient).setResultCallback(status -> onSignOutStatus(status));
    }

    /**
     * A null result is ignored. A failure reports onSignInFailed. A success with a null account
     * reports neither success nor failure.
     */
    public void onSignInResult(GoogleSignInResult result) {
        if (result != null) {
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    // Drive is initialized before onSignInSucceeded, so the callback can use Drive
                    // straight away.
                    GoogleDriveHelper.getInstance().initDrive(account);
                    if (this.callback != null) {
                        this.callback.onSignInSucceeded();
                    }
                }
            } else if (this.callback != null) {
                this.callback.onSignInFailed();
            }

        }
    }

    public void initClient(Activity activity) {
        this.signInOptions = (new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN)).requestProfile().requestEmail().requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"), new Scope("https://www.googleapis.com/auth/drive"), new Scope("https://www.googleapis.com/auth/drive.metadata")).requestIdToken(this.getWebClientId(activity)).requestId().build();
        // enableAutoManage ties the client's connection to the activity's lifecycle. It needs a
        // FragmentActivity, so the cast throws ClassCastException for any other activity.
        this.apiClient = (new GoogleApiClient.Builder(activity)).addConnectionCallbacks(new CloudSignInHelper.ConnectionCallbacks()).addOnConnectionFailedListener(new CloudSignInHelper.ConnectionFailedListener()).enableAutoManage((FragmentActivity)activity, new CloudSignInHelper.ConnectionFailedListener()).addApi(Auth.GOOGLE_SIGN_IN_API, this.signInOptions).build();
    }

    public void disconnect() {
        // Disconnects only a client that exists and is connected, so calling this before
        // initClient does nothing.
        if (this.apiClient != null && this.apiClient.isConnected()) {
            this.apiClient.disconnect();
        }

    }

    public void setCallback(SignInCallback callback) {
        this.callback = callback;
    }

    public void launchSignIn(Activity activity) {
        // Builds fresh options on each call, with the same scopes and ID token request as
        // initClient.
        GoogleSignInOptions options = (new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN)).requestEmail().requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"), new Scope("https://www.googleapis.com/auth/drive"), new Scope("https://www.googleapis.com/auth/drive.metadata")).requestProfile().requestIdToken(this.getWebClientId(activity)).requestId().build();
        Intent intent = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(activity, options).getSignInIntent();
        // 1001 is the sign-in request code
        activity.startActivityForResult(intent, 1001);
    }

    public void launchSignInWithClient(Activity activity) {
        // Uses the same request code as launchSignIn, so both paths return to the activity under
        // one code.
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(this.apiClient), 1001);
    }

    /**
     * No-op, so connection failures produce no SignInCallback call.
     */
    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
        }

        private ConnectionFailedListener() {
        }
    }

    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnectionSuspended(int cause) {
        }

        @Override
        public void onConnected(Bundle bundle) {
        }

        private ConnectionCallbacks() {
        }
    }

    public interface SignInCallback {
        void onSignInFailed();

        void onSignOutSucceeded();

        void onSignOutFailed();

        void onSignInSucceeded();
    }
}
