/*
 * Settings screen bound through data binding to a CloudSettingsViewModel that it creates itself.
 * It shows the linked state of Dropbox and Google, the default save path, and an entry that clears
 * reading records after confirmation; in converter builds the cloud controls are disabled and
 * hidden. Activity results for Google sign-in and directory selection update the view model, and
 * the chosen directory is saved as the new default path. When the screen is destroyed, cloud
 * settings are reported to EventLogger and the drive state is reset.
 */
package cn.norvavio.pdf.document.settings;

import app.databinding.SettingsBaseBinding;

import app.dialog.DialogFactory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.analytics.EventLogger;
import com.google.android.gms.auth.api.Auth;
import app.cloud3.DropboxHelper;
import app.convert.state2.SaveParams;
import app.ui.cloud.CloudSettingsViewModel;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

@Route(path = "/document/setting/activity")
public final class SettingActivity extends BaseActivity {
    private CloudSettingsViewModel viewModel;
    SettingsBaseBinding binding;

    /**
     * Set to true by the first clear; while it is true, tapping the label no longer opens the
     * confirmation dialog.
     */
    private boolean cleared = false;


    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_layout);
        viewModel = new CloudSettingsViewModel(this, binding);
        binding.setViewModel(viewModel);
        binding.inlineBinding.setViewModel(viewModel);
        binding.toolbar.setLeftButtonClickEnabled(true);
        binding.toolbar.setOnLeftButtonClickListener(this::onBackClick);
        binding.toolbar.setTitle(getString(R.string.mine_row_settings));
        binding.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged even when the dialog is not shown.
                EventLogger.getInstance().logCenterSettingsStatus(30, null);
                if (!cleared) {
                    showClearRecordsDialog(v.getContext());
                }
            }
        });
        if (AppUtil.isConverter(this)) {
            viewModel.oneDriveEnabled.set(false);
            viewModel.googleEnabled.set(false);
            viewModel.autoBackupEnabled.set(false);
            viewModel.dropboxEnabled.set(false);
            viewModel.cloudVisible.set(false);
        }

    }

    @Override
    protected void initData() {
        viewModel.resetDrive();
        viewModel.updateOneDriveStatus();
        viewModel.resetDrive();
        loadSwitchStates();
        // The stored default root directory is shown through the view model's errorMessage field,
        // which onActivityResult also updates after a directory is picked.
        String savePath = viewModel.loadDefaultPathConfig().rootDir;
        viewModel.errorMessage.set(savePath);
    }

    /**
     * Load initial state of switches
     */
    private void loadSwitchStates() {
        // Account details are only fetched when Dropbox is logged in, while dropboxLinked is set
        // either way, so a logged-out state clears the switch.
        boolean dropBoxLogged = DropboxHelper.isLoggedIn();
        if (dropBoxLogged) {
            viewModel.fetchAccountDetails();
        }
        viewModel.dropboxLinked.set(dropBoxLogged);
        AppPreferences preferences = AppPreferences.getInstance();
        viewModel.googleLinked.set(preferences.isGoogleLinked());
    }

    /** The loading dialog stays up while a Google Drive link is in progress. */
    public void setLinkingDrive(boolean linking) {
        setLoading(linking);
    }

    public void onDriveLinked() {
        refreshState();
    }

    /**
     * Hides the linking loader, then reloads both switch states.
     */
    private void refreshState() {
        setLinkingDrive(false);
        loadSwitchStates();
    }

    /**
     * Report setting status
     */
    private void reportSettings() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Each service is logged as on or off: Dropbox and OneDrive from their enabled preference,
        // and Google from its linked preference.
        EventLogger.getInstance().logCenterSettingsStatus(7, preferences.isDropboxEnabled() ? "on" : "off");
        EventLogger.getInstance().logCenterSettingsStatus(5, preferences.isGoogleLinked() ? "on" : "off");
        EventLogger.getInstance().logCenterSettingsStatus(6, preferences.isOneDriveEnabled() ? "on" : "off");
    }

    /**
     * Flipping the flag from false to true blocks further dialogs, and the dialog is dismissed
     * only after the records are removed.
     */
    private void clearReadingRecords(DialogInterface dialog, int which) {
        //1、清除阅读记录视图
        binding.labelView.setText(R.string.home_setting_cleaned);
        //2、设置清除阅读记录标志
        cleared = !cleared;
        //3、清除阅读记录
        RecentReadingManager.removeAllReadingRecord();
        //4、关闭对话框
        dialog.dismiss();
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshStoragePermission();
    }

    private void showClearRecordsDialog(Context context) {
        Resources resources = context.getResources();
        DialogFactory.createWithOptions(context, null, resources.getString(R.string.home_setting_delete_reading_record_text),
                -1).getBuilder().
                setNegativeButton(resources.getString(R.string.public_cancel), null)
                .setPositiveButton(resources.getString(R.string.public_ok), this::clearReadingRecords)
                .show();
    }

    /**
     * Only marks Dropbox linked here, never unlinked, and only when the view model reports linked
     * and a Dropbox login exists.
     */
    private void refreshStoragePermission(){
        if (viewModel == null) return;
        if (viewModel.linked) {
            if (DropboxHelper.isLoggedIn()) {
                viewModel.fetchAccountDetails();
                viewModel.dropboxLinked.set(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CloudSettingsViewModel viewModel=this.viewModel;
        switch (requestCode) {
            // Any non-null sign-in result, successful or not, is handed to the view model, and
            // refreshState then turns off the linking loader.
            case 1001:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {
                    if (viewModel != null) {
                        viewModel.onDriveAccountLoaded(result);
                    }
                    refreshState();
                }
                break;
            case 1501:
                // The display name is shown first and then persisted together with the selected
                // path.
                if (resultCode == RESULT_OK) {
                    String dir = data.getStringExtra("save_as_dir_name");
                    if (viewModel != null) {
                        viewModel.errorMessage.set(dir);
                    }
                    saveSelectedDirectory(data);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 保存选择的目录
     */
    private void saveSelectedDirectory(Intent data) {
        if (viewModel == null) return;
        SaveParams params = viewModel.loadDefaultPathConfig();
        params.rootDir = data.getStringExtra("save_as_dir_name");
        params.dstPath = data.getStringExtra("local_select_dir_path");
        viewModel.saveDefaultPath(params);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Status is read from preferences and reported before teardown; the drive reset follows
        // super.onDestroy.
        reportSettings();
        super.onDestroy();
        if (viewModel != null) {
            viewModel.resetDrive();
        }
    }

}
