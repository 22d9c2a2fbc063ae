/*
 * Process-wide singleton on top of the page cache that exposes per-page operations by page number.
 * Each method looks up the page and calls one PDFPage method. When the page is unavailable, it
 * returns a fixed default (false, 0, 0.0f or null) or does nothing. Methods built on getCachedPage
 * act only on pages already in memory, while those built on getOrLoadPage may load a page and
 * evict another. A page counts as working exactly when it reports busy.
 */
package app.pdf.page;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.search.PDFPageSearch;
import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;

import app.context.BuildConfig;
import app.log.Logger;

public class PdfPageService extends PdfPageCache {
    private static PdfPageService instance;
    /**
     * The tag is set only in debug builds and is null otherwise.
     */
    private static final String TAG = BuildConfig.DEBUG ? "PDFPageService" : null;

    protected PdfPageService() {
    }

    /**
     * Creates the instance lazily; synchronized so concurrent first calls share one. After destroy
     * a fresh instance is made, and it has no document until setDocument is called.
     */
    public static synchronized PdfPageService getInstance() {
        if (instance == null) {
            instance = new PdfPageService();
            Logger.info(TAG, "getInstance new: " + instance);
        }
        return instance;
    }

    /**
     * Asks the cached page whether it has a callback for the request; an uncached page gives false
     * and is not loaded.
     */
    public boolean doPageAction(int pageNumber, RenderRequest renderRequest) {
        PDFPage page = getCachedPage(pageNumber);
        if (page != null) {
            return page.hasCallback(renderRequest);
        }
        return false;
    }

    /**
     * Same cache-only lookup as doPageAction, but asks isBusyFor.
     */
    public boolean undoPageAction(int pageNumber, RenderRequest renderRequest) {
        PDFPage page = getCachedPage(pageNumber);
        if (page != null) {
            return page.isBusyFor(renderRequest);
        }
        return false;
    }

    /**
     * Loads the page if needed, then starts parsing with the given flag.
     */
    public void setPageEnabled(int pageNumber, boolean enabled) {
        PDFPage page = getOrLoadPage(pageNumber);
        if (page != null) {
            page.startParse(enabled);
        }
    }

    public void drawPage(int pageNumber, Canvas canvas, int flags) {
        PDFPage page = getOrLoadPage(pageNumber);
        if (page != null) {
            page.drawPage(canvas, flags);
        }
    }

    /**
     * Acts only on a cached page, clearing the given flag value on it.
     */
    public void setPageRotation(int pageNumber, int renderRequest) {
        PDFPage cachedPage = getCachedPage(pageNumber);
        if (cachedPage != null) {
            cachedPage.clearFlag(renderRequest);
        }
    }

    /**
     * Loads the page if needed before setting the flag, unlike setPageRotation, which clears a
     * flag only on an already-cached page.
     */
    public void setPageQuality(int pageNumber, int renderRequest) {
        PDFPage page = getOrLoadPage(pageNumber);
        if (page != null) {
            page.setFlag(renderRequest);
        }
    }

    public void setPageStyle(int pageNumber, RenderRequest renderRequest) {
        PDFPage page = getOrLoadPage(pageNumber);
        if (page != null) {
            page.render(renderRequest);
        }
    }

    /**
     * Dispatches the callback for the request on a cached page; if the page is not cached, bean is
     * never called.
     */
    public void runPageTaskNow(int pageNumber, RenderRequest renderRequest, DoneCallback bean) {
        PDFPage cachedPage = getCachedPage(pageNumber);
        if (cachedPage != null) {
            cachedPage.dispatchCallback(renderRequest, bean);
        }
    }

    /**
     * Asks a cached page to stop loading the request; if the page is not cached, bean is never
     * called.
     */
    public void runPageTaskLater(int pageNumber, RenderRequest renderRequest, DoneCallback bean) {
        PDFPage cachedPage = getCachedPage(pageNumber);
        if (cachedPage != null) {
            cachedPage.stopLoading(renderRequest, bean);
        }
    }

    @Override
    public void destroy() {
        // Clearing the singleton first means a later getInstance returns a new object while the
        // old one shuts down in the background.
        instance = null;
        super.destroy();
    }

    @Override
    protected boolean isPageWorking(PDFPage page) {
        if (page.isBusy()) {
            return true;
        }
        return false;
    }

    /**
     * Loads the page if needed; returns null when the page is out of range, the cache is closing,
     * or the page state is cancelled.
     */
    public PDFPage.HitResult hitTest(int pageNumber, float x, float y, int hitFlag) {
        PDFPage pdfPage = getOrLoadPage(pageNumber);
        return pdfPage != null ? pdfPage.hitTest(x, y, hitFlag) : null;
    }

    public PDFPageSearch getPageSearch(int pageNumber) {
        PDFPage page = getOrLoadPage(pageNumber);
        return page != null ? page.getPageSearch() : null;
    }

    public RectF getPageBounds(int pageNumber) {
        PDFPage page = getOrLoadPage(pageNumber);
        return page != null ? page.copyBounds() : null;
    }

    public Matrix getPageMatrix(int pageNumber, RectF rect, int flags) {
        PDFPage page = getOrLoadPage(pageNumber);
        return page != null ? page.computeDisplayMatrix(rect, flags) : null;
    }

    public int getPageRotation(int pageNumber) {
        PDFPage page = getOrLoadPage(pageNumber);
        return page != null ? page.getPopupAnnotationCount() : 0;
    }

    /**
     * 0 is returned when no page is available.
     */
    public long getPageId(int pageNumber) {
        PDFPage page = getOrLoadPage(pageNumber);
        return page != null ? page.getHandle() : 0;
    }

    public float getPageScale(int pageNumber) {
        PDFPage page = getOrLoadPage(pageNumber);
        if (page != null) {
            return page.getBottom();
        }
        return 0.0f;
    }

    public float getPageDensity(int pageNumber) {
        PDFPage page = getOrLoadPage(pageNumber);
        if (page != null) {
            return page.getRight();
        }
        return 0.0f;
    }

    public boolean isRectVisible(int pageNumber, float x, float y, RectF rectF) {
        PDFPage page = getOrLoadPage(pageNumber);
        return page != null ? page.getImageBounds(x, y, rectF) : false;
    }

    /**
     * Plain alias for getOrLoadPage that hands out the page itself.
     */
    public PDFPage getPage(int pageNumber) {
        return getOrLoadPage(pageNumber);
    }
}
