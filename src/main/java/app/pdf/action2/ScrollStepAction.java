/*
 * Confirms the signature at the overlay's current event point in runTask and cancels it at the
 * same point in cleanup; ScrollStepReverseAction makes the same calls in the opposite order.
 */
package app.pdf.action2;

import base.BaseTask;
import app.resize.FillSignTool;

public class ScrollStepAction extends BaseTask{
    public ScrollStepAction(FillSignTool target) {
        super(target);
    }

    @Override
    protected void runTask() {
        FillSignTool mTarget = target;
        mTarget.confirmSignature(mTarget.getOverlay().getEventX(), target.getOverlay().getEventY(),false);
    }

    @Override
    protected void cleanup() {
        FillSignTool mTarget = target;
        mTarget.cancelSignature(mTarget.getOverlay().getEventX(), target.getOverlay().getEventY(),false);
    }
}
