package cn.norvavio.pdf.share.ui.dialog;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Gets the text of an input dialog when its button is pressed; the layout can show an error.
 * PDFDialogBuilder binds the input views before the button is set.
 */
public abstract class InputConfirmListener implements DialogInterface.OnClickListener {
    private TextInputLayout layout;
    private TextInputEditText editText;

    public abstract void onConfirm(DialogInterface dialog, int which, TextInputLayout layout, CharSequence text);

    public void bindInput(TextInputLayout layout, TextInputEditText editText) {
        this.layout = layout;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onConfirm(dialog, which, layout, editText == null ? null : editText.getText());
    }
}
