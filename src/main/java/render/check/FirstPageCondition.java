/*
 * Undoable step whose redo selects the span captured when the step was built and whose undo
 * reports whether the document has content.
 */
package render.check;

import cn.norvavio.moffice.pdf.core.std.PageObject;

public class FirstPageCondition extends RenderCondition {

    public FirstPageCondition(PageObject document) {
        super(document);
    }

    @Override
    protected boolean checkStart() {
        return document.select(getPage());
    }

    @Override
    protected boolean checkEnd() {
        return document.hasContent();
    }

}
