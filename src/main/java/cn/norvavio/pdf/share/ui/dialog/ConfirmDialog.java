/*
 * Builds a PDFDialogBuilder from a title, a message and an icon, skipping whichever are empty or
 * absent. It wraps the builder so a caller can add one or two buttons and show the dialog in one
 * call. The wrapper holds the same builder for its whole life, so buttons set by showWithButton
 * stay on it if it is shown again.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * A PDFDialogBuilder prepared with a title, a message and an optional icon.
 */
public final class ConfirmDialog {
    private final PDFDialogBuilder builder;

    private ConfirmDialog(PDFDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * @param iconRes a drawable resource, or 0 or -1 for none
     */
    public static ConfirmDialog create(Context context, CharSequence title, CharSequence message, int iconRes) {
        PDFDialogBuilder builder = new PDFDialogBuilder(context);
        // Null or empty title and message are left unset rather than set to empty text.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        // Only positive ids set an icon, so both 0 and -1 mean none.
        if (iconRes > 0) builder.setIcon(iconRes);
        return new ConfirmDialog(builder);
    }

    public static ConfirmDialog create(Context context, CharSequence title) {
        return create(context, title, null, 0);
    }

    public static PDFDialogBuilder newBuilder(Context context, CharSequence title) {
        return create(context, title).getBuilder();
    }

    public PDFDialogBuilder getBuilder() {
        return builder;
    }

    public AlertDialog showWithButton(CharSequence positive, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(positive, listener);
        return builder.show();
    }

    public AlertDialog showWithButtons(CharSequence negative, DialogInterface.OnClickListener negativeListener,
                                       CharSequence positive, DialogInterface.OnClickListener positiveListener) {
        // The negative button goes on first; showWithButton then adds the positive one and shows
        // the dialog.
        builder.setNegativeButton(negative, negativeListener);
        return showWithButton(positive, positiveListener);
    }
}
