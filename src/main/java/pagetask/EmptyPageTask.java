/*
 * Page-adjust operation that ignores its page list and changes nothing when applied.
 */
package pagetask;

import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustOperation;

import java.util.List;

public class EmptyPageTask implements PageAdjustOperation<Integer> {

    @Override
    public void setPages(List<Integer> pages) {
    }

    @Override
    public void apply() {
    }

}
