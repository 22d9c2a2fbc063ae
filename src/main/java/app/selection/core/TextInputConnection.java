/*
 * Bridges input-method editing to the current TextEditor through the SpanEditable hooks. The
 * selection range is read from the editor, text is read from the editor's getText, and inserts and
 * newlines are applied with the editor's edit methods. While no editor is set, the connection
 * reports itself locked, has a maximum offset of 0, extracts empty text and accepts no edits.
 * setEditor can swap the target at any time.
 */
package app.selection.core;

import android.view.inputmethod.InputMethodManager;

import app.input.SpanEditable;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class TextInputConnection extends SpanEditable {

    private int[] range = new int[2];
    private TextEditor editor;
    PDFDocument document;
    InputMethodManager inputMethodManager;

    public TextInputConnection(PDFDocument document, InputMethodManager inputMethodManager, TextEditor editor) {
        this.document = document;
        this.inputMethodManager = inputMethodManager;
        this.editor = editor;
    }

    /**
     * Pulls the current range from the editor; with no editor the previous range is kept, so stale
     * offsets may remain.
     */
    private void syncRange() {
        if (range == null || range.length == 0) {
            this.range = new int[2];
        }
        if (editor == null) return;
        this.range = editor.getSelectionRange();
    }

    public void setEditor(TextEditor editor) {
        this.editor = editor;
    }

    @Override
    protected boolean isLocked() {
        return editor == null;
    }

    @Override
    protected int getMaxOffset() {
        if (editor == null) return 0;
        return editor.getText().length();
    }

    @Override
    protected int getSelectionEnd() {
        // The range is refreshed only when it is null, so calling getSelectionStart first is what
        // gives a fresh end.
        if (range == null) {
            syncRange();
        }
        return (range != null && range.length > 1) ? range[1] : 0;
    }

    @Override
    protected int getSelectionStart() {
        syncRange();
        return (range != null && range.length > 0) ? range[0] : 0;
    }

    @Override
    protected String extractText(int start, int end) {
        // Returns the text between start and end.
        if (editor == null) return "";
        // substring throws unless 0 <= start <= end <= text length, so callers must pass offsets
        // within getMaxOffset.
        return editor.getText().substring(start, end);
    }

    @Override
    protected boolean handleNewline(int start, int end) {
        if (editor == null) return false;
        editor.setSelection(start, end);
        // A non-empty range is deleted first, so the newline replaces the selected text; an empty
        // range just inserts at the cursor.
        if (start < end) {
            editor.delete();
        }
        return editor.commitString("\n");
    }

    @Override
    protected boolean acceptText(String text, int start, int end) {
        if (editor == null) return false;
        boolean accepted = editor.replaceRange(start, end, text);
        // onTextChanged fires only when the editor accepted the replacement, so rejected input
        // produces no change notification.
        if (accepted) {
            editor.onTextChanged();
        }
        return accepted;
    }
}
