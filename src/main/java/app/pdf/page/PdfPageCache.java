/*
 * Keeps a small map of one PDF document's loaded pages, loading pages on demand, evicting idle
 * ones, and shutting the document down in the background. getOrLoadPage is the main entry point.
 * It checks the page range, the closing flag and the shared page state, then under the lock
 * returns a cached page or loads, announces and caches a new one. Subclasses decide which pages
 * count as working, and cachePage skips those when evicting. setDocument must be called before any
 * page can be read. destroy sets the closing flag, after which lookups return null, and closes the
 * document once page work has been told to stop.
 */
package app.pdf.page;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PageStateManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.context.BuildConfig;
import app.log.Logger;
import check.Preconditions;
import executor.TaskExecutor;

public abstract class PdfPageCache {
    private static final String LOG_TAG = null;
    private PDFDocument document;
    /**
     * Maps page number to loaded page; LinkedHashMap keeps insertion order, which sets the
     * eviction order. The lookup and cache methods read and write it under lock.
     */
    private Map<Integer, PDFPage> pageCache = new LinkedHashMap<>();
    private ArrayList<PageBoxListener> listeners = new ArrayList<>();
    private Object lock = new Object();
    /**
     * Set to true by closeDocument, and nothing here sets it back. It is volatile so other threads
     * see it at once and stop loading pages.
     */
    private volatile boolean closing;

    /**
     * Fetches the page and tells listeners its box: the page's own bounds, or the document's
     * default box when getPage returns null. Exceptions are logged and yield null, so nothing gets
     * cached. Because getOrLoadPage calls this inside its lock, listeners run while the lock is
     * held.
     */
    private PDFPage loadPage(int pageNumber) {
        PDFDocument doc = this.document;
        if (doc == null) {
            return null;
        }
        try {
            PDFPage page = doc.getPage(pageNumber);
            RectF rect = new RectF();
            if (page == null) {
                this.document.getDefaultPageBox(rect);
            } else {
                page.getPageBounds(rect);
            }
            notifyPageLoaded(pageNumber, rect);
            return page;
        } catch (Exception e) {
            Logger.error(LOG_TAG, "", e);
            return null;
        }
    }

    /**
     * Listeners are notified in the order they were added.
     */
    private void notifyPageLoaded(int pageNumber, RectF rect) {
        Iterator<PageBoxListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPageLoaded(pageNumber, rect);
        }
    }

    /**
     * Returns 0 when no document is set, which puts every page number out of range for both lookup
     * methods.
     */
    private int getPageCount() {
        PDFDocument doc = this.document;
        if (doc == null) {
            return 0;
        }
        return doc.getPageCount();
    }

    /**
     * closing is set before the null check, so lookups stop even when no document is set. The stop
     * requests, state reset, cache clear and closePDF then run on a TaskExecutor thread in that
     * order; the clear and close run only inside stopAllWork's done callback.
     */
    private void closeDocument() {
        this.closing = true;
        if (this.document == null) {
            return;
        }
        PageStateManager.getInstance().enableAlternate();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PdfPageCache.this.stopAllWork(new DoneCallback() {
                    @Override
                    public void onDone() {
                        PageStateManager.getInstance().resetState();
                        PdfPageCache.this.pageCache.clear();
                        PdfPageCache.this.document.closePDF();
                    }
                });
            }
        });
    }

    /**
     * Removes listeners, then starts the asynchronous close; page reads return null from here on.
     */
    protected void destroy() {
        this.listeners.clear();
        closeDocument();
    }

    public void setDocument(PDFDocument document) {
        this.document = document;
    }

    /**
     * Returns null for a number outside 1 to the page count, while closing, or when the shared
     * page state is cancelled. Example: with 10 pages, 0 and 11 give null, while 3 comes from the
     * map or is loaded and cached. Holding both this and lock means two lookups never load at the
     * same time.
     */
    protected synchronized PDFPage getOrLoadPage(int pageNumber) {
        if (pageNumber >= 1) {
            if (pageNumber <= getPageCount()) {
                if (!this.closing) {
                    if (!PageStateManager.getInstance().getState().isCancelled()) {
                        synchronized (this.lock) {
                            PDFPage pdfPage = this.pageCache.get(pageNumber);
                            if (pdfPage == null) {
                                pdfPage = loadPage(pageNumber);
                                // A failed load gives null, which cachePage ignores, so the next
                                // call for this page tries loading again.
                                cachePage(pdfPage);
                            }
                            return pdfPage;
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }

    // Keeps at most 8 pages, evicting idle pages in insertion order.
    private void cachePage(PDFPage cacheItem) {
        if (cacheItem == null) {
            return;
        }
        // If every cached page is working, nothing is evicted and the new page is still added, so
        // the map can grow past eight.
        if (this.pageCache.size() >= 8) {
            Iterator<Map.Entry<Integer, PDFPage>> it = this.pageCache.entrySet().iterator();
            while (it.hasNext() && this.pageCache.size() >= 8) {
                PDFPage page = it.next().getValue();
                if (!isPageWorking(page)) {
                    // Each evicted page is released first; removing through the iterator keeps the
                    // loop valid while the map shrinks.
                    page.release();
                    it.remove();
                }
            }
        }
        // Keyed by the page's own number.
        this.pageCache.put(cacheItem.getPageNumber(), cacheItem);
    }

    /**
     * Only reads the map and never loads: it returns null for out-of-range numbers and for pages
     * not cached.
     */
    protected PDFPage getCachedPage(int pageNumber) {
        if (pageNumber >= 1) {
            if (pageNumber <= getPageCount()) {
                PDFPage page;
                synchronized (this.lock) {
                    page = this.pageCache.get(pageNumber);
                }
                return page;
            }
        }
        return null;
    }

    /**
     * Copies the cached pages under the lock, then asks each to stop loading, outside the lock,
     * with an empty callback. bean.onDone runs right after the requests are issued and does not
     * wait for those callbacks. Debug builds log how long the loop took and which pages still
     * report busy.
     */
    public void stopAllWork(DoneCallback bean) {
        try {
            PDFPage[] pages;
            synchronized (this.lock) {
                // The array snapshot lets stopLoadingAll run without holding lock.
                pages = this.pageCache.values().toArray(new PDFPage[0]);
            }
            int cacheSize = pages.length;
            if (cacheSize > 0) {
                long startTime = System.currentTimeMillis();
                for (int i = 0; i < cacheSize; i++) {
                    pages[i].stopLoadingAll(new DoneCallback() {
                        @Override
                        public void onDone() {
                        }
                    });
                }
                if (BuildConfig.DEBUG) {
                    Logger.debug(LOG_TAG, "stopWorkingBlocked use time : " + (System.currentTimeMillis() - startTime));
                    for (int i = 0; i < cacheSize; i++) {
                        if (pages[i].isBusy()) {
                            Logger.debug(LOG_TAG, "stopWorkingBlocked error , page " + pages[i].getPageNumber() + " isWorking !!!");
                        }
                    }
                }
            }
            // Reached only when stopping succeeded. If anything throws, bean.onDone is skipped
            // and the error is reported instead.
            if (bean != null) {
                bean.onDone();
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Logger.error(LOG_TAG, "stopWorkingBlocked error ", e);
            }
            Preconditions.fail();
        }
    }

    /** True while any cached page is still parsing or rendering. */
    public boolean hasWorkingPages() {
        synchronized (this.lock) {
            for (PDFPage page : this.pageCache.values()) {
                if (isPageWorking(page)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing once closing has begun, leaving the map to the close sequence.
     */
    public void clearCache() {
        if (this.closing) {
            return;
        }
        synchronized (this.lock) {
            this.pageCache.clear();
        }
    }

    /**
     * A plain list: duplicates are allowed, and remove drops only the first match.
     */
    public void addListener(PageBoxListener pageBoxListener) {
        this.listeners.add(pageBoxListener);
    }

    public void removeListener(PageBoxListener pageBoxListener) {
        this.listeners.remove(pageBoxListener);
    }

    /**
     * Decides which pages cachePage skips when evicting and which ones hasWorkingPages reports.
     */
    protected abstract boolean isPageWorking(PDFPage page);

    /**
     * Receives each page number with its box when that page is loaded, or the document's default
     * box when the document returned no page.
     */
    public interface PageBoxListener {
        void onPageLoaded(int pageNumber, RectF rectF);
    }
}
