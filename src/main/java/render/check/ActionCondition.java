/*
 * Undoable step that calls canRotate on the document when the flag is true and canZoom otherwise.
 * Redo and undo make the same call, the call's result is not used, and both report success
 * unconditionally.
 */
package render.check;

import cn.norvavio.moffice.pdf.core.std.PageObject;

public class ActionCondition extends RenderCondition {

    /**
     * Picks which document call both hooks make.
     */
    private boolean mInput;

    public ActionCondition(PageObject document, boolean inputHorizontal) {
        super(document);
        this.mInput = inputHorizontal;
    }

    @Override
    protected boolean checkStart() {

        if (mInput){
            document.canRotate();
        } else {
            document.canZoom();
        }

        return true;
    }

    @Override
    protected boolean checkEnd() {
        if (mInput){
            document.canRotate();
        } else {
            document.canZoom();
        }
        return true;
    }
}
