/*
 * Wraps a single InputAlertDialog builder: the static factories set its title, message and icon,
 * and the show methods add buttons and display it. An empty title or message is not set on the
 * builder at all.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

public final class DialogFactory {
    private final InputAlertDialog builder;

    /**
     * The constructor is private, so instances come only from the static factories, which always
     * pass a freshly created builder.
     */
    private DialogFactory(InputAlertDialog builder) {
        if (builder == null) {
            throw new IllegalArgumentException("Create builder fail");
        }
        this.builder = builder;
    }

    public static DialogFactory create(Context context, String title) {
        return createWithOptions(context, title, null, -1);
    }

    /**
     * The icon is applied only when it is positive, so create passes -1 to mean no icon; any zero
     * or negative id leaves the icon unset.
     */
    public static DialogFactory createWithOptions(Context context, String title, String message, int icon) {
        InputAlertDialog alertDialogBuilder = new InputAlertDialog(context);
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            alertDialogBuilder.setMessage(message);
        }
        if (icon > 0) {
            alertDialogBuilder.setIconRes(icon);
        }
        return new DialogFactory(alertDialogBuilder);
    }

    /**
     * Gives callers the builder for further configuration before one of the show methods displays
     * it.
     */
    public InputAlertDialog getBuilder() {
        return builder;
    }

    /**
     * Shows the dialog and returns it.
     */
    public AlertDialog showWithButton(String bt, DialogInterface.OnClickListener onClickListener) {
        builder.setPositiveButton(bt, onClickListener);
        return builder
                .show();
    }

    /**
     * Negative is set before positive; like showWithButton this shows the dialog and returns it.
     */
    public AlertDialog showWithTwoButtons(String negativeBt, DialogInterface.OnClickListener negativeClickListener, String positiveBt, DialogInterface.OnClickListener positiveClickListener) {
        builder.setNegativeButton(negativeBt, negativeClickListener);
        builder.setPositiveButton(positiveBt, positiveClickListener);
        return builder
                .show();
    }

}
