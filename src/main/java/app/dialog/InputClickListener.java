package app.dialog;

import android.content.DialogInterface;

import cn.norvavio.pdf.share.util.ObjectUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Turns a dialog button click into onInput with the input layout and its text. setInput() must
 * have run before any click reaches onClick.
 */
public abstract class InputClickListener implements DialogInterface.OnClickListener {

    private TextInputLayout inputLayout;
    private TextInputEditText inputEdit;

    protected InputClickListener() {}

    /**
     * final, so subclasses cannot replace the wiring done by the dialog.
     */
    protected final void setInput(TextInputLayout inputLayout, TextInputEditText inputEdit) {
        this.inputLayout = inputLayout;
        this.inputEdit = inputEdit;
    }

    /**
     * Called when a button is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex.
     *               {@link DialogInterface#BUTTON_POSITIVE}) or the position
     *               of the item clicked
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Guards against a click arriving before setInput() has run.
        ObjectUtil.checkNotNull(inputLayout, "Please call setInput() method to set taget");
        ObjectUtil.checkNotNull(inputEdit, "Please call setInput() method to set taget");
        // Passes the edit text's own content, not a copy; callers that keep it convert it with
        // toString().
        onInput(dialog, which, inputLayout, inputEdit.getText());
    }

    /**
     * Called when input button is clicked.
     *
     * @param dialog    the dialog that received the click
     * @param which     the button that was clicked (ex.
     *                  {@link DialogInterface#BUTTON_POSITIVE}) or the position
     *                  of the item clicked
     * @param textInput input text layout
     * @param inputText input text
     */
    public abstract void onInput(DialogInterface dialog, int which, TextInputLayout textInput, CharSequence inputText);
}
