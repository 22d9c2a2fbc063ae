/*
 * Keeps a height table for the pages of the open PDF, plus the running offsets built from it, so
 * the reader can turn a scroll offset into a page number and back. The tables are sized lazily
 * from the document's page count. getTotalHeight fills them: it measures every page of a short
 * document exactly. For a longer document it measures the first ten pages, gives the rest the most
 * common height and queues those pages until their real bounds arrive through a page-load
 * listener. Each correction recomputes the offsets and runs the registered callbacks. The instance
 * is a singleton that onDetach tears down and clears.
 */
package app.pagelayout;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import app.canvas.rect.BaseRectListener;
import app.pdfview.RectMath;
import app.page.PageInfo;
import app.layout.PageSlot;
import app.layout.PageView;
import app.pdf.page.PdfPageCache;
import app.pdf.page.PdfPageService;
import app.base2.ReaderComponent;
import app.pdf.session.DocumentManager;
import app.shell.ReaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

public class PageLayoutCache extends ReaderComponent {
    /**
     * pageOffsets[i] is the top of page i+1 at zoom 1, and pageHeights[i] is that page's height.
     * Both arrays are indexed from 0, while page numbers start at 1.
     */
    private float[] pageOffsets = null;
    private float[] pageHeights = null;
    /**
     * 1-based page numbers whose heights are still estimates, waiting to be replaced when real
     * bounds arrive.
     */
    private ArrayList<Integer> pendingPages = null;
    private float totalHeight = 0;
    /**
     * When set, getTotalHeight recomputes instead of returning its cached total, and clears the
     * flag afterwards.
     */
    private boolean dirty = false;
    private PdfPageCache.PageBoxListener listener = null;
    private ArrayList<Runnable> callbacks = null;

    private static PageLayoutCache instance;

    public static synchronized PageLayoutCache getInstance() {
        if (instance == null) {
            instance = new PageLayoutCache();
        }
        return instance;
    }

    /**
     * Re-measures the queued pages, or all pages when none are queued, and runs the callbacks only
     * if some height changed; onDetach interrupts it if it is alive.
     */
    Thread updateThread = new Thread() {
        @Override
        public void run() {
            if (refreshPendingPages()) {
                notifyCallbacks();
            }
        }
    };

    /**
     * Offsets are running sums: heights 100, 120 and 80 give offsets 0, 100 and 220 and a total
     * height of 300. Whenever the first offset is zero or less, the pass starts at page 0
     * regardless of the startPage passed in.
     */
    private void updateOffsets(int startPage) {
        if (pageOffsets[0] <= 0 && startPage > 0) {
            startPage = 0;
        }
        for (int i = startPage; i < pageHeights.length; i++) {
            if (i == 0) {
                pageOffsets[i] = 0;
            } else {
                pageOffsets[i] = pageOffsets[i - 1] + pageHeights[i - 1];
            }
        }
        int last = pageOffsets.length - 1;
        totalHeight = pageOffsets[last] + pageHeights[last];
    }

    /**
     * With pages queued, only those pages are re-measured and the queue is emptied. With none
     * queued, every page from 1 to the page count is re-measured. Offsets are rebuilt only when
     * some height changed.
     */
    private synchronized boolean refreshPendingPages() {
        boolean updated = false;
        if (pendingPages.size() > 0) {
            for (Integer page : pendingPages) {
                updated |= updatePageHeight(page);
            }
            pendingPages.clear();
        } else {
            updated |= updatePageHeights(1, DocumentManager.getInstance().getPageCount());
        }

        if (updated) {
            updateOffsets(0);
        }
        return updated;
    }

    /**
     * Skips the work when a positive total is cached and not dirty. Otherwise it measures pages 1
     * to 10 and takes the height that occurs most often among them.
     */
    private synchronized void applyMostCommonHeight() {
        if (totalHeight > 0 && !dirty) {
            return;
        }
        int count = DocumentManager.getInstance().getPageCount();
        int limit = 10;
        updatePageHeights(1, limit);

        Map<Float, Integer> map = new HashMap<>();
        for (int i=0; i<limit; i++) {
            float height = pageHeights[i];
            if (map.containsKey(height)) {
                map.put(height, map.get(height) + 1 );
            } else {
                map.put(height,1);
            }
        }

        Integer maxNumber = 0;
        Float maxHeight = 0f;
        for (Map.Entry<Float, Integer> entry: map.entrySet()) {
            // The strict comparison keeps the first entry that reaches the top count; since
            // HashMap order is unspecified, a tie between heights can go either way. Example:
            // heights 800, 800, 600 yield 800.
            if (maxNumber < entry.getValue()) {
                maxNumber = entry.getValue();
                maxHeight = entry.getKey();
            }
        }

        // Pages from index 10 (page 11) onward get the common height and are queued by their
        // 1-based number, so real bounds can replace the estimate later.
        for(int i=10; i<count; i++) {
            pageHeights[i] = maxHeight;
            pageOffsets[i] = pageOffsets[i-1] + maxHeight;
            pendingPages.add(i + 1);
        }
        updateOffsets(0);
    }

    /**
     * page is 1-based. The height is the page scale from PdfPageService times getPageZoom. A zero
     * result copies the previous page's height, or uses 37 for the first page. Returns whether the
     * stored value changed.
     */
    private boolean updatePageHeight(int page) {
        int index = page - 1;
        float oldHeight = pageHeights[index];
        float height = PdfPageService.getInstance().getPageScale(page) *
                getPageZoom(page);
        if (0.0f == height) {
            if (index != 0) {
                height = pageHeights[index - 1];
            } else {
                // set a default height
                height = 37f;
            }
        }
        pageHeights[index] = height;
        return oldHeight != height;
    }

    /**
     * Inclusive at both ends: updatePageHeights(1, 10) measures ten pages.
     */
    private boolean updatePageHeights(int start, int end) {
        boolean updated = false;
        for (int i = start; i <= end; i++) {
            updated |= updatePageHeight(i);
        }
        return updated;
    }

    /**
     * Only pages still in the queue are handled, and each is removed from the queue first, so a
     * page's estimate is corrected only once.
     */
    private void onPageSizeChanged(int page, RectF bounds) {
        if (!pendingPages.contains(page)) {
            return;
        }

        // remove pending
        int index = page - 1;
        // The Integer cast selects remove(Object); an int argument would remove by position
        // instead.
        pendingPages.remove((Integer) page);
        // A nearly equal height leaves the offsets untouched and sends no callback.
        if (RectMath.nearlyEquals(pageHeights[index], bounds.height())) {
            // no need update offsets and report status.
            return;
        }
        pageHeights[index] = bounds.height() * getPageZoom(page);
        updateOffsets(index);
        notifyCallbacks();
    }

    private void notifyCallbacks() {
        for (Runnable runnable : callbacks) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private float getPageZoom(int page) {
        return 1F;
    }

    /**
     * Returns a 1-based page. It guesses an index from the average page height, walks backward or
     * forward through the offsets until it finds the page that holds the offset, and then moves to
     * the next page once the offset is past the middle of the page found. Example at zoom 1 with
     * ten pages of 100 units: offset 260 gives round(1.6) = 2; index 2 spans 200 to 300; 60 is
     * beyond half a page, so the index becomes 3 and the result is 4.
     */
    public int getPageAt(float offset, float cameraZoom) {
        if (!ensureInitialized()) {
            return 1;
        }

        // No layout yet, or an offset at or above the top, both map to page 1.
        if (totalHeight <= 0 || offset <= 0) {
            return 1;
        }
        final int length = pageOffsets.length;
        int page = Math.round(offset / (totalHeight / length * cameraZoom) - 1);
        if (page < 0) {
            page = 0;
        }
        float cStart = pageOffsets[page] * cameraZoom;
        float cEnd = (pageHeights[page] + pageOffsets[page]) * cameraZoom;
        if (cStart <= offset && offset < cEnd) {
            //in the page
        } else {
            int step;
            int limit;
            if (pageOffsets[page] * cameraZoom > offset) {
                //backward
                step = -1;
                limit = 0;
            } else {
                //forward
                step = 1;
                limit = length - 1;
            }
            // The walk stops at limit even without a match, which leaves the first or last index.
            for (; page != limit; page += step) {
                float start = pageOffsets[page] * cameraZoom;
                float end = (pageOffsets[page] + pageHeights[page]) * cameraZoom;
                //合理性判断
                if (start <= offset && offset < end) {
                    break;
                }
            }
        }
        // more than half page
        if (page < pageOffsets.length - 1 && (offset - pageOffsets[page] * cameraZoom) > pageHeights[page] * cameraZoom / 2f) {
            page++;
        }
        return page + 1;
    }

    /**
     * page is 1-based; a page out of range yields 0 because the index error is swallowed.
     */
    public float getPageOffset(int page) {
        if (!ensureInitialized()) {
            return 0;
        }
        float offset = 0.0f;
        try {
            offset = pageOffsets[page - 1];
        } catch (ArrayIndexOutOfBoundsException ex) {

        }
        return offset;
    }

    /**
     * The tables stay null here when no document is open yet; later public calls retry the
     * allocation.
     */
    public PageLayoutCache() {
        ensureInitialized();
        callbacks = new ArrayList<>();
    }

    /**
     * Returns the cached total when it is positive and not dirty, and 0 when the tables do not
     * match the document's page count.
     */
    public synchronized float getTotalHeight() {
        if (!ensureInitialized()) {
            return 0;
        }
        if (totalHeight > 0 && !dirty) {
            return totalHeight;
        }
        int count = DocumentManager.getInstance().getPageCount();
        if (count != pageHeights.length) {
            return 0;
        }

        // More than ten pages: estimate, then listen for real page bounds. Ten or fewer: measure
        // every page at once.
        if (count > 10) {
            applyMostCommonHeight();
            // Removing the old listener first keeps a single registration across repeated calls.
            if (null != listener) {
                PdfPageService.getInstance().removeListener(listener);
            }
            listener = new PdfPageCache.PageBoxListener() {
                @Override
                public void onPageLoaded(int page, RectF bounds) {
                    onPageSizeChanged(page, bounds);
                }
            };
            PdfPageService.getInstance().addListener(listener);

            PageView logicView = null;
            BaseRectListener base = ReaderManager.getInstance().getComponent().getRenderView().getBaseLogic();
            if (base instanceof PageView) {
                logicView = (PageView) base;
            }
            if(logicView!=null){
                // Slots the render view already holds are applied right away with their current
                // width and height, correcting those queued estimates without waiting for a load
                // event.
                ListIterator<PageSlot> pageInfoLi = logicView.getPageList().listIterator();

                while (pageInfoLi.hasNext()){
                    PageSlot page = pageInfoLi.next();
                    onPageSizeChanged(page.pageIndex, new RectF(0, 0, page.width, page.height));
                }
            }
        } else {
            refreshPendingPages();
        }
        dirty = false;
        return totalHeight;
    }

    /**
     * The total height from getTotalHeight, divided by the document's page count.
     */
    public synchronized float getAverageHeight() {
        int pages = DocumentManager.getInstance().getPageCount();
        float height = getTotalHeight();
        return height / pages;
    }

    /**
     * Clears the tables and makes the total negative, so getTotalHeight skips its cache.
     * ensureInitialized then reallocates everything, including an empty queue, before the rebuild.
     */
    public void reset() {
        totalHeight = -1.0f;
        pageOffsets = null;
        pageHeights = null;
        getTotalHeight();
    }

    /**
     * Stops the update thread, drops the tables and the listener, clears the callbacks and nulls
     * the singleton, so the next getInstance creates a fresh cache.
     */
    @Override
    protected void onDetach() {
        // force update thread stop
        if (updateThread.isAlive()) {
            try {
                updateThread.interrupt();
            } catch (Exception ex) {
                // IGNORE
            }
        }
        pageOffsets = null;
        pageHeights = null;
        pendingPages = null;

        if (null != listener) {
            PdfPageService.getInstance().removeListener(listener);
        }
        callbacks.clear();
        instance = null;
    }

    /**
     * Adds a callback unless an equal one is already present; callbacks run on whichever thread
     * reports the change.
     */
    public void addCallback(Runnable runnable) {
        if (!callbacks.contains(runnable)) {
            callbacks.add(runnable);
        }
    }

    /**
     * Allocates tables sized to the document's page count on first use. Returns false when no
     * document is open, or when the page count no longer matches the tables; callers then fall
     * back to page 1, offset 0 or height 0.
     */
    public boolean ensureInitialized() {
        if (null == pageOffsets) {
            PDFDocument document = DocumentManager.getInstance().getDocument();
            if (null == document) {
                return false;
            } else {
                int length = document.getPageCount();
                pageOffsets = new float[length];
                pageHeights = new float[length];
                pendingPages = new ArrayList<Integer>();
            }
        } else if (DocumentManager.getInstance().getPageCount()
                != pageHeights.length) {
            return false;
        }
        return true;
    }
}
