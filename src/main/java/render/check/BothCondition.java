/*
 * Undoable step whose redo requires content and selects the span captured at construction, and
 * whose undo requires content and selects the output span given to the constructor.
 */
package render.check;

import cn.norvavio.moffice.pdf.core.std.PageObject;
import cn.norvavio.moffice.pdf.core.std.PageSpan;

public class BothCondition extends RenderCondition {

    private PageSpan output;

    public BothCondition(PageObject document, PageSpan output) {
        super(document);
        this.output = output;
    }

    @Override
    protected boolean checkStart() {
        boolean start = document.hasContent();
        // &= does not short-circuit, so select runs even when hasContent is false. The result is
        // true only if both are true.
        start &= document.select(getPage());
        return start;
    }

    @Override
    protected boolean checkEnd() {

        boolean end = document.hasContent();
        // Selects the span passed in, not the captured one.
        end &= document.select(output);

        return end;
    }
}
