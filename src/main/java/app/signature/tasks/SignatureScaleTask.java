/*
 * Undoable scale change holding the original and final scale. doExecute sets the annotation back
 * to the original value and doCleanup sets the final one, each followed by a redraw.
 */
package app.signature.tasks;

import base.BasePresenter;

import annotation.Annotation;

public class SignatureScaleTask extends BasePresenter {

    private final float startScale;
    private final float endScale;

    public SignatureScaleTask(Annotation owner, float orgScale, float endScale) {
        super(owner);
        this.startScale = orgScale;
        this.endScale = endScale;
    }

    @Override
    protected void doExecute() {
        owner.setScale(startScale);
        refreshRenderView();
    }

    @Override
    protected void doCleanup() {
        owner.setScale(endScale);
        refreshRenderView();
    }
}
