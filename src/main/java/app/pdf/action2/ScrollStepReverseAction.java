/*
 * Does the inverse of ScrollStepAction: runTask cancels the signature at the overlay's event
 * coordinates and cleanup confirms it there, reading the point from the overlay at call time
 * because nothing is stored.
 */
package app.pdf.action2;

import base.BaseTask;
import app.resize.FillSignTool;

public class ScrollStepReverseAction extends BaseTask {
    public ScrollStepReverseAction(FillSignTool target) {
        super(target);
    }

    @Override
    protected void runTask() {
        FillSignTool mTarget = target;
        mTarget.cancelSignature(mTarget.getOverlay().getEventX(), target.getOverlay().getEventY(),false);
    }

    @Override
    protected void cleanup() {
        FillSignTool mTarget = target;
        mTarget.confirmSignature(mTarget.getOverlay().getEventX(), target.getOverlay().getEventY(),false);
    }
}
