package selection;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.pdf.page.PdfPageService;

import cn.norvavio.moffice.pdf.core.select.PDFTextPage;
import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Text selection on the pages of one document; released when a selection is cleared and before
 * the document closes. Points and rects are in page display space (points from the page's top
 * left, as the reader lays it out); ranges hold their first and last character.
 */
public class PageSelector {
    private final PDFDocument document;
    /** The text pages read since the last release. */
    private final Set<PDFTextPage> textPages = new HashSet<>();

    public PageSelector(PDFDocument document) {
        this.document = document;
    }

    private PDFPage page(int pageIndex) {
        if (!document.isValid()) {
            return null;
        }
        PDFPage page = PdfPageService.getInstance().getPage(pageIndex);
        if (page == null || page.getDocument() != document) {
            return null;
        }
        synchronized (textPages) {
            textPages.add(page.getTextPage());
        }
        return page;
    }

    /**
     * The character at (x, y) on the page, or with expand the nearest one; with word, the first and
     * last character of the word there. Null when no character is found.
     */
    public SearchResult[] getSelectionAt(int pageIndex, float x, float y, boolean expand, boolean word) {
        PDFPage page = page(pageIndex);
        if (page == null) {
            return null;
        }
        float[] pt = {x, y};
        page.getDeviceToPageMatrix().mapPoints(pt);
        PDFTextPage text = page.getTextPage();
        int index = text.getCharIndexAt(pt[0], pt[1], expand);
        if (index < 0) {
            return null;
        }
        if (!word) {
            return new SearchResult[]{new SearchResult(pageIndex, 0, index)};
        }
        int[] range = text.getWordRange(index);
        return new SearchResult[]{new SearchResult(pageIndex, 0, range[0]), new SearchResult(pageIndex, 0, range[1])};
    }

    /** The range of the characters that the rects (a markup's quads) cover, or null. */
    public SearchResult[] selectRects(int pageIndex, List<RectF> rects) {
        PDFPage page = page(pageIndex);
        if (page == null || rects == null || rects.isEmpty()) {
            return null;
        }
        Matrix toPage = page.getDeviceToPageMatrix();
        List<RectF> pageRects = new ArrayList<>();
        for (RectF r : rects) {
            RectF p = new RectF(r);
            toPage.mapRect(p);
            pageRects.add(p);
        }
        int[] range = page.getTextPage().getCharRange(pageRects);
        return range == null ? null
                : new SearchResult[]{new SearchResult(pageIndex, 0, range[0]), new SearchResult(pageIndex, 0, range[1])};
    }

    public String getText(SearchResult start, SearchResult end) {
        PDFPage page = start == null || end == null ? null : page(start.getPageIndex());
        return page == null ? null : page.getTextPage().getText(start.getCharIndex(), end.getCharIndex());
    }

    /** One rect a line of the range, in page display space. */
    public List<RectF> getRects(SearchResult start, SearchResult end) {
        PDFPage page = start == null || end == null ? null : page(start.getPageIndex());
        if (page == null) {
            return null;
        }
        List<RectF> rects = page.getTextPage().getRects(start.getCharIndex(), end.getCharIndex());
        Matrix toDevice = page.getPageToDeviceMatrix();
        for (RectF r : rects) {
            toDevice.mapRect(r);
        }
        return rects;
    }

    /**
     * The magnifier's lens: draws the page around point (page display space) at zoom with point at
     * the canvas centre (in the night style when specialType, as the reader is), then the selection
     * rects filled with paint; path receives them as drawn.
     */
    public void drawMagnified(int pageIndex, Canvas canvas, float zoom, PointF point, boolean specialType,
                              List<RectF> rects, Paint paint, Path path) {
        PDFPage page = page(pageIndex);
        if (page == null || point == null) {
            return;
        }
        Matrix toLens = new Matrix();
        toLens.setScale(zoom, zoom);
        toLens.postTranslate(canvas.getWidth() / 2f - point.x * zoom, canvas.getHeight() / 2f - point.y * zoom);
        RectF pageRect = new RectF(0, 0, page.getRight(), page.getBottom());
        toLens.mapRect(pageRect);
        new CanvasPageRender(page, canvas, pageRect, specialType).renderPage();
        if (rects != null && !rects.isEmpty()) {
            RectF lensRect = new RectF();
            for (RectF r : rects) {
                toLens.mapRect(lensRect, r);
                path.addRect(lensRect, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }

    /** Drops the text of the pages read; the selector reads them again when next used. */
    public void release() {
        synchronized (textPages) {
            for (PDFTextPage textPage : textPages) {
                textPage.release();
            }
            textPages.clear();
        }
    }
}
