/*
 * Moves one page between two positions in the managed document. setPages needs exactly [from, to]
 * with distinct values. A failed move throws instead of returning quietly.
 */
package pagetask;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustOperation;

import check.Preconditions;

import pagemanage.PageAdjustManager;

import java.util.List;

/**
 * 移动PDF页面任务
 */

public class MovePageTask implements PageAdjustOperation<Integer> {

    private int from = -1;
    private int to = -1;

    @Override
    public void setPages(List<Integer> pages) {
        Preconditions.checkNotNull(pages);
        Preconditions.checkState(pages.size() == 2);
        from = pages.get(0);
        to = pages.get(1);
        Preconditions.checkState(from != to);
    }

    @Override
    public void apply() {
        PDFDocument doc = PageAdjustManager.getInstance().getDocument();
        if (!doc.isValid()){
            return;
        }
        boolean success = doc.movePage(from, to);
        // A false result from movePage fails the state check and throws.
        Preconditions.checkState(success);
    }
}
