/*
 * Text selection in reflow mode, where a selection may span pages. A ReflowSelector built over the
 * page engine supplies rectangles and text. updateRects records the current render screen along
 * with the rects, and drawOnPage paints the rects only on a screen covering the same range. Start
 * and end handle rects are the stored rects themselves, with no visible-rect mapping.
 */
package app.pdf.search2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import app.reflow.ReflowView;

import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.decor.PageDecor;

import selection.ReflowSelector;
import selection.SearchResult;

import java.util.List;

public class ReflowSelection extends PdfSelectionBase implements PageDecor {
    private ReflowView logic;
    private ReflowSelector reflowSelector;
    private ReflowScreen reflowView;

    public ReflowSelection(PDFRenderView_Logic renderLogic) {
        super(renderLogic);
        this.logic = (ReflowView) renderLogic.getBaseLogic();
    }

    /**
     * Draws nothing; painting happens in drawOnPage.
     */
    @Override
    public void drawOverlay(Canvas canvas, Rect clip) {
    }

    @Override
    public RectF getEndRect() {
        return getLastRect();
    }

    @Override
    public RectF getBounds() {
        if (hasSelection()) {
            RectF r = new RectF();
            for (RectF rect : rects) {
                // Plain union of the stored rects, starting from an empty RectF.
                r.union(rect);
            }
            return r;
        }
        return null;
    }

    @Override
    public RectF getStartRect() {
        return getFirstRect();
    }

    @Override
    public String getText() {
        return hasSelection() ? getReflowSelector().getSelectedText(startPosition, endPosition) : null;
    }

    @Override
    public boolean isBefore(SearchResult position1, SearchResult position2) {
        int p1 = position1.getPageIndex();
        int p2 = position2.getPageIndex();
        // Pages are compared first, then char index. Example: page 2 char 40 is before page 3 char
        // 0, while page 3 char 5 is before page 3 char 9.
        if (p1 > p2) {
            return false;
        }
        if (position1.getPageIndex() < position2.getPageIndex()) {
            return true;
        }
        return position1.getCharIndex() < position2.getCharIndex();
    }

    @Override
    public boolean isAfter(SearchResult position1, SearchResult position2) {
        int p1 = position1.getPageIndex();
        int p2 = position2.getPageIndex();
        if (p1 > p2) {
            return true;
        }
        if (position1.getPageIndex() < position2.getPageIndex()) {
            return false;
        }
        return position1.getCharIndex() > position2.getCharIndex();
    }

    @Override
    public boolean isSelectable(SearchResult pos1, SearchResult pos2) {
        // Any two non-null positions qualify, so start and end may lie on different pages.
        return bothNotNull(pos1, pos2);
    }

    @Override
    public void clearSelector() {
        if (reflowSelector != null) {
            reflowSelector.release();
            reflowSelector = null;
        }
    }

    @Override
    protected void updateRects() {
        reflowView = logic.getRenderSize();
        // The screen and page are captured even when a position is null; drawOnPage compares
        // against this screen.
        page = reflowView.getFirstPage();
        if (startPosition != null && endPosition != null) {
            List<RectF> result = getReflowSelector().getSelectionRects(startPosition, endPosition);
            // A null result leaves the previous rects in place.
            if (result != null) {
                rects.clear();
                rects.addAll(result);
                renderLogic.refresh();
            }
        }
    }

    @Override
    public void drawOnPage(Object data, Canvas canvas, Rect clip) {
        ReflowScreen rs = (ReflowScreen) data;
        // Skips drawing until updateRects has captured a screen, and on any screen whose range
        // differs from it.
        if (reflowView != null && rs.isSameRange(reflowView)) {
            for (RectF r : rects) {
                drawRect(canvas, r);
            }
        }
    }

    public ReflowSelector getReflowSelector() {
        if (reflowSelector == null) {
            // Built once from the engine of the reflow view's page info, and released by
            // clearSelector.
            reflowSelector = new ReflowSelector(logic.getPageInfo().getEngine());
        }
        return reflowSelector;
    }
}
