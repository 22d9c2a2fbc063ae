/*
 * Undoable step that checks rectangles against the document. Redo tests the rectangle given at
 * construction, and undo tests the document's rectangle captured by the base constructor.
 */
package render.check;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PageObject;

public class RectCondition extends RenderCondition {

    private RectF rect = new RectF();

    private RectF snapRect = new RectF();

    public RectCondition(PageObject document, RectF accuracy) {
        super(document);
        // Copied into an owned RectF, so later changes to the argument do not affect the step.
        this.rect.set(accuracy);
        // getInitialRect already holds the snapshot because the super call ran first.
        this.snapRect.set(getInitialRect());
    }

    @Override
    protected boolean checkStart() {
        // A new copy is passed on each call, so the document cannot alter the stored rectangles.
        return document.isInside(new RectF(rect));
    }

    @Override
    protected boolean checkEnd() {
        return document.isInside(new RectF(snapRect));
    }
}
