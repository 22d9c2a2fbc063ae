/*
 * Builds a Google Drive API client for the signed-in Google account and keeps it in a singleton
 * for the whole app. getDrive returns the cached client. When there is none yet, it calls
 * trySilentSignIn, which takes the current cloud account from AccountCloudHelper and calls
 * initDrive only if that account holds all three Drive scopes. initDrive stores the account email
 * in AppPreferences, builds an OAuth2 credential for the same scopes and creates the client.
 * getDrive can therefore still return null when no suitable account exists.
 */
package app.cloud3;

import android.content.Context;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.util.AppUtil;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.context.ContextHolder;
import app.log.Logger;

public class GoogleDriveHelper {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile GoogleDriveHelper instance;

    private Context context;

    private Drive drive;


    private GoogleDriveHelper(Context context) {
        this.context = context;
    }

    public final static GoogleDriveHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleDriveHelper.class) {
                if (instance == null) {
                    // Holds the application context rather than an activity, so the singleton
                    // keeps no activity alive.
                    instance = new GoogleDriveHelper(ContextHolder.getApplication());
                }
            }

        }
        return instance;
    }


    public Drive getDrive() {

        // Null until initDrive has run; if the silent sign-in fails, it stays null and null is
        // returned.
        if (drive == null) {
            trySilentSignIn();
        }

        return drive;
    }

    public boolean trySilentSignIn() {

        Set<Scope> requiredScopes = new HashSet<>(3);
        requiredScopes.add(new Scope(DriveScopes.DRIVE_FILE));
        requiredScopes.add(new Scope(DriveScopes.DRIVE));
        requiredScopes.add(new Scope(DriveScopes.DRIVE_METADATA));

        GoogleSignInAccount signInAccount = AccountCloudHelper.getCurrentCloudAccount();

        // containsAll requires every scope in the set, so an account that lacks any of the three
        // is treated as not signed in.
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            initDrive(signInAccount);
            return true;
        }

        return false;
    }

    public void initDrive(GoogleSignInAccount googleAccount) {

        final String[] SCOPES = {DriveScopes.DRIVE_FILE, DriveScopes.DRIVE, DriveScopes.DRIVE_METADATA};

        Logger.log("GoogleDriveHelper", "Signed in as " + googleAccount.getDisplayName());

        AppPreferences.getInstance().setGoogleAccount(googleAccount.getEmail());

        // Use the authenticated account to sign in to the Drive service.
        com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential =
                com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(context,
                        Arrays.asList(SCOPES));

        credential.setSelectedAccount(googleAccount.getAccount());

        // Build a drive client.
        drive = new Drive.Builder(
                com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
                new com.google.api.client.json.gson.GsonFactory(),
                credential)
                .setApplicationName(
                        AppUtil.isPdf(ContextHolder.getContext()) ? "WPS PDF" : "PDF Reader Pro")
                .build();
    }

}
