package selection;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;
import cn.norvavio.moffice.pdf.core.reflow.ReflowLogic;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Text selection on the reflow screens: a screen shows slices (subpages) of pages, so points and
 * rects go through each slice's matrix to the page's display space, where a PageSelector finds
 * the characters. Rects are given on the manager's current screen.
 */
public class ReflowSelector {
    private final ReflowManager manager;
    private final PageSelector pages;

    public ReflowSelector(ReflowManager manager) {
        this.manager = manager;
        this.pages = new PageSelector(manager.getReflowLogic().getDocument());
    }

    private PDFPageReflow reflow(int page) {
        return manager.getReflowLogic().findCachedPageReflow(page);
    }

    /** The slice's part of the page, in page display space (top and bottom). */
    private static RectF sliceOnPage(PDFPageReflow reflow, int subPage) {
        float[] range = reflow.getSubPageRange(subPage);
        return new RectF(-Float.MAX_VALUE, range[0], Float.MAX_VALUE, range[1]);
    }

    /**
     * The character at (x, y) of the screen, or with expand the nearest one on the slice there;
     * with word, the first and last character of the word. Null when no slice or character is found.
     */
    public SearchResult[] getSelectionAt(float x, float y, boolean expand, boolean word, int screenNumber,
                                         ReflowScreen screen) {
        if (screen == null) {
            return null;
        }
        for (ReflowScreen.Indent indent : screen.indents) {
            PDFPageReflow reflow = reflow(indent.page);
            if (reflow == null) {
                continue;
            }
            Matrix toPage = new Matrix();
            reflow.getSubPageMatrix(indent.subPage, reflow.getScale(), 0).invert(toPage);
            float[] pt = {x, y};
            toPage.mapPoints(pt);
            RectF slice = sliceOnPage(reflow, indent.subPage);
            if (pt[1] >= slice.top && pt[1] < slice.bottom) {
                return pages.getSelectionAt(indent.page, pt[0], pt[1], expand, word);
            }
        }
        return null;
    }

    public String getSelectedText(SearchResult start, SearchResult end) {
        return pages.getText(start, end);
    }

    /** One rect a line of the range on each slice of the current screen that shows it. */
    public List<RectF> getSelectionRects(SearchResult start, SearchResult end) {
        ReflowScreen screen = manager.getCurrentScreen();
        List<RectF> onPage = pages.getRects(start, end);
        if (screen == null || onPage == null) {
            return null;
        }
        List<RectF> result = new ArrayList<>();
        for (ReflowScreen.Indent indent : screen.indents) {
            PDFPageReflow reflow = indent.page == start.getPageIndex() ? reflow(indent.page) : null;
            if (reflow == null) {
                continue;
            }
            Matrix toScreen = reflow.getSubPageMatrix(indent.subPage, reflow.getScale(), 0);
            RectF slice = sliceOnPage(reflow, indent.subPage);
            for (RectF r : onPage) {
                RectF part = new RectF(r);
                if (part.intersect(slice)) {
                    toScreen.mapRect(part);
                    result.add(part);
                }
            }
        }
        return result;
    }

    /** Drops the page text read; it is read again when next used. */
    public void release() {
        pages.release();
    }
}
