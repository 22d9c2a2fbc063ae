/*
 * Undoable step that works on the annotation's page cache. doExecute appends the owner to its
 * page's temporary cache and doCleanup removes it again, redrawing after each, without touching
 * any overlay selection.
 */
package app.signature.tasks;

import app.pdf.page.PdfPageService;

import base.BasePresenter;

import annotation.Annotation;

public class SignatureRemoveTask extends BasePresenter {

    public SignatureRemoveTask(Annotation owner) {
        super(owner);
    }

    @Override
    protected void doExecute() {
        PdfPageService.getInstance().getPage(owner.pageIndex).getTemporaryCache().getList().add(owner);
        refreshRenderView();
    }

    @Override
    protected void doCleanup() {
        PdfPageService.getInstance().getPage(owner.pageIndex).getTemporaryCache().getList().remove(owner);
        refreshRenderView();
    }
}
