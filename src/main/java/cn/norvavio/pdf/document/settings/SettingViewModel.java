/*
 * Backs the settings screen with bound observable state. Each toggle (keep history, Wi-Fi only,
 * auto backup, auto sync) is loaded from DocumentDatabaseUtils and written back by a
 * property-changed callback, so a click handler only flips the value. Dropbox, Google Drive and
 * OneDrive clicks either start a link flow or open a confirmation dialog. The dialog's OK button
 * routes an action code to onLogoutDialogClick. Google sign-in state returns through the
 * CloudStateListener callbacks, which update googleLinkedState. The default save path is stored as
 * JSON in preferences.
 */
package cn.norvavio.pdf.document.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import app.log.Logger;

import com.google.gson.Gson;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.cloud.auth.CloudLoginHelper;
import cn.norvavio.pdf.document.cloud.auth.CloudStateHelper;
import cn.norvavio.pdf.document.cloud.task.DropboxAccountTask;
import cn.norvavio.pdf.document.databinding.SettingBinding;
import cn.norvavio.pdf.document.save.SavePath;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.cloud.AuthCallback;
import cn.norvavio.pdf.share.cloud.client.AuthHelper;
import cn.norvavio.pdf.share.cloud.client.DropboxManager;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveManager;
import cn.norvavio.pdf.share.cloud.client.OneDriveManager;
import cn.norvavio.pdf.share.constants.ShareConstants;
import cn.norvavio.pdf.share.database.settings.DocumentDatabaseUtils;
import cn.norvavio.pdf.share.util.PrefsManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.share.view.CloudIntroDialog;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.ActivityUtils;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class SettingViewModel extends BaseViewModel
        implements CompoundButton.OnCheckedChangeListener,
        CloudStateHelper.CloudStateListener {
    public ObservableBoolean cloudSyncEnabled = new ObservableBoolean(true);
    public ObservableBoolean notifyEnabled = new ObservableBoolean(true);
    public ObservableBoolean wifiOnlyEnabled = new ObservableBoolean(true);
    public ObservableBoolean dropboxEnabled = new ObservableBoolean(true);
    public ObservableBoolean googleEnabled = new ObservableBoolean(true);
    public ObservableField<Boolean> dropboxLinkedState = new ObservableField<>();
    public ObservableField<Boolean> googleLinkedState = new ObservableField<>();
    /**
     * Becomes true as soon as onDropboxClick starts authentication, before any result arrives, and
     * false again on unlink.
     */
    public boolean dropboxLinked;

    public ObservableField<Boolean> oneDriveLinkedState = new ObservableField<>();

    public ObservableField<String> googleAccountName = new ObservableField<>();
    public ObservableField<String> oneDriveAccountName = new ObservableField<>();
    public ObservableField<String> cloudAccountLabel= new ObservableField<>();
    /**
     * Only its emptiness is read, to choose how CloudIntroDialog is built.
     */
    private String cloudAccount;
    /**
     * Set by onCloudIntroClick; onWpsCloudIntroConfirm dismisses it, so it is only usable after
     * that dialog has been shown.
     */
    private CloudIntroDialog cloudIntroDialog;
    /**
     * These four are assigned in the constructor from stored settings, not at declaration.
     */
    public ObservableBoolean keepHistoryEnabled;
    public ObservableBoolean useWifiOnlyEnabled;
    public ObservableBoolean autoBackupEnabled;
    public ObservableBoolean autoSyncEnabled;
    private CloudStateHelper googleSignInManager;
    private CloudLoginHelper dropboxAuthManager;
    /**
     * Action codes tell onLogoutDialogClick which service to unlink; they must stay distinct.
     */
    private int dropboxAction = 1;
    private int googleAction = 2;
    private int oneDriveAction = 3;
    private SettingBinding binding;

    public SettingViewModel(BaseActivity activity, SettingBinding binding) {
        super(activity);
        this.binding = binding;
        // Stored values are read before the callbacks are attached, so setting the initial value
        // does not write back to the database.
        autoBackupEnabled = new ObservableBoolean(DocumentDatabaseUtils.isAutoBackupEnabled(getContext()));
        autoSyncEnabled = new ObservableBoolean(DocumentDatabaseUtils.isAutoSyncEnabled(getContext()));

        // Fires only when the value actually changes, persisting the new state; onAutoBackupClick
        // relies on this.
        autoBackupEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                DocumentDatabaseUtils.setAutoBackupEnabled(getContext(), autoBackupEnabled.get());
            }
        });
        googleSignInManager = new CloudStateHelper();
        googleSignInManager.init(getActivity());

        dropboxAuthManager = new CloudLoginHelper();

        // Registering this as listener routes sign-in outcomes to the onGoogle* callbacks below.
        googleSignInManager.setListener(this);

        autoSyncEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                DocumentDatabaseUtils.setAutoSyncEnabled(getContext(), autoSyncEnabled.get());
            }
        });

        keepHistoryEnabled = new ObservableBoolean(DocumentDatabaseUtils.isKeepHistoryEnabled(getContext()));
        useWifiOnlyEnabled = new ObservableBoolean(DocumentDatabaseUtils.isWifiOnlyEnabled(getContext()));
        // Must run after keepHistoryEnabled and useWifiOnlyEnabled are created, since it attaches
        // callbacks to both.
        addToggleListeners();

        if (ActivityUtils.shouldHideCloudEntry(getActivity())) {
            binding.cloudEntry.setVisibility(View.GONE);
        }
    }

    public SavePath getDefaultSavePath() {
        // An empty or missing entry under "default_path_key" means no default was saved yet.
        String defaultSavePath = PrefsManager.getInstance().getString("default_path_key", "");
        if (TextUtils.isEmpty(defaultSavePath)) {
            // Creating the default also persists it, so the next call parses the stored JSON
            // instead.
            return createDefaultSavePath();
        }
        // Gson throws JsonSyntaxException if the stored string is not valid JSON.
        return new Gson().fromJson(defaultSavePath, SavePath.class);
    }

    private SavePath createDefaultSavePath() {
        // A fresh SavePath with its default field values becomes the stored default.
        SavePath savePath = new SavePath();
        String localPdf = ShareConstants.SAVE_PATH;
        saveDefaultSavePath(savePath);
        return savePath;
    }

    private void startWpsCloudLogin() {
        EventTracker.track("Center", "login", R.string.als_wps_pdf_user_login_login_path_settings_wps_cloud_intru);
        // The login result comes back to the activity under request code 10003.
        LoginHelper.loginForResult(this.getActivity(), 10003);
    }

    public void signOutGoogle() {
        googleSignInManager.disconnect();
    }

    /**
     * Performs the OneDrive sign-out. On success it clears the linked state and account name; on
     * failure the account stays shown as linked.
     */
    private void registerOneDriveListener() {
        AuthHelper.OneDriveLoginListener listener = new AuthHelper.OneDriveLoginListener() {
            @Override
            public void onSuccess() {
                oneDriveLinkedState.set(false);
                oneDriveAccountName.set("");
            }

            @Override
            public void onFailure(com.onedrive.sdk.core.ClientException error) {
                oneDriveLinkedState.set(true);
            }
        };
        OneDriveManager.getInstance().signOut(listener);
    }


    private void addToggleListeners() {
        keepHistoryEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                DocumentDatabaseUtils.setKeepHistoryEnabled(getContext(), keepHistoryEnabled.get());
            }
        });

        useWifiOnlyEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                DocumentDatabaseUtils.setWifiOnlyEnabled(getContext(), useWifiOnlyEnabled.get());
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    private void showLogoutDialog(int action) {
        Resources resources = getActivity().getResources();
        // The -1 argument is passed through to ConfirmDialog.create as given.
        ConfirmDialog signOutDialog = ConfirmDialog.create(getActivity(), null,
                resources.getString(R.string.home_setting_cloud_log_out_dialog_text),
                -1);
        // OK forwards the action code to onLogoutDialogClick; Cancel has no listener, so nothing
        // is unlinked.
        signOutDialog.getBuilder()
                .setPositiveButton(resources.getString(R.string.public_ok),
                        (dialog, which) -> onLogoutDialogClick(action, dialog, which))
                .setNegativeButton((CharSequence) resources.getString(R.string.public_cancel),
                        (DialogInterface.OnClickListener) null)
                .show();
    }

    /**
     * Dropbox is unlinked synchronously here. Google and OneDrive only start a sign-out, and their
     * listeners update the linked state later. The dialog is dismissed in every branch, including
     * an unknown action code.
     */
    public void onLogoutDialogClick(int action, DialogInterface dialogInterface, int i) {
        if (action == dropboxAction) {
            dropboxLinkedState.set(false);
            AppConfig.getInstance().setDropboxToken("");
            AppConfig.getInstance().setDropboxAccount("");
            dropboxLinked = false;
            binding.dropboxLayout.accountInfo.setVisibility(View.GONE);
            // Blanking ACCESS_TOKEN in the auth result held by the Dropbox SDK keeps the old token
            // from being read again after unlink.
            Intent intent = AuthActivity.result;
            if (intent != null) {
                intent.putExtra("ACCESS_TOKEN", "");
            }
            // Clearing only when a client exists avoids acting on a manager that was never
            // initialised.
            if (DropboxManager.getClient() != null) {
                DropboxManager.clear();
            }
        } else if (action == googleAction) {
            googleSignInManager.signOut();
        } else if (action == oneDriveAction) {
            registerOneDriveListener();
        }
        dialogInterface.dismiss();
    }

    /**
     * Mirrors the persisted OneDrive flag into the bound field, for example after returning to the
     * screen.
     */
    public void updateOneDriveState() {
        if (AppConfig.getInstance().isOneDriveLinked()) {
            oneDriveLinkedState.set(true);
        } else {
            oneDriveLinkedState.set(false);
        }
    }

    public void onKeepHistoryClick(View view) {
        keepHistoryEnabled.set(!keepHistoryEnabled.get());
    }

    /**
     * Serialises the whole SavePath to JSON under the same key getDefaultSavePath reads.
     */
    public void saveDefaultSavePath(SavePath savePath) {
        PrefsManager.getInstance().putString("default_path_key", new Gson().toJson(savePath));
    }

    public void onGoogleSignInResult(GoogleSignInResult result) {
        // The helper receives the result first, whatever its outcome; the account email is stored
        // only on success with a non-null account.
        googleSignInManager.handleSignInResult(result);
        if (result.isSuccess() && result.getSignInAccount() != null) {
            String googleAccount = result.getSignInAccount().getEmail();
            googleAccountName.set(googleAccount);
            AppConfig.getInstance().setGoogleAccount(googleAccount);
        }
    }

    public void onAutoBackupClick(View view) {
        autoBackupEnabled.set(!autoBackupEnabled.get());
    }

    public void onWpsCloudIntroConfirm(View view) {
        startWpsCloudLogin();
        cloudIntroDialog.dismiss();
    }

    public void onCloudIntroClick(View view) {
        EventTracker.track("settings", "cloudIntroduction", R.string.als_settings_path_settings);
        EventTracker.track("cloud", "cloudIntroduction", R.string.als_settings_path_settings);
        // The dialog receives true when cloudAccount is empty, for example while it is still
        // unset.
        cloudIntroDialog = new CloudIntroDialog(this.getActivity(), TextUtils.isEmpty(cloudAccount));
        // Confirming starts the login, then dismisses the dialog through the stored
        // cloudIntroDialog field.
        cloudIntroDialog.setOnConfirmListener(this::onWpsCloudIntroConfirm);
        cloudIntroDialog.show();
    }

    @Override
    public void onGoogleSignInFailed() {
        googleLinkedState.set(false);
    }

    @Override
    public void onGoogleSignOut() {
        // The key is removed and then set to empty, so later reads see an empty account in either
        // case.
        AppConfig.getInstance().remove("google_account");
        AppConfig.getInstance().setGoogleAccount("");
        googleLinkedState.set(false);
    }

    @Override
    public void onGoogleLinkRequired() {
        googleLinkedState.set(true);
    }

    @Override
    public void onGoogleSignInSucceeded() {
        googleLinkedState.set(true);
    }

    public void onDropboxClick(View v) {
        // An empty stored token means Dropbox is not linked, so auth starts. With a token present,
        // the tap asks to unlink instead.
        if (TextUtils.isEmpty(AppConfig.getInstance().getDropboxToken())) {
            EventTracker.track("cloud", this.getActivity().getString(R.string.als_wps_cloud_link_key),
                    this.getActivity().getString(R.string.als_wps_cloud_drop_box));
            dropboxAuthManager.startDropboxAuth(this.getActivity());
            dropboxLinked = true;
        } else {
            showLogoutDialog(dropboxAction);
            EventTracker.track("cloud", this.getActivity().getString(R.string.als_wps_cloud_unlink_key),
                    this.getActivity().getString(R.string.als_wps_cloud_drop_box));
        }
    }

    /**
     * Link state comes from AppConfig, while the choice between signing in and reconnecting comes
     * from GoogleDriveManager. An already signed-in user is connected directly without a new
     * sign-in. These casts require the hosting activity to be a SettingActivity.
     */
    public void onGoogleDriveClick(View view) {
        if (!AppConfig.getInstance().isGoogleDriveLinked()) {
            ((SettingActivity) this.getActivity()).setLinkingGoogle(true);

            EventTracker.track("cloud", this.getActivity().getString(R.string.als_wps_cloud_link_key),
                    this.getActivity().getString(R.string.als_wps_cloud_google_drive));
            if (!GoogleDriveManager.getInstance().isSignedIn()) {
                googleSignInManager.signIn(this.getActivity());
            } else {
                ((SettingActivity) this.getActivity()).onGoogleDriveConnected();
                googleLinkedState.set(true);
            }
        } else {
            EventTracker.track("cloud", this.getActivity().getString(R.string.als_wps_cloud_unlink_key),
                    this.getActivity().getString(R.string.als_wps_cloud_google_drive));
            showLogoutDialog(googleAction);
        }
    }

    public void onOneDriveClick(View v) {
        // A null client is treated as not linked; the login callback marks OneDrive linked only on
        // success.
        if (OneDriveManager.getInstance().getClient() == null) {
            EventTracker.track("cloud", this.getActivity().getString(R.string.als_wps_cloud_link_key),
                    this.getActivity().getString(R.string.als_wps_cloud_one_drive));
            AuthHelper oneDriveAuthHelper = new AuthHelper();
            oneDriveAuthHelper.login(getActivity(), new AuthCallback<Void>(getActivity()) {
                @Override
                public void onSuccess(Void v) {
                    oneDriveLinkedState.set(true);
                }
            });
        } else {
            EventTracker.track("cloud", this.getActivity().getString(R.string.als_wps_cloud_unlink_key),
                    this.getActivity().getString(R.string.als_wps_cloud_one_drive));
            showLogoutDialog(oneDriveAction);
        }
    }

    public void onWifiOnlyClick(View view) {
        useWifiOnlyEnabled.set(!useWifiOnlyEnabled.get());
    }

    /**
     * DropboxManager.init must run first so getClient returns a client built from this token. The
     * email is saved on success; on error it is only logged and AppConfig keeps its previous
     * account.
     */
    public void fetchDropboxAccount(String accessToken) {
        DropboxManager.init(accessToken);
        new DropboxAccountTask(DropboxManager.getClient(), new DropboxAccountTask.Callback() {
            @Override
            public void onComplete(com.dropbox.core.v2.users.FullAccount account) {
                AppConfig.getInstance().setDropboxAccount(account.getEmail());
            }

            @Override
            public void onError(Exception e) {
                Logger.e(getClass().getName(), "Failed to get account details.", e);
            }
        }).execute();
    }
}
