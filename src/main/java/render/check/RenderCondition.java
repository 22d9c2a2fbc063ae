/*
 * Base for undoable page operations on a PageObject. The constructor snapshots the document's
 * current rectangle and page span. Before every undo or redo, syncPage reloads that span's page if
 * the document has moved to another page, a subclass hook then acts on the document, and the
 * reader view is refreshed. Redo runs checkStart and keeps the document rectangle when it
 * succeeds; undo runs checkEnd.
 */
package render.check;

import android.graphics.RectF;

import app.selection.core.PageViewUtils;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PageObject;
import cn.norvavio.moffice.pdf.core.std.PageSpan;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import formfill.undo.UndoAction;

public abstract class RenderCondition implements UndoAction {

    private boolean valid;

    private PageSpan page;

    protected PageObject document;

    private RectF initialRect;

    private RectF resultRect;

    public RenderCondition(PageObject document){

        this.document = document;

        initialRect = document.getRect();

        page = document.getSpan();

        // Valid only when both snapshots were available. isValid exposes this, and the other
        // methods do not consult it.
        valid = page != null && initialRect != null;

    }

    /**
     * The span's kind is compared with the loaded page's number. An invalid loaded page counts as
     * -1, so any non-negative kind differs from it and triggers a load.
     */
    private void syncPage(){

        if (page != null && document != null) {

            int docPageNumber;

            int pageKind = page.getKind();

            PDFPage pdfPage = document.getPage();

            if (pdfPage.isValid()) {
                docPageNumber = pdfPage.getPageNumber();
            } else {
                docPageNumber = -1;
            }

            if (pageKind != docPageNumber) {

                document.loadPage(pageKind);

            }

        }

    }

    /**
     * Hook for redo, returning whether the operation took effect. checkEnd is the matching hook
     * for undo.
     */
    abstract protected boolean checkStart();

    abstract protected boolean checkEnd();

    /**
     * Skipped silently when no reader component or render view exists.
     */
    private void refreshView(){

        ReaderComponent component = ReaderManager.getInstance().getComponent();

        if (component == null) return;

        PDFRenderView renderView = component.getRenderView();

        if (renderView == null) return;

        PageViewUtils.refreshRender(renderView);

    }

    /**
     * final so every undo keeps the sync, check, refresh order.
     */
    @Override
    public final boolean undo() {

        syncPage();

        boolean end = checkEnd();

        refreshView();

        return end;

    }

    @Override
    public boolean redo() {

        syncPage();

        boolean start = checkStart();

        // Cleared first, so a failed redo leaves no rectangle from an earlier redo.
        resultRect = null;

        if (start){
            resultRect = document.getRect();
        }

        refreshView();

        return start;
    }

    public RectF getResultRect(){
        // Returns a copy, so callers cannot change the stored rectangle.
        return resultRect == null ? null : new RectF(resultRect);
    }

    public PageSpan getPage(){
        return page;
    }

    public RectF getInitialRect(){
        return new RectF(initialRect);
    }

    public boolean isValid(){
        return valid;
    }

}
