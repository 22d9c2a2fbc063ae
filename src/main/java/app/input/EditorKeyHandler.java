/*
 * Bridges a view's key input to a SpanEditable. handleKeyDown clears the editable's
 * pending-newline flag on a plain Enter, runs the event through the shared ArrowKeyListener, and
 * then inserts "\n" over the selection itself if no newline was recorded during that event.
 * Context-menu ids are looked up in a table of KeyAction entries that subclasses fill in
 * setupHandlers, and each menu call ends with a selection refresh. The constructor calls
 * initEditor and then setupHandlers, so both run before any subclass field initializers.
 */
package app.input;

import android.text.Editable;
import android.text.method.KeyListener;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

/**
 * Listens to keyboard events and passes them to the editable text.
 */

public abstract class EditorKeyHandler extends AbstractInputConnection {

    protected View view;
    protected SpanEditable editable;
    protected boolean enabled = true;
    /**
     * Maps context-menu item ids to the actions run by onContextMenu; filled by setupHandlers and
     * emptied by clearKeyListener.
     */
    private SparseArray<KeyAction> actions = new SparseArray<>();

    public EditorKeyHandler(View view) {
        this.view = view;

        initEditor(enabled);
        setupHandlers();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean handleStartDeletion() {
        return false;
    }

    @Override
    public boolean handleFullDeletion() {
        return false;
    }

    @Override
    public boolean handleEndDeletion() {
        return false;
    }

    @Override
    public void notifyEditorChanged() {
        // Asks for an unforced refresh, so the editable reloads its window only if the selection
        // has left it.
        if (hasEditable()) {
            editable.scheduleUpdate(false);
        }
    }

    @Override
    public void setSelectionRange(int start, int end) {

    }

    @Override
    public Editable getEditableText() {
        hasEditable();
        return editable;
    }

    @Override
    public boolean onContextMenu(int menuItemId) {
        if (!hasEditable()) {
            return false;
        }

        // An id with no registered action still returns true and still triggers the refresh.
        KeyAction listener = actions.get(menuItemId);
        if (listener != null) {
            listener.execute();
        }
        notifyEditorChanged();
        return true;
    }

    @Override
    public void clearKeyListener() {
        view = null;
        editable = null;
        actions.clear();
        super.clearKeyListener();
    }

    @Override
    public int getCursorOffset() {
        return hasEditable() ? editable.getOffset() : 0;
    }

    @Override
    public boolean isReady() {
        return enabled;
    }

    @Override
    public KeyListener createKeyListener() {
        // Every handler shares the one listener instance.
        return ArrowKeyListener.getInstance();
    }

    protected abstract void setupHandlers();

    protected abstract boolean hasEditable();

    /**
     * Passes a key event to the key listener and inserts a line break on a plain Enter.
     *
     * @param event key event.
     * @return true if event has been consumed by the key listener.
     */
    public boolean handleKeyDown(View view, int keyCode, KeyEvent event) {
        // The flag is cleared first so that a "\n" inserted through replace during this event sets
        // it again; handleEnterKey then sees it and does not add a second line break.
        resetNewlineOnEnter(keyCode, event);
        KeyListener listener = getKeyListener();
        boolean keyDown = listener.onKeyDown(view, getEditableText(), keyCode, event);
        handleEnterKey(keyCode, event);
        return keyDown;
    }

    private boolean handleEnterKey(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;

        // Only a plain Enter (meta state 0) is handled; the selection comes back in document
        // positions.
        if (editable != null && !editable.isNewlinePending() && keyEvent.getMetaState() == 0) {
            int selStart = editable.getSelectionStart();
            int selEnd = editable.getSelectionEnd();
            int offset = editable.getOffset();

            // Converts to window-local positions by subtracting offset and clamping at 0: with
            // offset 100, a start of 120 becomes 20 and one of 90 becomes 0.
            if (selStart > offset) {
                selStart -= offset;
            } else {
                selStart = 0;
            }

            if (selEnd > offset) {
                selEnd -= offset;
            } else {
                selEnd = 0;
            }

            editable.replace(selStart, selEnd, "\n");
            return true;
        }
        return false;
    }

    private void resetNewlineOnEnter(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return;
        if (editable != null && keyEvent.getMetaState() == 0) {
            editable.clearNewlineFlag();
        }
    }

    /**
     * Represents input action.
     */
    protected abstract static class KeyAction {
        abstract void execute();
    }

}
