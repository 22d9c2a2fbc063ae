/*
 * Shows a bottom sheet offering four PDF conversions: Word, Excel, presentation and image. A label
 * tap, or an automatic start from a share referral, stores the chosen method in convertMethod. It
 * then hands that method to PdfToolManager with this activity as the ToolAccessCallback.
 * onAccessGranted requires a login session, waits for SaveController to finish saving, and then
 * opens ConvertStatusActivity. onVipRequired either returns result 1001 so the caller can show a
 * preview, or sends the user to billing. The billing case sets billingPending, which the next
 * onAccessGranted reads and clears.
 */
package cn.norvavio.pdf.editor.shell.convert;

import app.dialog.InputAlertDialog;
import app.pdf.session.DocumentManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import save.SaveController;

import app.binding.ConvertToolsBaseBinding;

import cn.norvavio.pdf.document.preview.ConvertConfig;
import cn.norvavio.pdf.document.preview.PreviewConfig;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetAdapterNightActivity;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

import app.comment.VipPayConfig;
import click.DebouncedClickListener;
import annotationsupport.AnnotationTaskQueue;
import check.Preconditions;
import settings.TemporaryPrefs;
import app.nav.NavPage;
import app.nav.PageNavigator;
import app.log.Logger;
import app.analytics.ConvertEvents;
import app.tools.MembershipUtils;
import app.tools.PdfToolManager;
import app.tools.ToolAccessCallback;
import app.shell.ReaderThemeManager;

@Route(path = "/editor/tool/convert/convertActivity")
public class EditorConvertBottomActivity extends BaseBottomSheetAdapterNightActivity implements View.OnClickListener,
        ToolAccessCallback {
    /**
     * Read by the access callbacks, startConvert and returnConvertResult, so it must be set before
     * handleToolClick is called. onClick declares a local variable with the same name and copies
     * it here.
     */
    private String convertMethod;
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    /**
     * When this is true, contentLayout calls autoStartConvert, which picks a method from
     * referDetail without waiting for a tap.
     */
    @Autowired(name = "auto_convert")
    public boolean autoConvert; // 用于表示是否支持快速转化
    private ConvertToolsBaseBinding binding;
    /**
     * True between launching billing and the next onAccessGranted, which then logs
     * "go_billing_success" instead of "go_convert". onAccessDenied does not clear it.
     */
    private boolean billingPending = false;
    /**
     * Holds the config parsed by the most recent isPreviewEnabled call. returnConvertResult is
     * reached only after that call returned true, so the config sent back has been parsed
     * successfully.
     */
    private PreviewConfig previewConfig;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bottom_convert_layout;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected boolean isNightMode() {
        return AnnotationTaskQueue.getInstance().getStateHolder().getWidth() == 16;
    }

    @Override
    protected void onBottomSheetReady() {
        int normalColor = ContextCompat.getColor(this, R.color.night_text_white);
        ReaderThemeManager.setTextColors(normalColor,
                binding.excelText, binding.pptText, binding.wordText, binding.imageText);
    }

    @Override
    protected void contentLayout(View contentView) {
        binding = (ConvertToolsBaseBinding) DataBindingUtil.bind(contentView);
        // Every event in this class logs the source file length in bytes, or null when no source
        // file is set.
        ConvertEvents.logConvertShowBrief("convert_popup_page", DocumentManager.getInstance().getSourceFile() != null ? DocumentManager.getInstance().getSourceFile().length() : null, refer);
        // Only the icon views are hidden for disallowed tools. The click listeners below are
        // attached to the tv_ labels in every case.
        contentView.findViewById(R.id.iv_pdf_doc).setVisibility(PdfToolManager.getInstance().isToolAllowed("pdf2doc") ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.iv_pdf_xlsx).setVisibility(PdfToolManager.getInstance().isToolAllowed("pdf2xls") ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.iv_pdf_ppt).setVisibility(PdfToolManager.getInstance().isToolAllowed("pdf2ppt") ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.iv_pdf_image).setVisibility(PdfToolManager.getInstance().isToolAllowed("pdf2image") ? View.VISIBLE : View.GONE);

        contentView.findViewById(R.id.tv_to_word).setOnClickListener(this);
        contentView.findViewById(R.id.tv_to_excel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_to_ppt).setOnClickListener(this);
        contentView.findViewById(R.id.tv_to_image).setOnClickListener(this);
        // Runs after the listeners are attached, so an automatic conversion can start as soon as
        // the content is bound.
        autoStartConvert();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PdfToolManager.getInstance().onActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void onClick(View v) {
        // Maps each label to a method name and an event name, for example tv_to_ppt to
        // "pdf2presentation" and "convert_popup_pdftoppt_btn". Any other view id leaves both empty
        // and returns early.
        int id = v.getId();
        String convertMethod = "";
        String logEvent = "";
        if (id == R.id.tv_to_word) {
            convertMethod = "pdf2word";
            logEvent = "convert_popup_pdftoword_btn";
        } else if (id == R.id.tv_to_excel) {
            convertMethod = "pdf2excel";
            logEvent = "convert_popup_pdftoexcel_btn";
        } else if (id == R.id.tv_to_ppt) {
            convertMethod = "pdf2presentation";
            logEvent = "convert_popup_pdftoppt_btn";
        } else if (id == R.id.tv_to_image) {
            convertMethod = "pdf2pic";
            logEvent = "convert_popup_pdftoimage_btn";
        }
        if (TextUtils.isEmpty(convertMethod)) {
            return;
        }
        this.convertMethod = convertMethod;
        ConvertEvents.logConvertClickBrief(logEvent, DocumentManager.getInstance().getSourceFile() != null ? DocumentManager.getInstance().getSourceFile().length() : null, refer);
        PdfToolManager.getInstance().handleToolClick(convertMethod, this);
    }

    @Override
    protected DebouncedClickListener getOutsideClickListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Tapping outside the sheet also reports RESULT_OK before the sheet is hidden.
                setResult(RESULT_OK);
                hideBottomSheet(false);
            }
        };
    }

    @Override
    public void onVipRequired() {
        // The preview route needs two things: preview must be enabled for this method, and the
        // network check must pass. If either fails, the user goes to billing.
        if (isPreviewEnabled(convertMethod) && NetworkUtil.checkNetworkAndNotify(this, true)) {
            // An empty session id means the user is not logged in. The login callback resumes in
            // continueAfterLogin.
            if (TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
                LoginHelper.loginWithCallback(this, this::continueAfterLogin);
            } else {
                returnConvertResult();
            }
        } else {
            billingPending = true;
            ConvertEvents.logConvertClickDetail("save_click", DocumentManager.getInstance().getSourceFile() != null ? DocumentManager.getInstance().getSourceFile().length() : null, refer, "go_billing");
            new VipPayConfig.VipRouteBuilder().withOrigin("edit_convert_submit").withFuncType("convert").navigateFromActivity(this);
        }
    }

    @Override
    public void onAccessGranted() {
        Logger.log("EditorConvertBottomActivity", "onGoAction");
        NavPage navPage = PageNavigator.getInstance().currentPage();
        // Requests a back navigation only when the current page reports a duration of 1012.
        if (navPage != null && navPage.getDuration() == 1012) {
            PageNavigator.getInstance().requestBack(true);
        }

        String sid = AppPreferences.getInstance().getWpsSid();
        // Without a session id, only a reminder dialog appears and no conversion starts. Its
        // buttons log the choice, and the login button starts a login.
        if (TextUtils.isEmpty(sid)) {
            new InputAlertDialog(this).setMessageRes(R.string.public_reminder_convert_msg)
                    .setTitleRes(R.string.public_reminder)
                    .setBackgroundColor(ReaderThemeManager.getColor(cn.norvavio.pdf.viewer.R.styleable.reader_window_background_color))
                    .setMessageColor(ReaderThemeManager.getColor(cn.norvavio.pdf.viewer.R.styleable.reader_window_text_color))
                    .setNegativeButton(R.string.cloud_wps_cloud_cancel, (dialog, which) -> {
                        ConvertEvents.logConvertClickBrief("reminder_cancel_btn", DocumentManager.getInstance().getSourceFile() != null ? DocumentManager.getInstance().getSourceFile().length() : null, refer);
                    })
                    .setPositiveButton2(R.string.public_reminder_convert_login, (dialog, which) -> {
                        LoginHelper.login(EditorConvertBottomActivity.this);
                        ConvertEvents.logConvertClickBrief("reminder_login_btn", DocumentManager.getInstance().getSourceFile() != null ? DocumentManager.getInstance().getSourceFile().length() : null, refer);
                    }).show();
        } else {
            if (billingPending) {
                ConvertEvents.logConvertStateBrief("save_state", DocumentManager.getInstance().getSourceFile() != null ? DocumentManager.getInstance().getSourceFile().length() : null, refer, "go_billing_success");
                TemporaryPrefs.setConvertGotVip(this, true);
            } else {
                ConvertEvents.logConvertClickDetail("save_click", DocumentManager.getInstance().getSourceFile() != null ? DocumentManager.getInstance().getSourceFile().length() : null, refer, "go_convert");
            }
            // Cleared so that a later grant in the same sheet is logged as an ordinary
            // "go_convert".
            billingPending = false;
            // The conversion is deferred until SaveController runs its callback, so it starts only
            // after any pending save.
            SaveController.getInstance().runAfterSave(this::startConvert);
        }
    }

    @Override
    public void onAccessDenied() {
        ConvertEvents.logConvertStateBrief("save_state", DocumentManager.getInstance().getSourceFile() != null ? DocumentManager.getInstance().getSourceFile().length() : null, refer, "go_billing_false");
        // Records a failed billing attempt. billingPending stays set, so a later grant is still
        // logged as a billing success.
        TemporaryPrefs.setConvertGotVip(this, false);
    }

    /**
     * Returns true only when four checks pass: the global preview switch is on, the method is
     * Word, Excel or presentation, a config string exists and parses, and enable_preview is "on"
     * (exact case) or "true" in any case. For example, "TRUE" passes and "ON" fails.
     */
    private boolean isPreviewEnabled(String convertMethod) {
        ConvertConfig convertConfig = ConvertConfig.INSTANCE;
        if (!convertConfig.isConvertPreviewEnabled()) {
            return false;
        }
        // "pdf2pic" never takes the preview route.
        if ((!convertMethod.equals("pdf2word")) && (!convertMethod.equals("pdf2excel")) && (!convertMethod.equals("pdf2presentation"))) {
            return false;
        }
        String previewConfigStr = convertConfig.getConvertValue(convertMethod);
        if (TextUtils.isEmpty(previewConfigStr)) {
            return false;
        }
        // Overwrites the field even when this call goes on to return false, which leaves it null
        // if parsing fails.
        previewConfig = convertConfig.parseConfig(previewConfigStr);
        if (previewConfig == null) {
            return false;
        }
        String isAllowPreview = previewConfig.getEnable_preview();
        return "on".equals(isAllowPreview) || "true".equalsIgnoreCase(isAllowPreview);
    }

    private void startConvert() {
        startConvertStatus(convertMethod);
    }

    private void continueAfterLogin() {
        // When MembershipUtils.needsUpgrade() is true after login, control enters the full
        // conversion path. Otherwise the preview result is returned.
        if (MembershipUtils.needsUpgrade()) {
            onAccessGranted();
        } else {
            returnConvertResult();
        }
    }

    /**
     * Returns without starting anything if the document is invalid or has no source file. Only the
     * null-file case is also reported through Preconditions.
     */
    private void startConvertStatus(String convertMethod) {
        // Returns silently when the document is invalid. Only a missing source file is also
        // reported through Preconditions.
        if (DocumentManager.getInstance() == null || !DocumentManager.getInstance().isDocumentValid()) {
            Logger.log("EditorConvertBottomActivity", "DocumentMgr is invalid");
            return;
        }
        File sourceFile = DocumentManager.getInstance().getSourceFile();
        if (sourceFile == null) {
            Preconditions.fail("convert file is null ");
            Logger.log("EditorConvertBottomActivity", "DocumentMgr SourceFile is null");
            return;
        }
        // The result and the sheet state are set first, and ConvertStatusActivity is opened 200 ms
        // later on the main thread.
        setResult(RESULT_OK);
        setState(5, false);
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The method and file path come from the parameter and the local variable, so
                // later changes to the convertMethod field do not affect this call.
                ConvertStatusActivity.checkDuplicateAndStart(EditorConvertBottomActivity.this, convertMethod, sourceFile.getAbsolutePath(), refer, referDetail);
            }
        }, 200L);
    }

    /**
     * Needs both autoConvert and one of four referDetail values. For example,
     * "share_convert_excel" becomes "pdf2excel". Unlike onClick, this path logs no click event.
     */
    private void autoStartConvert() {
        if (!autoConvert) {
            return;
        }

        if (TextUtils.isEmpty(referDetail)) {
            return;
        }
        String convert = "";
        if (referDetail.equals("share_convert_word")) {
            convert = "pdf2word";
        } else if (referDetail.equals("share_convert_ppt")) {
            convert = "pdf2presentation";
        } else if (referDetail.equals("share_convert_excel")) {
            convert = "pdf2excel";
        } else if (referDetail.equals("share_convert_image")) {
            convert = "pdf2pic";
        }

        if (TextUtils.isEmpty(convert)) {
            return;
        }
        convertMethod = convert;
        PdfToolManager.getInstance().handleToolClick(convertMethod, this);
    }

    private void returnConvertResult() {
        Intent intent = new Intent();
        intent.putExtra("convert_method_key", convertMethod);
        intent.putExtra("convert_config", previewConfig);
        // Result code 1001 tells the caller to read "convert_method_key" and "convert_config"
        // instead of treating the sheet as simply closed.
        setResult(1001, intent);
        finish();
    }
}
