/*
 * Performs the same two steps as PageMoveAction in swapped roles. runTask fills the signature into
 * the page by index. cleanup restores the overlay's scale, makes the overlay visible and selects
 * or creates a signature at the stored point and scale.
 */
package app.pdf.action2;

import base.BaseTask;
import app.resize.FillSignTool;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

public class PageTurnAction extends BaseTask {

    private final int pageIndex;
    private final float x, y;
    private final int scale;
    private final PDFPage page;


    public PageTurnAction(FillSignTool target, float x, float y, int scale, PDFPage page, int pageIndex) {
        super(target);
        this.pageIndex = pageIndex;
        this.x = x;
        this.y = y;
        this.page = page;
        this.scale = scale;
    }

    @Override
    protected void runTask() {
        target.fillSignature(page, pageIndex);
    }

    @Override
    protected void cleanup() {
        target.getOverlay().setScale(scale);
        target.getOverlay().setVisible(true);
        target.selectOrCreateSignature(x, y, page,scale, false);
    }
}
