/*
 * Called after each undo-history change; pushed is true only when UndoManager.push adds an action.
 */
package formfill.undo;

public interface UndoListener {
    void onUndoStateChanged(boolean pushed, UndoAction undoAction);
}
