/*
 * Shows at most one password prompt at a time through a static AlertDialog and reports the typed
 * password or a cancel to a callback. showPasswordDialog picks the title, buildDialog builds and
 * shows the dialog, and dismiss closes it and clears the static reference.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.google.android.material.textfield.TextInputLayout;

import app.log.Logger;

/**
 * 输入密码对话框
 */
public final class PdfPasswordDialog {
    public interface PasswordCallback{
        void onCancel();
        void onPasswordEntered(String password);
    }

    /**
     * Holds the dialog returned by show; it stays set after the dialog closes until dismiss clears
     * it, and buildDialog only checks whether it is still showing.
     */
    private static AlertDialog dialog;
    /**
     * dismiss dialog
     */
    public static void dismiss() {
        // Errors from dismissing are logged as warnings rather than thrown, and the field is
        // cleared whether or not the dialog was showing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.warn("DecryptHandler", e.getLocalizedMessage());
            }
        }
        dialog = null;
    }

    private static void buildDialog(Context context, final PasswordCallback callback, int titleId, boolean permitShowOnTouch){
        // A request made while a prompt is visible, or with a null context, is dropped without
        // calling the callback.
        if (dialog != null && dialog.isShowing() || context == null) return;
        Resources resources = context.getResources();
        // The dialog is not cancelable, and both the cancel button and the back key listener are
        // wired to report onCancel.
        dialog = new InputAlertDialog(context)
                .setCancelable(false)
                .setUseNativeButtonClick(false)
                .setMessageRes(R.string.pdf_crypt_dialog_title)
                .setTitleRes(titleId)
                .setInputView(null, null, true, true)
                .setInput(resources.getString(android.R.string.ok), new InputClickListener() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout textInputLayout, CharSequence charSequence) {
                        if (callback!=null){
                            callback.onPasswordEntered(charSequence.toString());
                        }
                    }
                },-1)
        .setNegativeButton(resources.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback!=null){
                    callback.onCancel();
                }
            }
        })
        .setOnBackKeyListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback!=null){
                    callback.onCancel();
                }
            }
        })
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Reads the listener argument, so the keyboard is hidden even after dismiss() has
                // cleared the static field.
                if (!(dialogInterface instanceof Dialog)) return;
                Dialog shown = (Dialog) dialogInterface;
                if (shown.getWindow() == null || shown.getWindow().getDecorView() == null) return;
                SoftKeyboardUtil.hideSoftInput(shown.getWindow().getDecorView());
            }
        }).show();
    }

    /**
     * 显示输入框对话框
     */
    public static void showPasswordDialog(final Context context, final PasswordCallback callback, boolean isOpen, boolean permitShowOnTouch) {
        // isOpen selects the open title; otherwise the edit title is used.
        int titleRsId = isOpen?R.string.pdf_crypt_dialog_open:R.string.pdf_crypt_dialog_edit;
        buildDialog(context, callback,titleRsId,permitShowOnTouch);
    }
}
