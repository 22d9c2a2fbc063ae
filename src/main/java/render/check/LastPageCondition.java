/*
 * Undoable step whose redo reports whether the document has content and whose undo selects the
 * span captured at construction.
 */
package render.check;

import cn.norvavio.moffice.pdf.core.std.PageObject;

public class LastPageCondition extends RenderCondition {

    public LastPageCondition(PageObject document) {
        super(document);
    }

    @Override
    protected boolean checkStart() {

        return document.hasContent();

    }

    @Override
    protected boolean checkEnd() {

        return document.select(getPage());

    }
}
