/*
 * Rotates each listed page once, using the document's own rotation step. setPages requires a
 * non-empty list, which it copies and sorts ascending; an index listed twice is rotated twice.
 */
package pagetask;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustOperation;

import check.Preconditions;

import pagemanage.PageAdjustManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 旋转PDF页面任务
 */

public class RotatePagesTask implements PageAdjustOperation<Integer> {

    private List<Integer> pages = null;

    @Override
    public void setPages(List<Integer> pages) {
        Preconditions.checkNotNull(pages);
        Preconditions.checkState(!pages.isEmpty());
        this.pages = new ArrayList<>(pages);
        Collections.sort(this.pages);
    }

    @Override
    public void apply() {
        PDFDocument doc = PageAdjustManager.getInstance().getDocument();
        // An invalid document skips every rotation without an error.
        if (!doc.isValid()){
            return;
        }
        for (Integer config : pages) {
            doc.rotatePage(config);
        }
    }
}
