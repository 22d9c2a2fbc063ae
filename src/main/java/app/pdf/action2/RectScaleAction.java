/*
 * Scales a signature between two rectangle sizes. runTask scales by the ratio of fromRect width to
 * toRect width and puts the overlay on fromRect. cleanup applies the inverse ratio and puts the
 * overlay on toRect.
 */
package app.pdf.action2;

import android.graphics.RectF;

import base.BaseTask;
import app.resize.FillSignTool;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * 缩放签名
 */
public class RectScaleAction extends BaseTask {

    private final RectF fromRect = new RectF();
    private final RectF toRect = new RectF();
    private final PDFPage page;
    private final int scale;

    public RectScaleAction(FillSignTool target, PDFPage page, RectF fromRect, RectF toRect, int scale) {
        super(target);
        this.fromRect.set(fromRect);
        this.toRect.set(toRect);
        this.page = page;
        this.scale = scale;
    }

    @Override
    protected void runTask() {
        // With a from width of 50 and a to width of 100, this step scales by 0.5 and cleanup
        // scales by 2, so the two steps cancel; a zero width gives an infinite or NaN factor.
        target.scaleSignature(page, fromRect.width() / toRect.width(), scale);
        target.getOverlay().setBounds(fromRect);
        target.getOverlay().setVisible(true);
    }

    @Override
    protected void cleanup() {
        target.scaleSignature(page, toRect.width() / fromRect.width(), scale);
        target.getOverlay().setBounds(toRect);
        target.getOverlay().setVisible(true);
    }
}
