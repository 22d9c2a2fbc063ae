/*
 * Undoable scale change: redo applies the output scale and undo restores the input scale. For
 * example, input 1.0 and output 2.0 make redo call setScale(2.0) and undo call setScale(1.0).
 */
package render.check;

import cn.norvavio.moffice.pdf.core.std.PageObject;

public class RangeCondition extends RenderCondition {

    private float output;

    private float mInput;

    public RangeCondition(PageObject document, float input,float output) {
        super(document);
        mInput = input;
        this.output = output;
    }

    @Override
    protected boolean checkStart() {
        return document.setScale(output);
    }

    @Override
    protected boolean checkEnd() {
        return document.setScale(mInput);
    }
}
