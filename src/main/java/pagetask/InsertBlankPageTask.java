/*
 * Inserts a blank page directly after one given page, sized from that page's right and bottom
 * bounds. setPages must receive exactly one index before apply.
 */
package pagetask;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustOperation;

import check.Preconditions;

import pagemanage.PageAdjustManager;

import java.util.List;

/**
 * 插入空白页任务
 */

public class InsertBlankPageTask implements PageAdjustOperation<Integer> {

    private int pageIndex = -1;

    @Override
    public void setPages(List<Integer> pages) {
        Preconditions.checkNotNull(pages);
        Preconditions.checkState(pages.size() == 1);
        pageIndex = pages.get(0);
    }

    @Override
    public void apply() {
        PDFDocument doc = PageAdjustManager.getInstance().getDocument();
        if (!doc.isValid()){
            return;
        }
        PDFPage base = doc.getPage(pageIndex);
        if (base == null || !base.isValid()) {
            return;
        }
        // The page's right and bottom bounds are taken as the new page's width and height.
        double width = base.getRight();
        double height = base.getBottom();
        // A base index of 2 places the new page at 3, right after it.
        doc.createNewPage(pageIndex + 1, width, height);
    }
}
