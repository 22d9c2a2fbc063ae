package editorcontrol;

import app.decor.ControlType;
import app.decor.OverlayCallback;

/**
 * Makes the editing overlay of a control type; null when it has none.
 */
public interface EditorCreator {

    OverlayCallback createEditor(ControlType type);
}
