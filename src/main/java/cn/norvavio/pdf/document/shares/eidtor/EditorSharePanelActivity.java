/*
 * Bottom-sheet panel that shares one local file, either as the file itself or as an uploaded link.
 * The panel offers five entry points: direct hand-off to a single chat app, a mail chooser, a
 * "more" chooser, a cloud chooser and a share link. Each file entry point runs a 100 MiB size
 * check and looks up candidate targets. If there are none, it reports, shows a toast and closes
 * the panel; otherwise it opens a ShareTargetDialog whose selection returns through
 * onShareTargetSelected. Upload paths go through uploadThenRun. A login required mid-upload is
 * resumed in onActivityResult using the pending* fields or by re-running shareLink.
 */
package cn.norvavio.pdf.document.shares.eidtor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.dialog.DialogFactory;
import app.cloud5.ShareLinkItem;
import app.log.FileSizeUtils;
import app.log.FileUtils;
import app.log.Logger;
import share.intent.FileUris;
import app.dialog2.ShareLoadingDialog;
import app.share.model.ShareTarget;
import app.databinding3.ShareSheetBinding;
import sharing.ShareTargets;
import app.share.upload.UploadListener;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetAdapterNightActivity;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import click.DebouncedClickListener;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/document/share/action/editorActivity")
public class EditorSharePanelActivity extends BaseBottomSheetAdapterNightActivity implements ShareTargetDialog.ShareTargetListener {
    /**
     * Login request code used when the upload came from shareLink; onActivityResult re-runs
     * shareLink(true) on success.
     */
    private static final int REQUEST_LOGIN_SHARE_LINK = 21;
    /**
     * Login request code used for uploads started from a chosen target; onActivityResult replays
     * the stored pending selection.
     */
    private static final int REQUEST_LOGIN_SHARE_TARGET = 22;
    @Autowired(name = "_origin_file_path")
    public String filePath;
    private ShareSheetBinding binding;
    /**
     * The pending* fields hold the last selection passed to onShareTargetSelected, so it can be
     * replayed after a login result; they are reset after that replay.
     */
    private ShareTarget pendingTarget;
    private File pendingFile;
    private String pendingText;
    /**
     * Holds the mode value 0, 1 or 2 of the pending selection, and -1 after it has been cleared.
     */
    private int pendingMode;
    /**
     * Assigned per channel (for example "whatsapp" or "more_<package>") but not read anywhere in
     * this class.
     */
    private String shareChannel;
    private String fileSize;
    private String fileType;
    /**
     * Static rather than per instance: it is written by the launcher and read by isNightMode and
     * by every dialog this class creates.
     */
    public static boolean nightMode;
    @Autowired(name = "pdf_refer_share_detail")
    public String shareRefer;

    /**
     * Convenience launcher that always opens the panel in day mode.
     */
    public static void startShareActivity(Context context, String path, String tag) {
        startShareActivityWithNightMode(context, path, tag, false);
    }

    /**
     * Routes to this activity with a bottom-enter transition, passing the tag and path as the
     * extras that the generated injector reads.
     */
    public static void startShareActivityWithNightMode(Context context, String path, String tag, boolean nightMode) {
        ARouter.getInstance().build("/document/share/action/editorActivity")
                .withTransition(cn.norvavio.pdf.share.R.anim.activity_bottom_enter, 0)
                .withString("pdf_refer_share_detail", tag)
                .withString("_origin_file_path", path)
                .navigation(context);

        // Assigned after navigation is requested, so it takes effect when the activity reads
        // isNightMode or builds a dialog.
        EditorSharePanelActivity.nightMode = nightMode;
    }

    /**
     * Binds the inflated layout, wires the five buttons through debounced listeners, and then
     * calls the two subclass hooks. If binding fails, the method returns before any listener or
     * hook is set up.
     */
    @Override
    protected void contentLayout(View view) {
        this.binding = DataBindingUtil.bind(view);

        if (binding == null) {
            return;
        }
        binding.whatsApp.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                onWhatsappShareClicked();
            }
        });

        binding.emailApp.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                onMailShareClicked();
            }
        });

        binding.more.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                onMoreShareClicked();
            }
        });

        binding.uploadCloud.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                onCloudShareClicked();
            }
        });

        binding.shareLink.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The click is reported here; the repeat call made after the first-use notice
                // passes false so that the click is not reported twice.
                shareLink(true);
            }
        });
        // Hooks run after the listeners are attached, so a subclass can add a header or restyle
        // the already wired binding.
        addPanelHeader(binding.rootLayout);
        onSharePanelReady(binding);
    }

    /**
     * Page id reported each time the panel shows; 0 reports nothing.
     */
    protected int getShareRequestCode() {
        return 0;
    }

    protected void addPanelHeader(ViewGroup container) {
    }

    public void onSharePanelReady(ShareSheetBinding binding) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs on every resume, not only on the first show, as long as a subclass returns
        // a non-zero id.
        if (getShareRequestCode() != 0) {
            EventTracker2.getInstance().track(this, getShareRequestCode());
        }
    }

    /**
     * Called after uploadThenRun succeeds. An empty or unset url closes the panel; otherwise it
     * opens a "more" dialog (type 2) that carries the url as share text, so the selection goes to
     * shareText rather than shareFile.
     */
    private void showShareDialogAfterUpload(AtomicReference url, List<ShareTarget> shareTargets) {
        if (TextUtils.isEmpty((String) url.get())) {
            finishWithDelay(false);
        } else {
            createShareDialog(shareTargets, (String) url.get(), 2).show();
        }
    }

    /**
     * Closes the panel 200 ms later on the main thread, so the toast each caller shows first is
     * posted before the sheet hides.
     */
    private void finishWithDelay(final boolean animate) {
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivity(animate);
            }
        }, 200);
    }

    /**
     * Every chooser is built here, so each dialog reports back to this activity and gets the
     * current file path, refer tag and night mode. The panel state is changed before the dialog is
     * shown.
     */
    private ShareTargetDialog createShareDialog(List<ShareTarget> shareTargets, String shareText, int shareType) {
        ShareTargetDialog dialog = new ShareTargetDialog(this, shareTargets, this.filePath, shareText, shareType, this.shareRefer, nightMode);
        dialog.setShareListener(this);
        setState(5, false);
        return dialog;
    }


    @Override
    protected boolean isNightMode() {
        return nightMode;
    }

    /**
     * Success path for the in-app cloud upload started from shareFile with mode 1.
     */
    private void showUploadSuccess() {
        ToastUtil.showToast(this, R.string.public_auth_upload_wps_cloud_file_success);
        finishWithDelay(false);
    }

    private void finishActivity(boolean animated) {
        hideBottomSheet(animated);
    }

    /**
     * Only reports the click and closes the notice; the link is not shared.
     */
    private void onShareLinkCancelClicked(DialogInterface dialog, int which) {
        ShareTargets.reportShare(shareRefer, "share_link_cancel_btn", false, fileSize, fileType, "click");
        dialog.dismiss();
    }

    /**
     * Order matters: network check, then a one-time notice, then the size check, then target
     * lookup, and only then the upload. Each failing step exits early, and every step except the
     * notice also closes the panel.
     */
    private void shareLink(boolean reportClick) {
        if (reportClick) {
            ShareTargets.reportShare(shareRefer, "share_link_btn", false, fileSize, fileType, "click");
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.upload_network_error);
            finishWithDelay(false);
            return;
        }

        // First use: the flag is set before the notice is shown, so the OK button's call back into
        // shareLink(false) passes this check and goes on to upload. Cancel leaves the flag set, so
        // the notice does not appear again.
        if (!AppPreferences.getInstance().isCloudShareEnabled()) {
            AppPreferences.getInstance().setCloudShareEnabled(true);
            DialogFactory.createWithOptions(this,
                    getString(R.string.pdf_document_file_share_title),
                    getString(R.string.pdf_document_file_share_content),
                    0)
                    .getBuilder()
                    .setCancelable(false)
                    .setBackgroundColor(
                            isNightMode() ?
                                    ContextCompat.getColor(ContextHolder.getContext(), R.color.main_bg_night) :
                                    ContextCompat.getColor(ContextHolder.getContext(),
                                            R.color.reader_theme_default)
                    )
                    .setMessageColor(isNightMode() ?
                            ContextCompat.getColor(ContextHolder.getContext(),
                                    R.color.reader_icon_night_color) :
                            ContextCompat.getColor(ContextHolder.getContext(),
                                    R.color.black)
                    )
                    .setOnBackKeyListener((dialog, keyCode) -> dismissDialog(dialog, keyCode))
                    .setNegativeButton(getString(R.string.public_cancel),
                            (dialog, which) -> onShareLinkCancelClicked(dialog, which))
                    .setPositiveButton(getString(R.string.public_ok),
                            (dialog, which) -> onShareLinkCopyClicked(dialog, which))
                    .setOnShowListener((dialog) -> onShareLinkPopupShown(dialog))
                    .show();
            // The upload waits for the user's choice in the notice dialog.
            return;
        }

        if (!checkFileSizeLimit()) {
            return;
        }

        // The false argument asks for link-share targets, unlike the true passed by
        // onMoreShareClicked.
        final List<ShareTarget> shareTargets = ShareTargets.getFileShareTargets(this, false);
        if (shareTargets.isEmpty()) {
            ToastUtil.showToast(getApplication(), R.string.pdf_document_share_error_tip);
            finishWithDelay(false);
            return;
        }

        // The lambda and the upload listener share this holder: onSuccess stores the url, and then
        // the lambda reads it. A non-null holder also selects login request code 21 in
        // onNotLoggedIn.
        final AtomicReference<String> shareUrl = new AtomicReference<>();
        uploadThenRun(
                () -> showShareDialogAfterUpload(shareUrl, shareTargets),
                shareUrl,
                null,
                R.string.pdf_document_file_share_error
        );
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onShareLinkCopyClicked(DialogInterface dialog, int which) {
        ShareTargets.reportShare(shareRefer, "share_link_copy_btn", false, fileSize, fileType, "click");
        dialog.dismiss();
        // Re-entry now passes the first-use check because the flag was already set.
        shareLink(false);
    }

    private void onShareLinkPopupShown(DialogInterface dialog) {
        ShareTargets.reportShare(shareRefer, "share_link_popups", false, fileSize, fileType, "show");
    }

    /**
     * Rejects files larger than 100 * 1024 * 1024 = 104,857,600 bytes. For example, a
     * 104,857,601-byte file shows the size tip, closes the panel and returns false. A missing file
     * has length 0 and passes.
     */
    private boolean checkFileSizeLimit() {
        if (new File(this.filePath).length() > 100 * 1024 * 1024) {
            ToastUtil.show(getApplication(), getString(R.string.pdf_document_file_size_tip));
            finishWithDelay(false);
            return false;
        }
        return true;
    }

    /**
     * Cloud chooser (type 1): the dialog gets no share text, so the selection goes to shareFile
     * with mode 1.
     */
    private void onCloudShareClicked() {
        if (!checkFileSizeLimit()) {
            return;
        }
        final List<ShareTarget> targets = ShareTargets.getCloudShareTargets(this);
        if (targets.isEmpty()) {
            ShareTargets.reportShare(shareRefer, "cloud", false, fileSize, fileType, "click");
            ToastUtil.showToast(getApplication(), R.string.pdf_document_share_error_tip);
            finishWithDelay(false);
            return;
        }
        ShareTargets.reportShare(shareRefer, "cloud", true, fileSize, fileType, "click");
        createShareDialog(targets, null, 1).show();
    }

    /**
     * Skips the chooser dialog and sends the file straight to the single target returned by
     * getWhatsAppTarget. If there is none, it reports, shows a toast and closes the panel.
     */
    private void onWhatsappShareClicked() {
        if (!checkFileSizeLimit()) {
            return;
        }
        ShareTarget whatsApp = ShareTargets.getWhatsAppTarget(this);
        if (whatsApp == null) {
            ShareTargets.reportShare(shareRefer, "whatsapp", false, fileSize, fileType, "click");
            ToastUtil.showToast(getApplication(), R.string.pdf_document_share_error_tip);
            finishWithDelay(false);
            return;
        }
        ShareTargets.reportShare(shareRefer, "whatsapp", true, fileSize, fileType, "click");
        Intent intent = new Intent();

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, FileUris.getFileUri(this, new File(this.filePath)));
        intent.setType("*/*");
        intent.setClassName(whatsApp.getPackageName(), whatsApp.getClassName());

        shareChannel = "whatsapp";
        // The sheet is hidden first, and the system chooser starts only after hideBottomSheetThen
        // runs the callback.
        hideBottomSheetThen(false, () -> startWhatsappChooser(intent));
    }

    private void startWhatsappChooser(Intent intent) {
        startActivity(Intent.createChooser(intent, getString(R.string.pdf_document_share_whatsapp)));
    }

    /**
     * Mail chooser (type 0). Mode 0 later adds a subject line and, for text, switches the action
     * to ACTION_SENDTO.
     */
    private void onMailShareClicked() {
        if (!checkFileSizeLimit()) {
            return;
        }
        final List<ShareTarget> targets = ShareTargets.getEmailTargets(this);
        if (targets.isEmpty()) {
            ShareTargets.reportShare(shareRefer, "mail_btn", false, fileSize, fileType, "click");
            ToastUtil.showToast(getApplication(), R.string.pdf_document_share_error_tip);
            finishWithDelay(false);
            return;
        }
        ShareTargets.reportShare(shareRefer, "mail_btn", true, fileSize, fileType, "click");
        createShareDialog(targets, null, 0).show();
    }

    /**
     * "More" chooser (type 2) for sending the file, with no share text.
     */
    private void onMoreShareClicked() {
        if (!checkFileSizeLimit()) {
            return;
        }
        final List<ShareTarget> shareTargets = ShareTargets.getFileShareTargets(this, true);
        if (shareTargets.isEmpty()) {
            ShareTargets.reportShare(shareRefer, "more_btn", false, fileSize, fileType, "click");
            ToastUtil.showToast(getApplication(), R.string.pdf_document_share_error_tip);
            finishWithDelay(false);
            return;
        }
        ShareTargets.reportShare(shareRefer, "more_btn", true, fileSize, fileType, "click");
        createShareDialog(shareTargets, null, 2).show();
    }

    /**
     * Uploads the file through a ShareLoadingDialog and runs uploadSuccess after shareUrl has been
     * filled in. shareUrl may be null for uploads that need no link, and title may be null. The
     * error toast uses the CloudError string resource only when the reported error text is
     * non-empty, but every error closes the panel.
     */
    private void uploadThenRun(final Runnable uploadSuccess, final AtomicReference<String> shareUrl, String title, final int CloudError) {
        final Context context = this;
        new ShareLoadingDialog(this, new File(this.filePath),
                new UploadListener() {
                    @Override
                    public void onUploadStart() {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onNotLoggedIn() {
                        // Starts login only if the user is still logged out, choosing the request
                        // code by whether a link holder was passed (21) or not (22).
                        if (!LoginHelper.isLoggedIn()) {
                            EditorSharePanelActivity.this.setState(5, false);
                            LoginHelper.loginForResult(EditorSharePanelActivity.this, shareUrl != null ? REQUEST_LOGIN_SHARE_LINK : REQUEST_LOGIN_SHARE_TARGET);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtil.show(context, context.getString(CloudError));
                        }
                        finishWithDelay(false);
                    }

                    @Override
                    public void onSuccess(ShareLinkItem data) {
                        // The url must be stored before uploadSuccess runs, because the link
                        // callback reads it at once.
                        if (shareUrl != null) {
                            shareUrl.set(data.getUrl());
                        }
                        if (uploadSuccess != null) {
                            uploadSuccess.run();
                        }
                    }
                },
                title).show();
    }

    /**
     * Final, so subclasses change the panel only through addPanelHeader and onSharePanelReady, not
     * through a new layout.
     */
    @Override
    protected final int getContentLayoutId() {
        return cn.norvavio.pdf.share.R.layout.share_action_layout;
    }

    /**
     * Applies the night text colors, night round button backgrounds, night icon tints and night
     * divider color to the bound views.
     */
    @Override
    protected void onBottomSheetReady() {
        binding.shareTitle.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.tool_night_text_color
                )
        );
        binding.whatsApp.setBackground(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.tool_btn_bg_round_night
                )
        );
        binding.emailApp.setBackground(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.tool_btn_bg_round_night
                )
        );
        binding.more.setBackground(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.tool_btn_bg_round_night
                )
        );
        binding.moreContent.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.night_text_white
                )
        );
        binding.mailContent.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.night_text_white
                )
        );
        binding.whatsAppContent.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.night_text_white
                )
        );
        DisplayUtil.tintImageView(
                binding.cloudIcon,
                ContextCompat.getColor(
                        this,
                        R.color.reader_icon_night_color
                )
        );
        DisplayUtil.tintImageView(
                binding.shareIcon,
                ContextCompat.getColor(
                        this,
                        R.color.reader_icon_night_color
                )
        );
        binding.cloudContent.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.night_text_white
                )
        );
        binding.shareContent.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.night_text_white
                )
        );
        binding.shareMidLine.setBackgroundColor(
                ContextCompat.getColor(
                        this,
                        R.color.phone_home_item_divide_color_night
                )
        );
    }

    /**
     * A successful login resumes whichever upload asked for it. Any other result, including a
     * cancelled login or an unknown request code, hides the sheet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGIN_SHARE_TARGET) {
                // Replays the selection stored before login and then clears it, so a later result
                // cannot replay it again.
                onShareTargetSelected(pendingTarget, pendingFile, pendingText, pendingMode);

                pendingTarget = null;
                pendingFile = null;
                pendingText = null;
                pendingMode = -1;
                return;

            } else if (requestCode == REQUEST_LOGIN_SHARE_LINK) {
                shareLink(true);
                return;
            }
        }

        // Reached for every non-OK result and for OK results with an unknown request code.
        hideBottomSheet(false);
    }

    /**
     * Validates the injected path before anything else. An unreadable or missing file hides the
     * sheet at once and skips the show report. fileSize and fileType stay null in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            Logger.warn("EditorSharePanelActivity", filePath + " can't be touch!!!");
            hideBottomSheet(false);
            return;
        }
        // These are computed once here and reused in every report this activity sends.
        fileSize = FileSizeUtils.getFileSize(filePath);
        fileType = FileUtils.getExtension(filePath);
        ShareTargets.reportShare(shareRefer, "share_show", false, fileSize, fileType, "show");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog was closed without a selection, so the whole panel closes too.
     */
    @Override
    public void onShareDismissed() {
        hideBottomSheet(false);
    }

    /**
     * Mode 1 combined with this app's own package means an in-app cloud upload instead of an
     * intent. Every other target gets an ACTION_SEND intent aimed at its exact component. An
     * unreadable file returns without closing the sheet.
     */
    private void shareFile(ShareTarget target, File file, int mode) {
        if (!file.canRead()) {
            return;
        }

        if (mode == 1 && target.getPackageName().equals(ContextHolder.getPackageName())) {
            uploadThenRun(
                    () -> showUploadSuccess(),
                    null,
                    getResources().getString(R.string.public_upload_file_notify_title_uploading),
                    R.string.public_auth_upload_wps_cloud_file_fail
            );
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // setDataAndType and EXTRA_STREAM both carry the same content uri. The setFlags call
        // replaces the flags added above, so only the read-uri grant remains set.
        intent.setDataAndType(FileUris.getFileUri(this, file), "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, FileUris.getFileUri(this, file));
        intent.setClassName(target.getPackageName(), target.getClassName());
        // Only mail (mode 0) gets a subject, formatted from the title string with the file name,
        // for example "report.pdf".
        if (mode == 0) {
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format(Locale.getDefault(),
                    getResources().getString(R.string.pdf_document_share_title),
                    new File(this.filePath).getName()));
        }

        // A failed launch is swallowed, with a stack trace only in non-release builds, and the
        // sheet is hidden either way.
        try {
            startActivity(intent);
        } catch (Exception e) {
            if (!BuildConfig.IS_RELEASE) {
                e.printStackTrace();
            }
        }
        hideBottomSheet(false);
    }


    /**
     * Sends the link text as plain text to the chosen component; mode 0 switches to ACTION_SENDTO
     * and adds the same subject as shareFile. There is no try/catch here, unlike shareFile.
     */
    private void shareText(ShareTarget target, String shareText, int mode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.setDataAndType(null, "text/plain");
        intent.setClassName(target.getPackageName(), target.getClassName());

        if (mode == 0) {
            intent.setAction(Intent.ACTION_SENDTO);
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format(Locale.getDefault(),
                    getResources().getString(R.string.pdf_document_share_title),
                    new File(this.filePath).getName()));
        }

        startActivity(intent);
        hideBottomSheet(false);
    }

    /**
     * Entry point for every dialog selection and for the post-login replay. It checks the network,
     * records the selection for a possible replay, tags the channel, and then sends the selection
     * to text or file sharing.
     */
    @Override
    public void onShareTargetSelected(ShareTarget target, File file, String shareText, int mode) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.upload_network_error);
            finishWithDelay(false);
            return;
        }

        pendingTarget = target;
        pendingFile = file;
        pendingText = shareText;
        pendingMode = mode;

        // Builds the channel tag from the mode and package; for example, mode 2 with package
        // "com.example.app" gives "more_com.example.app".
        if (mode == 0) {
            shareChannel = "mail_" + target.getPackageName();
        } else if (mode == 1) {
            shareChannel = "cloud_" + target.getPackageName();
        } else if (mode == 2) {
            shareChannel = "more_" + target.getPackageName();
        }

        // Non-empty text comes only from the link flow; otherwise the file at filePath is shared,
        // not the file passed in.
        if (!TextUtils.isEmpty(shareText)) {
            shareText(target, shareText, mode);
        } else {
            shareFile(target, new File(filePath), mode);
        }
    }

    @Override
    protected void onStateChanged(View bottomSheet, int newState) {
        super.onStateChanged(bottomSheet, newState);
    }

}
