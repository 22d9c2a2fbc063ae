/*
 * Undoable step around a signature annotation. doExecute takes the owner out of its page's
 * temporary cache and resets the signature overlay; doCleanup puts the owner back and selects it
 * again in the overlay. Both steps then redraw the render view.
 */
package app.signature.tasks;

import app.pdf.page.PdfPageService;

import base.BasePresenter;

import app.decor.ControlType;

import annotation.Annotation;

import pdf.fillsign.SignOverlay;

public class SignatureAddTask extends BasePresenter {

    public SignatureAddTask(Annotation owner) {
        super(owner);
    }

    @Override
    protected void doExecute() {
        // List.remove with an object drops only the first equal entry, and does nothing if the
        // owner is not in the list.
        PdfPageService.getInstance().getPage(owner.pageIndex).getTemporaryCache().getList().remove(owner);

        SignOverlay control =
                (SignOverlay) getRenderView().getRender().findDecor(ControlType.SIGNATURE_CONTROL);
        // The overlay may be absent; the cache change and the redraw still happen.
        if (control != null) {
            control.reset();
        }
        refreshRenderView();
    }

    @Override
    protected void doCleanup() {
        PdfPageService.getInstance().getPage(owner.pageIndex).getTemporaryCache().getList().add(owner);
        SignOverlay control =
                (SignOverlay) getRenderView().getRender().findDecor(ControlType.SIGNATURE_CONTROL);
        if (control != null) {
            control.select(owner.pageIndex, owner);
        }
        refreshRenderView();
    }
}
