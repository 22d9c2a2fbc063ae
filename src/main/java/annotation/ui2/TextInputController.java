/*
 * Key handler that feeds text input for an open PDF document through a TextInputConnection,
 * created on first demand and then reused. The gesture editor can be set before or after that
 * point. If set before, it is handed to the connection's constructor; if set later, it is pushed
 * into the existing connection.
 */
package annotation.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.input.EditorKeyHandler;
import app.selection.core.TextEditor;
import app.selection.core.TextInputConnection;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class TextInputController extends EditorKeyHandler {
    private TextEditor gestureEditor;
    private PDFDocument document;
    private InputMethodManager inputMethodManager;

    public TextInputController(View view, PDFDocument document) {
        super(view);
        this.document = document;

        this.inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void setupHandlers() {
        // ignore
    }

    /**
     * Returns false and creates nothing while no document is set.
     */
    @Override
    protected boolean hasEditable() {
        if (document != null) {
            if (editable == null) {
                editable = new TextInputConnection(document, inputMethodManager, gestureEditor);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null editor leaves the current one in place, but listeners are still notified.
     */
    public void setGestureEditor(TextEditor editor) {
        if (editor != null) {
            gestureEditor = editor;
            if (editable != null) {
                ((TextInputConnection) editable).setEditor(editor);
            }
        }
        notifyEditorChanged();
    }
}
