/*
 * Text selection confined to a single page of the paged view. The page selector supplies
 * rectangles and text for a start and end position, and updateRects stores them in page
 * coordinates. drawOverlay maps them onto the page slot currently laid out for that page. The
 * visible-rect queries for handles and bounds go through the scroller with the selected page
 * index.
 */
package app.pdf.search2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.pdf.session.DocumentManager;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import selection.PageSelector;
import selection.SearchResult;

import java.util.List;

public class PageSelection extends PdfSelectionBase {
    private PdfPageScroller logic;
    private Matrix matrix = new Matrix();
    private RectF tmpRect = new RectF();
    private Path path;
    private PageSelector selector;

    public PageSelection(PDFRenderView_Logic renderLogic) {
        super(renderLogic);
        this.logic = (PdfPageScroller) renderLogic.getBaseLogic();
        path = new Path();
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect clip) {
        // Only the slot showing the selected page is drawn; if that page is not laid out, nothing
        // is drawn.
        for (PageSlot slot : logic.getPageList()) {
            if (slot.pageIndex != page) {
                continue;
            }
            matrix.reset();
            // Keeps the scroller's scale but replaces its translation with the slot's top-left
            // corner, so each rect maps from page space onto that slot.
            float[] values = logic.getMatrixValues();
            //offset translate
            values[Matrix.MTRANS_X] = slot.left;
            values[Matrix.MTRANS_Y] = slot.top;
            matrix.setValues(values);
            path.reset();
            tmpRect.setEmpty();
            for (RectF r : rects) {
                matrix.mapRect(tmpRect, r);
                // Parts that fall outside the slot are clipped off, and rects with no overlap are
                // skipped.
                if (tmpRect.intersect(slot.bounds)) {
                    path.addRect(tmpRect, Path.Direction.CW);
                }
            }
            drawPath(canvas, path);
            break;
        }
    }

    @Override
    public RectF getEndRect() {
        RectF lastRect = getLastRect();
        if (lastRect == null) {
            return null;
        }
        return logic.getVisibleRect(endPosition.getPageIndex(), lastRect);
    }

    @Override
    public RectF getBounds() {
        if (hasSelection()) {
            RectF r = new RectF();
            for (RectF rect : rects) {
                // endPosition's page serves for every rect, since isSelectable requires both ends
                // to be on the same page.
                RectF visibleRect = logic.getVisibleRect(endPosition.getPageIndex(), rect);
                if (visibleRect != null) {
                    // Starting from an empty RectF, the first union copies the first visible rect.
                    r.union(visibleRect);
                }
            }
            return r;
        }
        return null;
    }

    @Override
    public RectF getStartRect() {
        RectF firstRect = getFirstRect();
        if (firstRect == null) {
            return null;
        }
        return logic.getVisibleRect(startPosition.getPageIndex(), firstRect);
    }

    @Override
    public String getText() {
        return hasSelection() ? getPageSelector().getText(startPosition, endPosition): null;
    }

    @Override
    public boolean isBefore(SearchResult position1, SearchResult position2) {
        // Char index alone decides the order, because both positions lie on the same page.
        return position1.getCharIndex() < position2.getCharIndex();
    }

    @Override
    public boolean isAfter(SearchResult position1, SearchResult position2) {
        return position1.getCharIndex() > position2.getCharIndex();
    }

    @Override
    public boolean isSelectable(SearchResult pos1, SearchResult pos2) {
        return isEqualPage(pos1, pos2);
    }

    @Override
    public void clearSelector() {
        if (selector != null) {
            selector.release();
            selector = null;
        }
    }

    @Override
    protected void updateRects() {
        if (startPosition != null && endPosition != null) {
            List<RectF> result = getPageSelector().getRects(startPosition, endPosition);
            // rects and page change only when the selector returns a list; a null result keeps the
            // previous selection.
            if (result != null) {
                rects.clear();
                rects.addAll(result);
                page = startPosition.getPageIndex();
                renderLogic.refresh();
            }
        }
    }

    @Override
    public PageSelector getPageSelector() {
        if (selector == null) {
            // Obtained once from the current document and kept until clearSelector releases it.
            selector = DocumentManager.getInstance().getDocument().obtainPageSelector();
        }
        return selector;
    }
}
