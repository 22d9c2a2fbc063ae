/*
 * Undoable rotation step. Redo calls setRotation with the given value and undo calls it with that
 * value negated. For example, input 90 gives setRotation(90) on redo and setRotation(-90) on undo.
 */
package render.check;

import cn.norvavio.moffice.pdf.core.std.PageObject;

public class ScaleCondition extends RenderCondition {

    private int minus;

    private int mInput;

    public ScaleCondition(PageObject document, int input) {
        super(document);
        // Computed once at construction, so undo always uses the negation of the original input.
        minus = -input;
        this.mInput = input;
    }

    @Override
    protected boolean checkStart() {
        return document.setRotation(mInput);
    }

    @Override
    protected boolean checkEnd() {
        return document.setRotation(minus);
    }

}
