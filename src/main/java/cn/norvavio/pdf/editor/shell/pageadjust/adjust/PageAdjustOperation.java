/*
 * Contract for one queued page edit: set its pages, then apply.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.adjust;

import java.util.List;

/**
 * 页面调整的操作接口。
 */

public interface PageAdjustOperation<T> {
    void setPages(List<T> pages);

    void apply();
}
