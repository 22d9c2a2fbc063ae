/*
 * Shows a non-cancelable password prompt for an encrypted PDF and reports the outcome through a
 * DecryptHandler.DecryptCallback instead of closing itself. The confirm button is enabled only
 * while the field has text, and an eye icon toggles between masked and plain display. show()
 * raises the keyboard after a delay, and dismiss() hides it. Showing the prompt and clicking
 * either button each send an edit-module analytics event describing the current document, but only
 * when a document and a current page exist.
 */
package app.viewer.open;

import app.dialog.BaseDialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.analytics.EditEvents;
import app.context.ContextHolder;
import app.log.FileUtils;
import app.nav.NavPage;
import app.nav.PageNavigator;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import app.toolbar.binding.DecryptDialogBaseBinding;
import annotationsupport.AnnotationTaskQueue;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;

public class DecryptDialog extends BaseDialog<DecryptDialogBaseBinding> {
    /**
     * Starts masked and is flipped only by the eye icon.
     */
    private boolean passwordVisible = false;
    private DecryptHandler.DecryptCallback callback;

    public DecryptDialog(Context context,
            DecryptHandler.DecryptCallback callback) {
        super(context, R.style.ActionCommentDialogStyle);
        this.callback = callback;
    }

    private void onEyeToggle(View view) {
        passwordVisible = !passwordVisible;
        setPasswordVisibility(passwordVisible);
    }

    /**
     * Returns quietly if no document is loaded or there is no current page, so the prompt still
     * works before any page is shown. The page duration selects the mode name.
     */
    private void trackEvent(String action, String actionName) {
        PDFDocument doc = DocumentManager.getInstance().getDocument();
        if (doc == null) {
            return;
        }
        NavPage mPage = PageNavigator.getInstance().currentPage();
        if (mPage == null) {
            return;
        }
        int duration = mPage.getDuration();
        String mode = DocumentManager.getInstance().getModeName(duration);
        EditEvents.newBuilder()
                .setItem(action)
                .setAction(actionName)
                .setFileSize(FileUtils.getFormattedSize(doc.getFile()))
                .setPageCount("" + doc.getPageCount())
                .setFileMd5(doc.getPathMd5())
                .setMode(mode)
                .setSource(DocumentManager.getInstance().getSourceType())
                .setSourceDetail(DocumentManager.getInstance().getSourceDetail())
                .setModule("edit")
                .setFileType(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .setReadMode(ReadingModeHelper.currentModeName())
                .setSpecialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();
    }

    /**
     * Changing the transformation method can move the cursor, so afterwards the selection is put
     * back at the end of the text.
     */
    private void setPasswordVisibility(boolean isVisible) {
        binding.etInputPassword.setTransformationMethod(
                isVisible ? HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
        binding.ivReaderIcon.setImageDrawable(
                ContextCompat.getDrawable(ContextHolder.getContext(),
                        isVisible ? R.drawable.save_icon_password_display_black : R.drawable.save_icon_password_hide_black));
        Editable etable = binding.etInputPassword.getText();
        if (etable != null) {
            Selection.setSelection(etable, etable.length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.decrypt_dialog_layout;
    }

    @Override
    protected void initWidgets() {
        // Outside touches cannot cancel the dialog, and back presses go to onBackPressed below.
        setCancelable(false);
        setPasswordVisibility(false);
        // Logged when the widgets are built, which is when the prompt appears.
        trackEvent("decrypt_pupup", "show");
        binding.ivReaderIcon.setOnClickListener(v -> onEyeToggle(v));
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog here; it only notifies the callback, then
                // logs.
                callback.onCancel();
                trackEvent("cancel_btn", "click");
            }
        });
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm logs first, then hands the raw text to the callback. The dialog stays
                // open here.
                trackEvent("confirm_btn", "click");
                callback.onPasswordEntered(binding.etInputPassword.getText()
                        .toString());
            }
        });
        binding.etInputPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled state, clickability and text color change together. One or more
                // characters enables confirm, and zero disables it, so an empty field cannot be
                // submitted.
                if (s.length() > 0) {
                    binding.tvConfirm.setEnabled(true);
                    binding.tvConfirm.setClickable(true);
                    binding.tvConfirm.setTextColor(getContext().getResources().getColor(R.color.public_alert_positive_text_color));
                } else {
                    binding.tvConfirm.setEnabled(false);
                    binding.tvConfirm.setClickable(false);
                    binding.tvConfirm.setTextColor(getContext().getResources().getColor(R.color.color_alpha_20_back));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setMessage(String message) {
        binding.tvDecryptContent.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard is hidden after the dialog is dismissed.
        SoftKeyboardUtil.hideSoftInput(binding.etInputPassword);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never dismisses the dialog by itself. It is treated like
        // Cancel when a callback exists.
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request is delayed 500 ms through the main-thread handler, so the window is
        // shown and the field focusable first.
        binding.etInputPassword.setFocusable(true);
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtil.showSoftInput(binding.etInputPassword);
            }
        }, 500);
    }
}
