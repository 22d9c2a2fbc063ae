package cn.norvavio.moffice.pdf.core.reflow;

import java.util.ArrayList;

import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen.Indent;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import exception.PDFReflowException;

/**
 * Lays out pages for reflow (1-based page numbers) and works out the screens next to a screen.
 * Layouts are kept in the cache by page and offsets; one more may be laid out uncached.
 */
public class ReflowLogic {
    private final PDFDocument document;
    private final ReflowCache cache;
    private final ConvertResult convert;
    private PDFPageReflow uncached;

    public ReflowLogic(PDFDocument document, ReflowCache cache, ConvertResult convert) {
        this.document = document;
        this.cache = cache;
        this.convert = convert;
    }

    public PDFDocument getDocument() {
        return document;
    }

    public ConvertResult getOptions() {
        return convert;
    }

    public int getPageCount() {
        return document.getPageCount();
    }

    private PDFPageReflow layout(int page, float forwardOffset, float backwardOffset, boolean backward) {
        if (page < 1 || page > getPageCount()) {
            throw new PDFReflowException();
        }
        return new PDFPageReflow(document.getPage(page), page, convert, forwardOffset, backwardOffset, backward);
    }

    public PDFPageReflow getPageReflow(int page, float forwardOffset, float backwardOffset, boolean backward) {
        String key = page + (backward ? "<" + backwardOffset : ">" + forwardOffset);
        PDFPageReflow reflow = cache.get(key);
        if (reflow == null) {
            reflow = layout(page, forwardOffset, backwardOffset, backward);
            cache.put(key, reflow);
        }
        return reflow;
    }

    public synchronized PDFPageReflow getUncachedPageReflow(int page, float forwardOffset) {
        uncached = layout(page, forwardOffset, 0, false);
        return uncached;
    }

    public synchronized void releaseUncachedPage() {
        uncached = null;
    }

    /** Lays out into the cache the page the screen after this one starts on, so that move is ready. */
    public void runEffect(ReflowScreen screen, int screenIndex) {
        if (hasNextPage(screen, screenIndex)) {
            getPageReflow(isSubPageEnd(screen) ? screen.getLastPage() + 1 : screen.getLastPage(), 0, 0, false);
        }
    }

    /** Going back: drops the page laid out uncached for a forward move. */
    public void stopEffect(ReflowScreen screen) {
        releaseUncachedPage();
    }

    public PDFPageReflow findCachedPageReflow(int page) {
        return cache.findPage(page);
    }

    public void resetCache() {
        cache.clear();
    }

    public void clearEngine() {
        resetCache();
        releaseUncachedPage();
    }

    private int subPageCount(ReflowScreen screen, int page) {
        for (int i = screen.getIndentCount() - 1; i >= 0; i--) {
            Indent indent = screen.getIndent(i);
            if (indent.page == page && indent.subPageCount > 0) {
                return indent.subPageCount;
            }
        }
        return getPageReflow(page, 0, 0, false).getSubPageCount();
    }

    /** True when another subpage follows the screen's last one. */
    public boolean hasNextPage(ReflowScreen screen, int screenIndex) {
        int last = screen.getLastPage();
        return last < getPageCount() || screen.getLastSubPage() < subPageCount(screen, last) - 1;
    }

    /** True when the screen ends with the last subpage of its page. */
    public boolean isSubPageEnd(ReflowScreen screen) {
        return screen.getLastSubPage() >= subPageCount(screen, screen.getLastPage()) - 1;
    }

    /** Sets next to start right after the screen; false at the end of the document. */
    public boolean prepareNextScreen(ReflowScreen screen, ReflowScreen next) {
        if (!hasNextPage(screen, 0)) {
            return false;
        }
        int page = screen.getLastPage();
        int subPage = screen.getLastSubPage();
        next.clearIndents();
        if (subPage < subPageCount(screen, page) - 1) {
            next.setStart(page, subPage + 1);
        } else {
            next.setStart(page + 1, 0);
        }
        return true;
    }

    /**
     * Sets back to end right before the screen, from the cached indents of that screen when
     * given; false at the start of the document.
     */
    public boolean preparePreviousScreen(ReflowScreen screen, ReflowScreen back, ArrayList<Indent> cached, int index) {
        int page = screen.getFirstPage();
        int subPage = screen.getFirstSubPage();
        if (page <= 1 && subPage <= 0) {
            return false;
        }
        back.clearIndents();
        if (cached != null && !cached.isEmpty()) {
            for (Indent indent : cached) {
                back.addIndentCopy(indent);
            }
            Indent first = cached.get(0);
            Indent last = cached.get(cached.size() - 1);
            back.setStart(first.page, first.subPage);
            back.setLastPage(last.page);
            back.setLastSubPage(last.subPage);
            return true;
        }
        if (subPage > 0) {
            back.setStart(page, subPage - 1);
        } else {
            back.setStart(page - 1, getPageReflow(page - 1, 0, 0, false).getSubPageCount() - 1);
        }
        return true;
    }
}
