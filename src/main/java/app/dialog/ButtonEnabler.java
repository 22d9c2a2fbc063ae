/*
 * Enables a dialog button only while the watched text is non-empty. As a subclass of an inner
 * class, it needs dialog.super() to bind the enclosing builder.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;

class ButtonEnabler extends InputAlertDialog.EmptyTextWatcher {
    final InputAlertDialog dialog;
    final Button button;

    ButtonEnabler(InputAlertDialog dialog, Button button) {
        dialog.super();
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void afterTextChanged(Editable s) {
        button.setEnabled(!TextUtils.isEmpty(s));
    }

}
