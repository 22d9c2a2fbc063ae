/*
 * Moves a signature between two positions given by rectangle centers: runTask moves it to the
 * center of fromRect, and cleanup moves it to the center of toRect.
 */
package app.pdf.action2;

import android.graphics.RectF;

import base.BaseTask;
import app.resize.FillSignTool;

/**
 * 用于将签名的中心点移动
 */
public class RectCenterAction extends BaseTask {

    /**
     * Both rectangles are copied with RectF.set in the constructor, so later changes to the
     * caller's RectF objects do not alter the stored positions.
     */
    private final RectF fromRect = new RectF();
    private final RectF toRect = new RectF();

    public RectCenterAction(FillSignTool target, RectF fromRect, RectF toRect) {
        super(target);
        this.fromRect.set(fromRect);
        this.toRect.set(toRect);
    }

    @Override
    protected void runTask() {
        target.moveSignature(fromRect.centerX(), fromRect.centerY(), false);
    }

    @Override
    protected void cleanup() {
        target.moveSignature(toRect.centerX(), toRect.centerY(), false);
    }
}
