/*
 * Narrows a whole-page text search to one subpage of a reflowed page. search records the subpage's
 * vertical range from the reflow and starts a fresh PDFPageSearch from the start of the page.
 * hasNext and hasPrev then walk the page's matches, map each into device pixels, and stop at the
 * first one whose leading rectangle is centred inside that range. getResultRects returns that
 * match until the next accepted step.
 */
package cn.norvavio.moffice.pdf.core.search;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * Text search within one subpage of a reflowed page. hasNext and hasPrev step to the next or
 * previous match that lies on the subpage; getResultRects gives its rectangles in page pixels,
 * top-down.
 */
public class PDFPageReflowSearch {
    private final PDFPage page;
    private final PDFPageReflow reflow;
    private PDFPageSearch search;
    private float top;
    private float bottom;
    private RectF[] current = new RectF[0];

    public PDFPageReflowSearch(PDFPage page, PDFPageReflow reflow) {
        this.page = page;
        this.reflow = reflow;
    }

    public boolean search(String query, int flags, int pageNum, int subPage) {
        // Ends any earlier search before a new one replaces it.
        if (search != null) {
            search.dispose();
        }
        float[] range = reflow.getSubPageRange(subPage);
        top = range[0];
        bottom = range[1];
        current = new RectF[0];
        search = page.getPageSearch();
        return search != null && search.search(query, flags, 0, 0);
    }

    public boolean hasNext() {
        return step(true);
    }

    public boolean hasPrev() {
        return step(false);
    }

    private boolean step(boolean forward) {
        if (search == null) {
            return false;
        }
        // Matches off the subpage are passed over, so the engine's cursor moves beyond them in
        // this direction.
        while (forward ? search.findNext() : search.findPrevious()) {
            RectF[] rects = search.getResultRects();
            Matrix toPage = page.getPageToDeviceMatrix();
            // mapRect overwrites each rect in place, turning page coordinates into device pixels.
            for (RectF rect : rects) {
                toPage.mapRect(rect);
            }
            // The range is half-open. For example, with a range of 0 to 800, a centre at 800 fails
            // and one at 799.5 passes.
            if (rects.length > 0 && rects[0].centerY() >= top && rects[0].centerY() < bottom) {
                current = rects;
                return true;
            }
        }
        return false;
    }

    public RectF[] getResultRects() {
        return current;
    }
}
