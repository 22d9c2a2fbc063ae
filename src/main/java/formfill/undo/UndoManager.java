/*
 * Keeps one process-wide undo and redo history for form filling. The form-fill engine reports each
 * edit through onAddUndo, which wraps the edit in a FormFillUndoAction and pushes it. Undo and
 * redo then move actions between the two stacks. Every change goes to the listeners and is copied
 * into the document's modified flag. init must run before reset or any engine callback, because
 * only init creates the FormFillUndoManager and registers its listener.
 */
package formfill.undo;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFFormFillCallback;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.annotate.FormFillUndoManager;
import app.pdf.session.DocumentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class UndoManager {
    private static final UndoManager instance;

    static {
        instance = new UndoManager();
    }

    private final Stack<UndoAction> undoStack = new Stack<>();
    private final Stack<UndoAction> redoStack = new Stack<>();
    private final List<UndoListener> listeners = new ArrayList<>();
    private FormFillUndoManager formFill;
    /**
     * When false, onAddUndo drops the engine's handles instead of pushing them.
     */
    private boolean recording = true;

    public static UndoManager getInstance() {
        return instance;
    }

    private void notifyListeners(boolean pushed, UndoAction undoAction) {
        for (UndoListener undoListener : this.listeners) {
            undoListener.onUndoStateChanged(pushed, undoAction);
        }
        // The document counts as modified exactly while something can be undone, so undoing back
        // to an empty stack clears the flag.
        DocumentManager.getInstance().getDocument().setModified(canUndo());
    }

    public void addListener(UndoListener undoListener) {
        // Adding the same listener twice is ignored, so it is notified once per change.
        if (!this.listeners.contains(undoListener)) {
            this.listeners.add(undoListener);
        }
    }

    public boolean canRedo() {
        return this.redoStack.size() > 0;
    }

    public boolean canUndo() {
        return this.undoStack.size() > 0;
    }

    public void reset() {
        this.undoStack.clear();
        this.redoStack.clear();
        this.listeners.clear();
        // Throws if init has not run, because formFill is only created there.
        this.formFill.release();
    }

    public boolean execute(UndoAction undoAction) {
        // Applies the action by calling its redo. Only a successful apply is recorded, and
        // recording it also clears the redo stack.
        boolean redo = undoAction.redo();
        if (redo) {
            push(undoAction);
        }
        return redo;
    }

    public void init() {
        this.undoStack.clear();
        this.redoStack.clear();
        this.listeners.clear();
        this.formFill = new FormFillUndoManager();
        this.formFill.addListener(new PDFFormFillCallback.FormFillListener() {
            @Override
            public void onInvalidate(PDFPage page, RectF rect) {
            }

            @Override
            public void onPopupMessageBox(int first, int second) {
            }

            @Override
            public void onTextFieldFocus(PDFDocument document, boolean focused) {
            }

            @Override
            public int onAddUndo(long handle) {
                if (UndoManager.this.recording) {
                    UndoManager.this.push(new FormFillUndoAction(handle));
                }
                return 0;
            }

            @Override
            public int onClearRedoUndo() {
                UndoManager.this.undoStack.clear();
                UndoManager.this.redoStack.clear();
                // The modified flag stays: the cleared edits may still be unsaved.
                for (UndoListener undoListener : UndoManager.this.listeners) {
                    undoListener.onUndoStateChanged(false, null);
                }
                return 0;
            }
        });
    }

    public void push(UndoAction undoAction) {
        this.undoStack.add(undoAction);
        // A new edit removes the redo branch.
        this.redoStack.clear();
        notifyListeners(true, undoAction);
    }

    public boolean redo() {
        if (canRedo()) {
            UndoAction undoAction = this.redoStack.pop();
            boolean redo = undoAction.redo();
            // The action moves back to the undo stack even when its redo reports failure; the
            // result is only returned to the caller.
            this.undoStack.add(undoAction);
            notifyListeners(false, undoAction);
            return redo;
        }
        return false;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean undo() {
        if (canUndo()) {
            UndoAction undoAction = this.undoStack.pop();
            boolean undo = undoAction.undo();
            // In the same way, the action moves to the redo stack whatever undo returns.
            this.redoStack.add(undoAction);
            notifyListeners(false, undoAction);
            return undo;
        }
        return false;
    }
}
