/*
 * Keyboard input handler for a PDF document. It builds its TextInputConnection lazily, on the
 * first hasEditable call, with whatever listener is known at that moment. Later setListener calls
 * pass a new listener on to that existing connection.
 */
package app.input2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.input.EditorKeyHandler;
import app.selection.core.TextEditor;
import app.selection.core.TextInputConnection;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class TextInputController extends EditorKeyHandler {

    private InputMethodManager inputMethodManager;
    private PDFDocument document;
    private TextEditor listener;


    public TextInputController(View view, PDFDocument document) {
        super(view);
        this.document = document;
        inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void setupHandlers() {
    }

    @Override
    protected boolean hasEditable() {
        // Without a document there is nothing to edit, so no connection is created and false is
        // returned.
        if (document != null) {
            if (editable == null) {
                editable = new TextInputConnection(document, inputMethodManager, listener);
            }
            return true;
        }
        return false;
    }

    public void setListener(TextEditor listener) {
        if (listener != null) {
            this.listener = listener;
            if (editable != null) {
                ((TextInputConnection) editable).setEditor(listener);
            }
        }
        // Runs even when the listener is null and ignored.
        notifyEditorChanged();
    }

}
