/*
 * Two-step action that UndoManager drives: execute on undo, undo on redo.
 */
package app.undo;

public interface Command {
    void execute();

    void undo();
}
