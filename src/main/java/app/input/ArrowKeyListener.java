package app.input;

import android.text.Editable;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Text key listener with hooks for the arrow keys.
 */
public class ArrowKeyListener extends TextKeyListener {
    /**
     * Created lazily on first getInstance() and shared afterwards.
     */
    private static ArrowKeyListener instance;

    public ArrowKeyListener(Capitalize cap, boolean autotext) {
        super(cap, autotext);
    }

    /**
     * Returns singleton instance of the class.
     */
    public static ArrowKeyListener getInstance() {
        if (instance == null) {
            instance = new ArrowKeyListener(Capitalize.NONE, false);
        }
        return instance;
    }

    /**
     * MetaKeyKeyListener.getMetaState returns 1 for an active modifier and 2 for a locked one, so
     * a locked shift does not count as held here.
     */
    private boolean isShiftHeld(Editable content) {
        final int metaState = MetaKeyKeyListener.getMetaState(content, KeyEvent.META_SHIFT_ON);
        return (metaState == 1);
    }

    /**
     * Gives the arrow keys to the dpad hooks before the default handling.
     */
    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        if (content == null) {
            return false;
        }
        boolean handled = false;
        final boolean shiftHeld = isShiftHeld(content);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                handled |= onDpadLeft(content, shiftHeld);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled |= onDpadRight(content, shiftHeld);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                handled |= onDpadUp(content, shiftHeld);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled |= onDpadDown(content, shiftHeld);
                break;
        }

        final boolean result = handled || super.onKeyDown(view, content, keyCode, event);

        // Runs for every key but a modifier, so a one-shot shift is released after use.
        if (!KeyEvent.isModifierKey(keyCode)) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(content);
        }

        return result;
    }


    @Override
    public int getInputType() {
        return super.getInputType() | InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    }

    /**
     * Called for dpad up; returns true if the key was handled.
     */
    protected boolean onDpadUp(Editable content, boolean shiftHeld) {
        return false;
    }

    /**
     * Called for dpad left; returns true if the key was handled.
     */
    protected boolean onDpadLeft(Editable content, boolean shiftHeld) {
        return false;
    }

    /**
     * Called for dpad right; returns true if the key was handled.
     */
    protected boolean onDpadRight(Editable content, boolean shiftHeld) {
        return false;
    }

    /**
     * Called for dpad down; returns true if the key was handled.
     */
    protected boolean onDpadDown(Editable content, boolean shiftHeld) {
        return false;
    }
}
