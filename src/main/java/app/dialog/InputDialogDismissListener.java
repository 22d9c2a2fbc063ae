/*
 * Dismiss callback installed by InputAlertDialog's constructor. It clears the builder's input
 * state through resetState, then forwards to the caller's dismissListener when one is set.
 */
package app.dialog;

import android.content.DialogInterface;

class InputDialogDismissListener implements DialogInterface.OnDismissListener {
    final InputAlertDialog dialog;

    InputDialogDismissListener(InputAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.resetState();
        if (this.dialog.dismissListener != null) {
            this.dialog.dismissListener.onDismiss(dialog);
        }
    }
}
