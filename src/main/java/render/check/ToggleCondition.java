/*
 * Undoable step that pairs canSave and isReady. Redo calls one of them, chosen by the flag, and
 * remembers its result. Undo calls the other one only when redo succeeded.
 */
package render.check;

import cn.norvavio.moffice.pdf.core.std.PageObject;

public class ToggleCondition extends RenderCondition {

    private boolean input;

    /**
     * Stays false until a redo succeeds, so an undo before any successful redo returns false
     * without calling the document.
     */
    private boolean preEnd;

    public ToggleCondition(PageObject document, boolean input) {
        super(document);
        this.input = input;
    }

    @Override
    protected boolean checkStart() {
        if (input){
            preEnd = document.canSave();
        } else {
            preEnd = document.isReady();
        }
        return preEnd;
    }

    @Override
    protected boolean checkEnd() {
        boolean end = false;
        if (preEnd){
            if (input){
               end = document.isReady();
            } else {
                end = document.canSave();
            }
        }
        return end;
    }
}
