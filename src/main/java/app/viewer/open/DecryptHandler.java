/*
 * Keeps at most one password dialog, and its callback, in static fields. showDecryptDialog picks
 * the message for opening versus editing. dismissDialog closes the dialog if it is showing and
 * clears both fields, so the next request starts fresh.
 */
package app.viewer.open;

import android.content.Context;
import android.content.res.Resources;

import app.log.Logger;

import cn.norvavio.pdf.viewer.R;

public final class DecryptHandler {

    private static DecryptDialog dialog;
    private static DecryptCallback callback;

    public static void dismissDialog() {
        // Dismiss errors are logged and swallowed so the fields below are still cleared.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                String localizedMessage = e.getLocalizedMessage();
                Logger.w("DecryptHandler", localizedMessage);
            }
        }
        callback = null;
        dialog = null;
    }

    private static void showDialog(Context context, DecryptCallback callback,
            int message, boolean isCancelable) {
        // While a dialog is showing, a new request is dropped and the earlier callback stays in
        // place.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        DecryptHandler.callback = callback;
        Resources resources = context.getResources();
        dialog = new DecryptDialog(context, DecryptHandler.callback);
        dialog.show();
        dialog.setMessage(resources.getString(message));
    }

    public static void showDecryptDialog(final Context context,
            final DecryptCallback callback,
            boolean isOpen, boolean hidePassword) {
        int messageRes = isOpen ? R.string.pdf_crypt_dialog_open : R.string.pdf_crypt_dialog_edit;
        showDialog(context, callback, messageRes, hidePassword);
    }

    public interface DecryptCallback {
        public void onPasswordEntered(String passwordStr);
        public void onCancel();
    }
}
