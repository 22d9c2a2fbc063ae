package cn.norvavio.pdf.share.ui.dialog;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Gets the text of an input dialog when its button is pressed; the layout can show an error.
 */
public interface InputConfirmListener {
    void onConfirm(DialogInterface dialog, int which, TextInputLayout layout, CharSequence text);
}
