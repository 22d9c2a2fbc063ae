/*
 * Records a signature placement as two operations on the FillSignTool. runTask creates a signature
 * at the stored x, y and scale on the page. cleanup fills the signature into that page by its
 * index.
 */
package app.pdf.action2;

import base.BaseTask;
import app.resize.FillSignTool;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

public class PageMoveAction extends BaseTask {

    private int pageIndex;
    private int scale;
    private PDFPage page;
    private float x, y;

    public PageMoveAction(FillSignTool target, int scale, float x, float y, PDFPage page, int pageIndex) {
        super(target);
        this.pageIndex  = pageIndex;
        this.scale = scale;
        this.page = page;
        this.x = x;
        this.y = y;
    }

    @Override
    protected void runTask() {
        target.createSignature(x, y, page, scale);
    }

    @Override
    protected void cleanup() {
        target.fillSignature(page, pageIndex);
    }
}
