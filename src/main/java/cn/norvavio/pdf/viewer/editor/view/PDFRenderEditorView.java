/*
 * Lets the PDF page view itself take soft-keyboard input. It reports itself as a text editor,
 * builds a TextInputController from DocumentManager's document on the first input connection, and
 * from then on hands key presses to it. The edit target is stored so that a controller built later
 * starts with it, and targets set afterwards go straight to the existing controller.
 */
package cn.norvavio.pdf.viewer.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import annotation.ui2.TextInputController;
import app.pdf.session.DocumentManager;
import app.selection.core.TextEditor;

public class PDFRenderEditorView extends PDFRenderView {
    private TextInputController editorHelper;
    private TextEditor editTarget;

    public PDFRenderEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PDFRenderEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Focus is required for key events and an input connection to reach this view.
     */
    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        if (editorHelper == null) {
            editorHelper = new TextInputController(this, DocumentManager.getInstance().getDocument());
            // A target set before this point, including null, is handed over now.
            editorHelper.setGestureEditor(editTarget);
        }
        return editorHelper.onCreateInputConnection(outAttrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the controller exists, its answer is final: keys it leaves unhandled do not reach
        // the default View handling.
        return editorHelper != null ? editorHelper.handleKeyDown(this, keyCode, event) : super.onKeyDown(keyCode, event);
    }

    public void setEditTarget(TextEditor target) {
        // Kept for a helper that the input method's first connection makes later (after the tap).
        editTarget = target;
        if (editorHelper != null) {
            editorHelper.setGestureEditor(target);
        }
    }

    /**
     * Does nothing until the first input connection has built the controller.
     */
    public void releaseInput() {
        if (editorHelper != null) {
            editorHelper.resyncIfIdle();
        }
    }
}
