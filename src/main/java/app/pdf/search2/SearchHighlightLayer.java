/*
 * Draws and reports the highlighted span between two search results on a single page. updateRects
 * asks a lazily obtained PageSelector for rectangles from startPosition to endPosition, stores
 * them in the inherited rects along with their page, and refreshes the view. drawOverlay then
 * scales and translates those rectangles into the current page bitmap, clips them to it, and fills
 * them as one path. Start, end, and bounds rectangles are converted to screen space through the
 * page logic, and clearSelector releases the selector so the next use obtains a new one.
 */
package app.pdf.search2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.session.DocumentManager;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.List;

import selection.PageSelector;
import selection.SearchResult;

public class SearchHighlightLayer extends PdfSelectionBase {

    private PageSelector pageSelector;
    private Matrix pageMatrix = new Matrix();
    private RectF tmpRect = new RectF();
    private Path highlightPath;
    private PageLogic logic;

    public SearchHighlightLayer(PDFRenderView_Logic renderLogic) {
        super(renderLogic);
        this.logic = (PageLogic) renderLogic.getBaseLogic();
        highlightPath = new Path();
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect clip) {
        PageItem page = logic.getCurrentPage();
        // Nothing is drawn unless the current page is the page the rectangles were computed for.
        if (page.pageIndex != this.page) {
            return;
        }

        // The scale is applied before the translation. With scale 2 and a bitmap at (100, 50), the
        // rectangle (10, 10, 20, 20) maps to (120, 70, 140, 90).
        pageMatrix.reset();
        pageMatrix.postScale(page.scale, page.scale);
        pageMatrix.postTranslate(page.bitmapRect.left, page.bitmapRect.top);
        highlightPath.reset();
        tmpRect.setEmpty();
        for (RectF rect : rects) {
            pageMatrix.mapRect(tmpRect, rect);
            // intersect clips tmpRect to the bitmap in place, and rectangles lying wholly outside
            // are skipped.
            if (tmpRect.intersect(page.bitmapRect)) {
                highlightPath.addRect(tmpRect, Path.Direction.CW);
            }
        }
        drawPath(canvas, highlightPath);
    }

    @Override
    public RectF getStartRect() {
        RectF rect = getFirstRect();
        if (rect != null) {
            return logic.clipToScreenRect(logic.getCurrentPage(), rect);
        }
        return null;
    }

    @Override
    public RectF getEndRect() {
        RectF rect = getLastRect();
        if (rect != null) {
            return logic.clipToScreenRect(logic.getCurrentPage(), rect);
        }
        return null;
    }

    @Override
    public RectF getBounds() {
        if (!hasSelection()) {
            return null;
        }
        RectF bounds = new RectF();
        for (RectF rectF : rects) {
            // When the selection end is on a page other than the current one, every rectangle is
            // skipped and an empty RectF is returned rather than null.
            if (endPosition.getPageIndex() != logic.getCurrentPage().pageIndex) {
                continue;
            }
            rectF = logic.clipToScreenRect(logic.getCurrentPage(), rectF);
            if (rectF != null) {
                bounds.union(rectF);
            }
        }
        return bounds;
    }

    @Override
    public String getText() {
        if (!hasSelection()) {
            return null;
        }
        PageSelector selector = getPageSelector();
        return selector.getText(startPosition, endPosition);
    }


    @Override
    public boolean isSelectable(SearchResult start, SearchResult end) {
        // A span can only be selected when both results lie on the same page.
        return isEqualPage(start, end);
    }

    @Override
    public boolean isBefore(SearchResult result1, SearchResult result2) {
        // Results are ordered by their index alone.
        return result1.getIndex() < result2.getIndex();
    }

    @Override
    public boolean isAfter(SearchResult result1, SearchResult result2) {
        return result1.getIndex() > result2.getIndex();
    }

    @Override
    public void clearSelector() {
        if (pageSelector != null) {
            pageSelector.release();
            pageSelector = null;
        }
    }

    @Override
    protected void updateRects() {
        if (startPosition == null || endPosition == null) {
            return;
        }
        PageSelector pageSelector = getPageSelector();
        List<RectF> rectFList = pageSelector.getRects(startPosition, endPosition);
        // A null list leaves the previous rectangles and page untouched and skips the refresh.
        if (rectFList != null) {
            rects.clear();
            rects.addAll(rectFList);
            // The page comes from the start result, which is also the end's page whenever
            // isSelectable held.
            page = startPosition.getPageIndex();
            renderLogic.refresh();
        }
    }

    @Override
    public PageSelector getPageSelector() {
        if (pageSelector == null) {
            // The selector is obtained from the current document on first use and reused until
            // clearSelector releases it.
            pageSelector = DocumentManager.getInstance().getDocument().obtainPageSelector();
        }
        return pageSelector;
    }
}
