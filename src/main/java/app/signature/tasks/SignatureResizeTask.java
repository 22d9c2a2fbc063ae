/*
 * Undoable resize of a signature annotation. The rectangles are applied through the supplied
 * RectUpdater instead of being set directly: doExecute applies the original rectangle and
 * doCleanup the final one, each followed by a redraw.
 */
package app.signature.tasks;

import android.graphics.RectF;

import base.BasePresenter;

import annotation.Annotation;
import annotation.RectUpdater;

public class SignatureResizeTask extends BasePresenter {

    /**
     * Filled with set() in the constructor, so the caller may reuse its own rectangles afterward.
     */
    private RectF startRect = new RectF();
    private RectF endRect = new RectF();
    /**
     * Both steps call this without a null check, so it must be given.
     */
    private RectUpdater updater;

    public SignatureResizeTask(Annotation owner, RectF orgRect, RectF endRect, RectUpdater updater) {
        super(owner);

        this.startRect.set(orgRect);
        this.endRect.set(endRect);
        this.updater = updater;
    }

    @Override
    protected void doExecute() {
        this.updater.updateRect(owner, startRect);
        refreshRenderView();
    }

    @Override
    protected void doCleanup() {
        this.updater.updateRect(owner, endRect);
        refreshRenderView();
    }
}
