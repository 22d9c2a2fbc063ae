/*
 * Backs the cloud settings screen. It exposes observable link flags for Dropbox, Google Drive and
 * OneDrive and several settings toggles. Each click on a provider either starts sign-in or opens a
 * confirm dialog, and that dialog reports back with an action code that onLogoutConfirmed
 * dispatches on. Most toggles are seeded from AppSettings in the constructor and write back
 * through property-changed callbacks, so a flip is saved at once. Google results arrive through
 * the CloudSignInHelper callbacks this class implements. A default save-path config is kept as
 * JSON in preferences.
 */
package app.ui.cloud;

import app.analytics.Analytics;
import app.cloud.signin.CloudSignInHelper;
import app.cloud3.DropboxHelper;
import app.cloud3.GoogleDriveHelper;
import app.cloud3.OneDriveClientHolder;
import app.cloud3.OneDriveHelper;
import app.convert.state2.SaveParams;
import app.databinding.SettingsBaseBinding;
import app.dialog.DialogFactory;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import app.log.Logger;
import settings.AppSettings;
import app.share.dialog2.CloudIntroduceDialog;
import app.viewmodel.ActivityViewModel;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.settings.SettingActivity;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.LoginHelper;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.users.FullAccount;
import com.google.gson.Gson;
import com.onedrive.sdk.core.ClientException;

import dropbox.FetchAccountTask;

import onedrive.callback.ErrorDialogCallback;

import storage.prefs.PrefsUtils;

import storage4.StoragePaths;

public final class CloudSettingsViewModel extends ActivityViewModel implements CompoundButton.OnCheckedChangeListener, CloudSignInHelper.SignInCallback {
    public ObservableField<Boolean> oneDriveLinked;
    /**
     * Set true as soon as Dropbox login is started, and false when a Dropbox unlink is confirmed.
     */
    public boolean linked;
    public ObservableField<Boolean> dropboxLinked;
    /**
     * Holds the CloudIntroduceDialog created in onCloudIntroClick so that its click handler can
     * dismiss it later.
     */
    private CloudIntroduceDialog logoutDialog;

    public ObservableField<Boolean> googleLinked;
    private int googleAction;
    private int oneDriveAction;
    public ObservableBoolean dropboxEnabled;
    public ObservableBoolean googleEnabled;
    public ObservableBoolean oneDriveEnabled;
    public ObservableBoolean cloudVisible;
    public ObservableField<String> accountName;

    private SettingsBaseBinding binding;

    private int dropboxAction;
    public ObservableField<String> accountEmail;
    public ObservableBoolean autoSyncEnabled;
    public ObservableBoolean notificationsEnabled;
    public ObservableBoolean wifiOnlySync;
    public ObservableBoolean cloudSyncEnabled;
    public ObservableField<String> errorMessage;

    private String currentPath;
    public ObservableBoolean autoBackupEnabled;
    private CloudSignInHelper driveHelper;
    private final String defaultPathKey = "default_path_key";

    public CloudSettingsViewModel(BaseActivity activity, SettingsBaseBinding binding) {
        super(activity);
        this.binding = binding;
        dropboxEnabled = new ObservableBoolean(true);
        googleEnabled = new ObservableBoolean(true);
        oneDriveEnabled = new ObservableBoolean(true);
        dropboxLinked = new ObservableField<>();
        autoBackupEnabled = new ObservableBoolean(true);
        cloudVisible = new ObservableBoolean(true);
        googleLinked = new ObservableField<>();
        oneDriveLinked = new ObservableField<>();
        accountName = new ObservableField<>();
        accountEmail = new ObservableField<>();
        errorMessage = new ObservableField<>();
        // These three codes (1, 2, 3) tag the provider. showLogoutDialog captures one, and
        // onLogoutConfirmed compares it against these fields to pick the sign-out branch.
        dropboxAction = 1;
        googleAction = 2;
        oneDriveAction = 3;
        // Seeded from the legacy-feature setting. The callback registered below does nothing, so
        // changes to autoSyncEnabled stay in memory only.
        autoSyncEnabled = new ObservableBoolean(AppSettings.isLegacyFeatureEnabled(getApplication()));
        notificationsEnabled = new ObservableBoolean(AppSettings.isGestureEnabled(getApplication()));
        autoSyncEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // No action
            }
        });
        // The helper is initialised against the activity and gets this view model as its callback,
        // so Google sign-in and sign-out outcomes set googleLinked through the callback methods
        // below.
        driveHelper = new CloudSignInHelper();
        driveHelper.initClient(getActivity());
        driveHelper.setCallback(this);

        // Each change to notificationsEnabled is written straight back through setGestureEnabled.
        notificationsEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AppSettings.setGestureEnabled(getApplication(),
                        notificationsEnabled.get());
            }
        });
        // Both observables must exist before bindSyncCallbacks runs, because it registers
        // callbacks on them. They are seeded from the keep-screen-on and volume-key settings.
        wifiOnlySync = new ObservableBoolean(AppSettings.isKeepScreenOnEnabled(getApplication()));
        cloudSyncEnabled = new ObservableBoolean(AppSettings.isVolumeKeyEnabled(getApplication()));
        bindSyncCallbacks();

        // In editor mode the value container is hidden.
        if (AppUtil.isEditor(getActivity())) {
            binding.valueContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fallback config (base storage dir, type 5004) and saves it at once. After that,
     * the next loadDefaultPathConfig finds stored JSON and does not rebuild it.
     */
    private SaveParams createDefaultPathConfig() {
        SaveParams params = new SaveParams();
        params.dstPath = StoragePaths.baseDir;
        params.type = 5004;
        saveDefaultPath(params);
        return params;
    }

    /**
     * Serialises the whole SaveParams with Gson under the same key that loadDefaultPathConfig
     * reads.
     */
    public void saveDefaultPath(SaveParams params) {
        PrefsUtils.put("default_path_key", new Gson().toJson(params));
    }

    /**
     * Logs the analytics event first, then starts login with request code 10003.
     */
    private void onLoginClicked() {
        Analytics.trackWithResource("Center", "login",
                R.string.als_wps_pdf_user_login_login_path_settings_wps_cloud_intru);
        LoginHelper.loginForResult(getActivity(), 10003);
    }


    /**
     * A Dropbox unlink is handled locally and right away: it clears the flag, the stored user and
     * the token extra, and hides the title. Google and OneDrive instead go through helpers that
     * update their flags later. The dialog is dismissed on every path, including for an unknown
     * type.
     */
    private void onLogoutConfirmed(int type, DialogInterface dialog, int which) {
        if (type == this.dropboxAction) {
            dropboxLinked.set(false);
            AppPreferences.getInstance().setDropBoxUser("");
            linked = false;
            binding.inlineBinding.titleText.setVisibility(View.GONE);
            // The token extra is blanked only when a result intent exists; with none, this step is
            // skipped.
            if (AuthActivity.result != null) {
                AuthActivity.result.putExtra("ACCESS_TOKEN", "");
            }
        } else if (type == this.googleAction) {
            driveHelper.signOut();
        } else if (type == this.oneDriveAction) {
            signOutOneDrive();
        }
        dialog.dismiss();
    }

    /**
     * Any click in the intro dialog starts login and then closes it. This relies on logoutDialog
     * having been set by onCloudIntroClick.
     */
    private void onLogoutDialogClick(View view) {
        onLoginClicked();
        logoutDialog.dismiss();
    }

    /**
     * OK runs onLogoutConfirmed with the captured provider code. Cancel has a null listener and
     * only closes the dialog.
     */
    private void showLogoutDialog(int type) {
        Resources resources = getActivity().getResources();
        DialogFactory.createWithOptions(getActivity(), null,
                resources.getString(R.string.home_setting_cloud_log_out_dialog_text), -1).getBuilder()
                .setPositiveButton(resources.getString(R.string.public_ok),
                        (dialog, which) -> onLogoutConfirmed(type, dialog, which))
                .setNegativeButton(resources.getString(R.string.public_cancel), null)
                .show();
    }

    /**
     * Logout is asynchronous. On success it clears the flag and the email; on failure it reasserts
     * the linked state.
     */
    private void signOutOneDrive() {
        OneDriveClientHolder.getInstance().logout(new OneDriveHelper.LogoutCallback() {
            @Override
            public void onSuccess() {
                oneDriveLinked.set(false);
                accountEmail.set("");
            }

            @Override
            public void failure(ClientException error) {
                oneDriveLinked.set(true);
            }
        });
    }

    /**
     * Each change is saved through the matching AppSettings setter, so the toggle methods only
     * need to flip the value.
     */
    private void bindSyncCallbacks() {
        wifiOnlySync.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AppSettings.setKeepScreenOnEnabled(getApplication(),
                        wifiOnlySync.get());
            }
        });

        cloudSyncEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AppSettings.setVolumeKeyEnabled(getApplication(),
                        cloudSyncEnabled.get());
            }
        });
    }

    @Override
    public void onSignInFailed() {
        googleLinked.set(false);
    }

    /**
     * The stored Google account and email are cleared before the flag drops, so observers of
     * googleLinked see a state that is already reset.
     */
    @Override
    public void onSignOutSucceeded() {
        AppPreferences.getInstance().removeValue("google_account");
        AppPreferences.getInstance().setGoogleDriveEmail("");
        googleLinked.set(false);
    }

    /**
     * Runs FetchAccountTask with a freshly created Dropbox client. On success it stores the
     * account email as the Dropbox user; errors are only logged, and nothing is shown to the user.
     */
    public void fetchAccountDetails() {
        new FetchAccountTask(DropboxHelper.createClient(), new FetchAccountTask.AccountCallback() {

            @Override
            public void onSuccess(FullAccount account) {
                AppPreferences.getInstance().setDropBoxUser(account.getEmail());
            }

            @Override
            public void onError(Exception error) {
                // getClass() here is the anonymous callback class, so that class name becomes the
                // log tag.
                Logger.e(getClass().getName(), "Failed to get account details.", error);
            }
        }).execute();
    }

    /**
     * A missing or empty stored string makes createDefaultPathConfig build and save the default.
     * For example, the first call returns baseDir with type 5004, and later calls deserialise that
     * saved JSON.
     */
    public SaveParams loadDefaultPathConfig() {
        String configJson = PrefsUtils.get("default_path_key", "");
        return TextUtils.isEmpty(configJson) ? createDefaultPathConfig() :
                new Gson().fromJson(configJson, SaveParams.class);
    }

    /**
     * The result goes to the helper first. Only a successful result that carries an account then
     * records the email, both in accountName and in preferences.
     */
    public void onDriveAccountLoaded(GoogleSignInResult result) {
        driveHelper.onSignInResult(result);
        if (result.isSuccess() && result.getSignInAccount() != null) {
            String email = result.getSignInAccount().getEmail();
            accountName.set(email);
            AppPreferences.getInstance().setGoogleDriveEmail(email);
        }
    }

    public void resetDrive() {
        driveHelper.disconnect();
    }

    @Override
    public void onSignOutFailed() {
        googleLinked.set(true);
    }

    /**
     * Mirrors the stored OneDrive preference into the observable flag.
     */
    public void updateOneDriveStatus() {
        if (AppPreferences.getInstance().isOneDriveEnabled()) {
            oneDriveLinked.set(true);
        } else {
            oneDriveLinked.set(false);
        }
    }

    /**
     * Flips wifiOnlySync; its callback saves the new value as the keep-screen-on setting.
     */
    public void toggleWifiSync(View v) {
        wifiOnlySync.set(!wifiOnlySync.get());
    }

    /**
     * Flips autoSyncEnabled in memory only, because its registered callback is empty.
     */
    public void toggleAutoSync(View v) {
        autoSyncEnabled.set(!autoSyncEnabled.get());
    }

    /**
     * Logs the event under two categories, then shows the intro dialog. Its second argument is
     * true when currentPath is null or empty.
     */
    public void onCloudIntroClick(View view) {
        Analytics.trackWithResource("settings", "cloudIntroduction",
                R.string.als_settings_path_settings);
        Analytics.trackWithResource("cloud", "cloudIntroduction",
                R.string.als_settings_path_settings);
        logoutDialog = new CloudIntroduceDialog(getActivity(), TextUtils.isEmpty(currentPath));
        logoutDialog.setClickListener(v -> onLogoutDialogClick(v));
        logoutDialog.show();
    }

    /**
     * When not logged in, this starts the Dropbox login and sets linked to true right away, before
     * login completes. Otherwise it asks for confirmation before unlinking.
     */
    public void onDropboxClick(View v) {
        if (!DropboxHelper.isLoggedIn()) {
            Analytics.trackWithParam("cloud",
                    getActivity().getString(R.string.als_wps_cloud_link_key),
                    getActivity().getString(R.string.als_wps_cloud_drop_box));

            DropboxHelper.startLogin(getActivity());
            linked = true;
        } else {
            showLogoutDialog(dropboxAction);
            Analytics.trackWithParam("cloud",
                    getActivity().getString(R.string.als_wps_cloud_unlink_key),
                    getActivity().getString(R.string.als_wps_cloud_drop_box));
        }
    }

    /**
     * The activity must be a SettingActivity, or the casts throw. When Google is not linked, a
     * silent sign-in is tried first; if it succeeds, the flag and the activity are updated here.
     * If it fails, the interactive sign-in is launched, and its result comes back through
     * onDriveAccountLoaded and the helper callbacks.
     */
    public void onGoogleDriveClick(View v) {
        if (!AppPreferences.getInstance().isGoogleLinked()) {
            ((SettingActivity) getActivity()).setLinkingDrive(true);
            Analytics.trackWithParam("cloud",
                    getActivity().getString(R.string.als_wps_cloud_link_key),
                    getActivity().getString(R.string.als_wps_cloud_google_drive));
            if (!GoogleDriveHelper.getInstance().trySilentSignIn()) {
                driveHelper.launchSignIn(getActivity());
            } else {
                ((SettingActivity) getActivity()).onDriveLinked();
                googleLinked.set(true);
            }
        } else {
            Analytics.trackWithParam("cloud",
                    getActivity().getString(R.string.als_wps_cloud_unlink_key),
                    getActivity().getString(R.string.als_wps_cloud_google_drive));
            showLogoutDialog(googleAction);
        }
    }

    /**
     * A missing client means OneDrive is not linked, so login starts. Success sets the flag, and
     * ErrorDialogCallback handles errors. With a client present, the unlink confirmation is shown
     * instead.
     */
    public void onOneDriveClick(View v) {
        if (OneDriveClientHolder.getInstance().getClient() == null) {
            Analytics.trackWithParam("cloud",
                    getActivity().getString(R.string.als_wps_cloud_link_key),
                    getActivity().getString(R.string.als_wps_cloud_one_drive));
            new OneDriveHelper().login(getActivity(), new ErrorDialogCallback<Void>(getActivity()) {
                @Override
                public void success(Void aVoid) {
                    oneDriveLinked.set(true);
                }
            });
        } else {
            Analytics.trackWithParam("cloud",
                    getActivity().getString(R.string.als_wps_cloud_unlink_key),
                    getActivity().getString(R.string.als_wps_cloud_one_drive));
            showLogoutDialog(oneDriveAction);
        }
    }

    /**
     * Flips cloudSyncEnabled, which its callback saves through setVolumeKeyEnabled; it does not
     * touch notificationsEnabled.
     */
    public void toggleNotifications(View v) {
        cloudSyncEnabled.set(!cloudSyncEnabled.get());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No action.
    }

    @Override
    public void onSignInSucceeded() {
        googleLinked.set(true);
    }
}
