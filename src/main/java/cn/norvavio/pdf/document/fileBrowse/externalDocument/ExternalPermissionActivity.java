/*
 * Obtains lasting access to the external card's document tree through the system folder picker.
 * initView checks the saved tree URI: with none it shows the access dialog, with one that cannot
 * write the default root it shows the retry dialog, and with a usable one it just finishes. The
 * dialog's right button opens the picker and its left button finishes. onActivityResult checks the
 * chosen tree, takes persistable read/write permission, saves the root and finishes, or shows the
 * retry dialog again after a bad pick.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.storage.StorageHelper;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import androidx.documentfile.provider.DocumentFile;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/document/external/permissionActivity")
public class ExternalPermissionActivity extends BaseActivity {

    /**
     * Shared by both dialogs; the dialog dismisses itself after calling either method.
     */
    private PermissionDialog.Listener dialogListener = new PermissionDialog.Listener
            () {

        @Override
        public void onRightClick(View view) {
            try {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Request code 1000 ties the picker's result to the matching branch in
                // onActivityResult.
                startActivityForResult(intent, 1000);
            } catch (ActivityNotFoundException e){
                // Thrown when no app handles ACTION_OPEN_DOCUMENT_TREE. Device details are
                // logged, no picker opens, and the activity closes.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("SDKVersion: "
                        + DeviceUtil.getSdkVersion() + "SystemVersion: "
                        + DeviceUtil.getReleaseVersion() + "PhoneModel: " +
                        DeviceUtil.getModel() + "PhoneBrand: " + DeviceUtil.getBrand());
                finish();
            }
        }

        @Override
        public void onLeftClick(View view) {
            finish();
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Uri uri = StorageHelper.restorePersistedUri(getApplicationContext());
        if (uri == null) {
            showPermissionDialog(false);
        } else if (!StorageHelper.canWriteDefaultRoot(getBaseContext(), uri)) {
            showPermissionDialog(true);
        } else {
            finish();
        }
    }

    private void showPermissionDialog(boolean isRetry) {
        if (isRetry) {
            showRetryDialog(this, dialogListener);
        } else {
            showAccessDialog(this, dialogListener);
        }
    }

    public static void start(Context context) {
        ARouter.getInstance().build("/document/external/permissionActivity").navigation(context);
    }

    /**
     * Sets only the title and right-button texts, so the dialog's message and left-button views
     * keep their layout state.
     */
    public void showAccessDialog(Activity activity,PermissionDialog.Listener listener) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setListener(listener);
        dialog.setTitleRes(R.string.home_mobile_external_access_tip);
        dialog.setRightButtonRes(R.string.home_mobile_external_access_confirm);
        dialog.show();
    }

    /**
     * Adds a message to the same layout; shown when a saved or just-picked tree cannot write the
     * default root.
     */
    public void showRetryDialog(Activity activity,PermissionDialog.Listener listener) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setListener(listener);
        dialog.setTitleRes(R.string.home_mobile_external_access_retry_tip_title);
        dialog.setMessageRes(R.string.home_mobile_external_access_retry_tip_content);
        dialog.setRightButtonRes(R.string.home_mobile_external_access_retry_confirm);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Other request codes go only to the base class and do not finish the activity.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri = resultData.getData();
                // An unwritable tree returns early, so the activity stays open behind the retry
                // dialog and the user can pick again.
                if (!StorageHelper.canWriteDefaultRoot(getBaseContext(), treeUri)) {
                    showPermissionDialog(true);
                    return;
                }
                int takeFlags;
                /* access sd card */
                takeFlags = resultData.getFlags();
                // Keeps only the read and write grant bits from the result intent, so a result
                // carrying read, write and other flags reduces to read|write;
                // takePersistableUriPermission then keeps that access across restarts.
                takeFlags &= ( Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                grantUriPermission(getPackageName(), treeUri, takeFlags);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                DocumentFile document = DocumentFile.fromTreeUri(getApplicationContext(), treeUri);
                // A null name is treated as a failed pick and shows the retry dialog without
                // finishing.
                if (document.getName() == null) {
                    showPermissionDialog(true);
                    return;
                } else {
                    StorageHelper.saveUriRoot(getApplicationContext(),
                            document.getUri().toString(), document.getName());
                }
            } else {
                // Cancelling the picker shows a toast, and the activity still finishes below.
                ToastUtil.show(this, getString(R.string.home_mobile_external_access_back_press));
            }
            finish();
        }
    }
}
