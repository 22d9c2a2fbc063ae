/*
 * Keeps an undo stack and a redo stack of commands and notifies one optional listener when they
 * change. Pushing a command clears the redo history. undo calls the top command's execute and
 * moves it to the redo stack; redo calls its undo and moves it back. The listener gets true on
 * push and false on undo or redo.
 */
package app.undo;

import java.util.Stack;

public class UndoManager {
    private Stack<Command> redoStack = new Stack<>();
    private Stack<Command> undoStack = new Stack<>();
    private UndoListener listener;

    public interface UndoListener {
        void onStackChanged(boolean added, Command command);
    }

    private void notifyListener(boolean  state, Command command) {
        if (this.listener != null) {
            this.listener.onStackChanged(state, command);
        }
    }

    public void pushCommand(Command command) {
        this.undoStack.add(command);
        // A new command ends the redo chain: right after a push, canRedo is false.
        this.redoStack.clear();
        notifyListener(true, command);
    }

    public boolean canUndo() {
        return this.undoStack.size() > 0;
    }

    public boolean canRedo() {
        return this.redoStack.size() > 0;
    }

    /**
     * Empties both stacks without notifying the listener.
     */
    public void clear() {
        this.redoStack.clear();
        this.undoStack.clear();
    }

    public void addCommand(Command command) {
        pushCommand(command);
    }

    public void undo() {
        if (canUndo()) {
            Command command = undoStack.pop();
            command.execute();
            redoStack.add(command);
            notifyListener(false, command);
        }
    }

    public void setListener(UndoListener listener) {
        this.listener = listener;
    }

    public void redo() {
        if (canRedo()) {
            Command command = redoStack.pop();
            command.undo();
            undoStack.add(command);
            notifyListener(false, command);
        }
    }
}
