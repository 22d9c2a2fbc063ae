/*
 * Declares one setter through which an implementer receives a TextEditor listener.
 */
package app.input2;

import app.selection.core.TextEditor;

public interface ListenerOwner {
    void setListener(TextEditor listener);

}
