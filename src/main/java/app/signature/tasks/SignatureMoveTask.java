/*
 * Undoable move of a signature annotation, holding its start and end rectangles. doExecute puts
 * the annotation back at the start rectangle and doCleanup moves it to the end one. Each step
 * reselects it in the signature overlay, when one exists, and redraws the view.
 */
package app.signature.tasks;

import android.graphics.RectF;

import base.BasePresenter;

import app.decor.ControlType;

import annotation.Annotation;

import pdf.fillsign.SignOverlay;

public class SignatureMoveTask extends BasePresenter {

    /**
     * Both rectangles are filled with set() in the constructor, so they keep their own values and
     * later changes to the caller's rectangles do not reach this task.
     */
    private final RectF startRect = new RectF();
    private final RectF endRect = new RectF();

    public SignatureMoveTask(Annotation owner, RectF orgRect, RectF endRect) {
        super(owner);
        this.startRect.set(orgRect);
        this.endRect.set(endRect);
    }

    @Override
    protected void doExecute() {
        owner.setRect(startRect);

        SignOverlay control = (SignOverlay) getRenderView().getRender()
                .findDecor(ControlType.SIGNATURE_CONTROL);
        if (control != null) {
            control.select(owner.pageIndex, owner);
        }

        refreshRenderView();
    }

    @Override
    protected void doCleanup() {
        owner.setRect(endRect);

        SignOverlay control = (SignOverlay) getRenderView().getRender()
                .findDecor(ControlType.SIGNATURE_CONTROL);
        if (control != null) {
            control.select(owner.pageIndex, owner);
        }

        refreshRenderView();
    }
}
