/*
 * Keeps undo and redo histories for PDF form-fill edits by installing one listener on the current
 * document. That listener relays every engine callback to the registered listeners and records
 * each undo item the engine reports. undo and redo move items between the two stacks and hand them
 * back to PDFFormFill. The document's modified flag follows whether any edit remains to undo. A
 * document must be loaded before construction, and release detaches everything.
 */
package app.annotate;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.formfill.PDFFormFill;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFFormFillCallback;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import app.pdf.session.DocumentManager;

public class FormFillUndoManager {
    /**
     * Newest item sits at the head, because push and pop both act on the front of the list, so
     * undo works last-in-first-out.
     */
    private final Deque<Long> undoStack = new LinkedList<>();
    private final Deque<Long> redoStack = new LinkedList<>();
    /**
     * Every method that reads or changes this list holds its monitor; the two stacks and
     * suppressUndo are accessed without a lock.
     */
    private final List<PDFFormFillCallback.FormFillListener> listeners = new ArrayList<>();
    private boolean suppressUndo;
    /**
     * The single listener set on the document; each callback goes to every registered listener, in
     * the order they were added.
     */
    private final PDFFormFillCallback.FormFillListener callback = new PDFFormFillCallback.FormFillListener() {
        @Override
        public void onTextFieldFocus(PDFDocument pdfDocument, boolean isFocus) {
            synchronized (listeners) {
                for (PDFFormFillCallback.FormFillListener listener : listeners) {
                    listener.onTextFieldFocus(pdfDocument, isFocus);
                }
            }
        }

        @Override
        public void onPopupMessageBox(int pageIndex, int type) {
            synchronized (listeners) {
                for (PDFFormFillCallback.FormFillListener listener : listeners) {
                    listener.onPopupMessageBox(pageIndex, type);
                }
            }
        }

        @Override
        public void onInvalidate(PDFPage pdfPage, RectF rectF) {
            synchronized (listeners) {
                for (PDFFormFillCallback.FormFillListener listener : listeners) {
                    listener.onInvalidate(pdfPage, rectF);
                }
            }
        }

        @Override
        public int onAddUndo(long undoItem) {
            // While suppressed, the item is neither forwarded nor recorded, and the redo history
            // stays intact.
            if (suppressUndo) return 0;
            synchronized (listeners) {
                for (PDFFormFillCallback.FormFillListener listener : listeners) {
                    listener.onAddUndo(undoItem);
                }
            }
            undoStack.push(undoItem);
            // A new edit leaves the redo branch unreachable, so it is dropped.
            redoStack.clear();
            DocumentManager.getInstance().getDocument().setModified(true);
            return 0;
        }

        @Override
        public int onClearRedoUndo() {
            synchronized (listeners) {
                for (PDFFormFillCallback.FormFillListener listener : listeners) {
                    listener.onClearRedoUndo();
                }
            }
            undoStack.clear();
            redoStack.clear();
            return 0;
        }
    };

    public FormFillUndoManager() {
        // The callback stays attached to the document until release detaches it.
        DocumentManager.getInstance().getDocument().setFormFillListener(callback);
    }

    public void addListener(PDFFormFillCallback.FormFillListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void undo() {
        if (canUndo()) {
            // The item moves to the redo stack before the engine replays it, so a later redo finds
            // it.
            long pop = undoStack.pop();
            redoStack.push(pop);
            PDFFormFill.undo(pop);
        }
        // This runs even when nothing was undone; with one edit recorded, undo empties the stack
        // and clears the flag, and redo sets it again.
        DocumentManager.getInstance().getDocument().setModified(canUndo());
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /**
     * Unlike clearHistory, neither this nor clearRedoStack notifies listeners or changes the
     * modified flag.
     */
    public void clearUndoStack() {
        undoStack.clear();
    }

    public void clearRedoStack() {
        redoStack.clear();
    }

    public void clearHistory() {
        // Routed through the callback, so registered listeners also receive onClearRedoUndo.
        callback.onClearRedoUndo();
    }

    public void release() {
        synchronized (listeners) {
            listeners.clear();
        }
        PDFDocument document = DocumentManager.getInstance().getDocument();
        // The document listener is detached only while a valid document is still held.
        if (document != null && document.isValid()) {
            document.cleanFormFillListener();
        }
    }

    public void redo() {
        if (canRedo()) {
            long pop = redoStack.pop();
            undoStack.push(pop);
            PDFFormFill.redo(pop);
        }
        DocumentManager.getInstance().getDocument().setModified(canUndo());
    }

    public void setSuppressUndo(boolean suppressUndo) {
        this.suppressUndo = suppressUndo;
    }
}
