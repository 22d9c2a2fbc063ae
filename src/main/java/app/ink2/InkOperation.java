/*
 * Undo-stack entry holding a stroke snapshot and whether that step deleted the annotation.
 */
package app.ink2;

import app.ink.InkStroke;

import java.util.List;

public class InkOperation {
    public List<InkStroke> inks = null;
    public boolean isDelete = false;

    public InkOperation(List<InkStroke> inks, boolean isDelete) {
        this.inks = inks;
        this.isDelete = isDelete;
    }
}
