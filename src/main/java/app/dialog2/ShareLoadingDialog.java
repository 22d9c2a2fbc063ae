/*
 * Modal loading dialog that, once created, uploads a local file to the cloud group named "Auto
 * Uploaded" and relays the outcome to a caller-supplied UploadListener. The dialog makes itself
 * the ShareUploadTask's listener. Each event it receives is posted to the main thread and passed
 * on to the caller only while the owner activity is alive and not finishing. Success and finish
 * events also dismiss the dialog, and dismiss detaches the task's listener. The uploading flag,
 * set on start and cleared on finish, decides whether a dismissal or a back press reports an error
 * with a null message.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics.EventLogger;
import app.cloud5.CloudGroup;
import app.cloud5.ShareLinkItem;
import app.databinding.BaseLoadingBinding;
import app.dialog.BaseDialog;
import app.share.upload.ShareUploadTask;
import app.share.upload.UploadListener;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.io.File;
import java.util.List;

public class ShareLoadingDialog extends BaseDialog<BaseLoadingBinding> implements UploadListener {

    /**
     * The notify methods call this listener directly, so it must be non-null once the upload
     * reports anything; only the dismiss and back-press paths check it for null.
     */
    private final UploadListener callback;
    private final String loadingText;
    private final File localFile;
    private ShareUploadTask uploadTask;

    /**
     * True from onUploadStart until onFinished. The dismiss listener and onBackPressed read it to
     * decide whether to report an error.
     */
    private boolean uploading = false;

    public ShareLoadingDialog(Activity activity, File file, UploadListener callback, String loadingText) {
        super(activity, R.style.ActionSheetDialogStyle);
        setCanceledOnTouchOutside(false);
        setOwnerActivity(activity);
        this.localFile = file;
        this.callback = callback;
        this.loadingText = loadingText;

        setOnDismissListener(this::onDismissed);
    }

    /**
     * Each notify method checks this first, so a gone or finishing owner activity gets no callback
     * and the dialog is not dismissed from those paths.
     */
    private boolean isOwnerAlive() {
        return getOwnerActivity() != null && !getOwnerActivity().isFinishing();
    }

    /**
     * A dismissal while an upload is marked as running is reported to the caller as onError with a
     * null message. onFinished clears the flag before its posted dismiss runs, so a normal finish
     * does not reach this.
     */
    private void onDismissed(DialogInterface dialog) {
        if (callback != null && uploading) {
            onError(null);
        }
    }

    /**
     * Passes the not-logged-in event to the caller. Unlike the result and finish paths, it leaves
     * the dialog open.
     */
    private void notifyCompleted() {
        if (isOwnerAlive()) {
            this.callback.onNotLoggedIn();
        }
    }

    private void notifyMessage(String message) {
        if (isOwnerAlive()) {
            this.callback.onError(message);
        }
    }

    private void notifyDismissed() {
        if (isOwnerAlive()) {
            this.callback.onFinished();
            dismiss();
        }
    }

    private void notifyStarted() {
        if (isOwnerAlive()) {
            this.callback.onUploadStart();
        }
    }

    private void notifyResult(ShareLinkItem shareLinkItem) {
        if (isOwnerAlive()) {
            this.callback.onSuccess(shareLinkItem);
            dismiss();
        }
    }

    /**
     * Runs from onCreate. A missing session id or group info ends as not-logged-in, and an empty
     * group list or no matching group ends as an error. Each early exit also calls onFinished, so
     * the dialog still gets dismissed.
     */
    private void startAutoUpload() {
        String wpsSid = AppPreferences.getInstance().getWpsSid();
        String cloudGroupInfo = AppPreferences.getInstance().getCloudGroupInfo();
        if (TextUtils.isEmpty(wpsSid) || TextUtils.isEmpty(cloudGroupInfo)) {
            onNotLoggedIn();
            onFinished();
            return;
        }
        CloudGroup.CloudGroupList cloudGroups = CloudGroup.getCloudGroups(cloudGroupInfo);
        List<CloudGroup> userGroups = cloudGroups.mUserGroups;
        if (userGroups == null || userGroups.size() == 0) {
            onError("Groups null");
            onFinished();
            return;
        }

        long id = -1;
        // The loop has no break, so when several groups match the name (ignoring case) the last
        // one's id wins. The value stays -1 only when none match.
        for (CloudGroup userGroup : userGroups) {
            if (userGroup.name.equalsIgnoreCase("Auto Uploaded")) {
                id = userGroup.id;
            }
        }
        if (id == -1) {
            onError("No Groups");
            onFinished();
            return;
        }
        // The task receives this dialog as its listener, so its events pass through the overrides
        // below before they reach the caller.
        uploadTask = new ShareUploadTask(wpsSid, id, 0L, localFile, localFile.getName(), this);
        uploadTask.checkCacheAndUpload();
    }

    @Override
    public void onUploadStart() {
        // The flag is set on the calling thread before posting, so any dismissal after this point
        // counts as interrupting an upload.
        uploading = true;
        MainThreadHandler.getInstance().post(this::notifyStarted);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_loading_layout;
    }

    @Override
    protected void initWidgets() {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Fixes the window width at 240 dp converted to pixels; the other window attributes
            // keep their current values.
            params.width = DisplayUtil.dpToPxInt(getContext(), 240);
            getWindow().setAttributes(params);
        }
        if (!TextUtils.isEmpty(loadingText)) {
            ((TextView) findViewById(R.id.loading_tv)).setText(loadingText);
        }
    }

    @Override
    public void onFinished() {
        uploading = false;
        MainThreadHandler.getInstance().post(this::notifyDismissed);
    }

    @Override
    public void dismiss() {
        // uploadTask stays null when startAutoUpload returned early. Detaching stops the task from
        // calling back into a dismissed dialog.
        if (uploadTask != null) {
            uploadTask.detachListener();
        }
        super.dismiss();
    }

    @Override
    public void onError(String errorMsg) {
        MainThreadHandler.getInstance().post(() -> notifyMessage(errorMsg));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press with no upload running reports an error with a null message. During an
        // upload the cancel dismisses the dialog, and the dismiss listener reports the error
        // instead.
        if (callback != null && !uploading) {
            onError(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The upload starts when the dialog is created, so showing the dialog is what starts the
        // work.
        startAutoUpload();
        EventLogger.getInstance().showScreen(getOwnerActivity(), 22347);
    }

    @Override
    public void onSuccess(ShareLinkItem shareLinkItem) {
        MainThreadHandler.getInstance().post(() -> notifyResult(shareLinkItem));
    }

    @Override
    public void onNotLoggedIn() {
        MainThreadHandler.getInstance().post(this::notifyCompleted);
    }
}
