/*
 * Backs a text-entry screen. A TextWatcher mirrors the typed text, and onConfirm inserts that text
 * into the editor held by the registered text edit overlay, reporting tracking events along the
 * way. Each outcome calls the insert callback, when one is set, with the anchor from setPosition.
 * The editor is passed on success; null is passed on cancel, on empty text and when the overlay or
 * editor is missing.
 */
package editor.text;

import android.app.Application;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import annotationsupport.AnnotationTaskQueue;
import app.control.ControlRegistry;
import app.decor.ControlType;
import app.editor.EditorLauncher;
import app.editor.ui.TextEditOverlay;
import editor.font.FontViewModel;
import app.selection.core.TextEditor;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

public class TextEditViewModel extends AndroidViewModel implements TextWatcher {
    /**
     * Bound to the view. setPosition sets it from the annotation queue's isSpecialType.
     */
    public ObservableBoolean inputEnabled;
    private final TextInputHelper.InsertCallback listener;
    private final FontViewModel editorSource;
    private float anchorX = 0;
    private float anchorY = 0;
    /**
     * Starts empty, so confirming before any typing takes the failure path.
     */
    private String text = "";

    public void hideKeyboard(View view) {
        SoftKeyboardUtil.hideSoftInput(view);
    }

    public void onCancel(View view) {
        if (this.listener != null) {
            this.listener.onTextInsert((TextEditor)null, this.anchorX, this.anchorY);
        }

    }

    /**
     * Reports add_text first, then add_save_fail or add_save_success, before any editor lookup.
     * The success event is sent even if no overlay or editor is found afterwards.
     */
    public void onConfirm(View view) {
        EditorLauncher.getInstance().reportDocumentOpen("add_text", "add", "", "text_edit", "edit");
        if (TextUtils.isEmpty(this.text)) {
            EditorLauncher.getInstance().reportDocumentOpen("add_save_fail", "add", "", "text_edit", "edit");
            if (this.listener != null) {
                this.listener.onTextInsert((TextEditor)null, this.anchorX, this.anchorY);
            }

        } else {
            EditorLauncher.getInstance().reportDocumentOpen("add_save_success", "add", "", "text_edit", "edit");
            TextEditOverlay overlay = (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
            if (overlay == null) {
                if (this.listener != null) {
                    this.listener.onTextInsert((TextEditor)null, this.anchorX, this.anchorY);
                }

            } else {
                TextEditor editor = overlay.getEditor();
                if (editor == null) {
                    if (this.listener != null) {
                        this.listener.onTextInsert((TextEditor)null, this.anchorX, this.anchorY);
                    }

                } else {
                    // Pending text is committed before the new text is inserted, and onTextChanged
                    // follows the insert.
                    editor.commitText();
                    // A leading line break gets a space in front of it
                    if (this.text.startsWith("\n")) {
                        this.text = " " + this.text;
                    }

                    editor.insertText(this.text);
                    editor.onTextChanged();
                    if (this.listener != null) {
                        this.listener.onTextInsert(editor, this.anchorX, this.anchorY);
                    }

                }
            }
        }
    }

    public void setPosition(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
        this.inputEnabled.set(AnnotationTaskQueue.getInstance().isSpecialType());
    }

    public TextEditViewModel(Application application, FontViewModel source, TextInputHelper.InsertCallback listener) {
        super(application);
        this.inputEnabled = new ObservableBoolean(false);
        this.listener = listener;
        this.editorSource = source;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.text = s.toString();
    }
}
