/*
 * Tracks the bitmaps that page renders draw into, as active entries holding rendered content and
 * recycled entries ready for reuse. An entry holds one whole page or stacks partial pages top to
 * bottom as bands of view width, each scaled from its page's aspect ratio. obtainPage picks a
 * bitmap for a task, addRender registers what was drawn and marks it rendering until releasePage,
 * and moveToRecycle moves an entry to the recycle list once its pages are dropped. The list
 * methods synchronize on the cache instance.
 */
package app.render2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import check.Preconditions;

import java.util.LinkedList;
import java.util.ListIterator;

public class RenderCache {

    private LinkedList<CachedPage> activePages = new LinkedList<>();
    /**
     * Used as a queue: entries are appended by moveToRecycle and taken from the front by
     * obtainPage.
     */
    private LinkedList<CachedPage> recyclePages = new LinkedList<>();
    /**
     * Bands are viewWidth wide and a stacked bitmap may fill viewHeight; bands already stored keep
     * the sizes computed before setViewSize changes these.
     */
    public int viewWidth;
    public int viewHeight;

    public static class CachedPage {
        public Bitmap bitmap;
        public int pageIndex; // just for SinglePage
        public boolean single;
        public SparseArray<Rect> rects = new SparseArray<>();
        public boolean inRecycle = false;
        public boolean rendering = false;

        public CachedPage(Bitmap b) {
            bitmap = b;
        }

        /**
         * Takes left, top and right from the first non-empty band and the lowest bottom of all
         * bands. Bands (0,0,1080,600) and (0,600,1080,1200) give (0,0,1080,1200); no bands gives
         * an empty rect with bottom 0, so the next band starts at the top.
         */
        public Rect getBounds() {
            Rect ret = new Rect();
            for (int i = 0; i < rects.size(); ++i) {
                Rect clip = rects.valueAt(i);
                if (ret.isEmpty()) {
                    ret.set(clip);
                } else {
                    if (clip.bottom > ret.bottom) {
                        ret.bottom = clip.bottom;
                    }
                }
            }
            return ret;
        }

        @Override
        public String toString() {
            String pageInfo = "";
            if (single) {
                pageInfo += pageIndex;
            } else {
                for(int i=0;i<rects.size(); ++i) {
                    Rect clip = rects.valueAt(i);
                    pageInfo += pageIndex +":"+ clip;
                }
            }
            return bitmap + "pageInfo-->" +pageInfo +" isSingle-->"+single + " isRecycle-->"+bitmap.isRecycled() + " isRendering-->"+rendering;
        }
    }

    private CachedPage findPage(LinkedList<CachedPage> pages, Bitmap bitmap) {
        CachedPage ret = null;
        ListIterator<CachedPage> it = pages.listIterator();
        while(it.hasNext()) {
            ret = it.next();
            if (ret.bitmap == bitmap) {
                return ret;
            }
        }
        return null;
    }
    /**
     * With viewWidth 1080, a 612x792 page gives 1080*792/612 = 1397.6, rounded to 1398.
     */
    private int scaleHeight(float w, float h) {
        return Math.round((viewWidth*h)/w);
    }

    /**
     * A whole-page render always gets a new entry. A partial render appends its band below the
     * current bounds of the entry already using its bitmap, or starts a new entry at the top; a
     * repeated page index replaces its band.
     */
    public synchronized void addRender(RenderTask render) {
        CachedPage cache;
        if (!render.isPartial) {
            cache = new CachedPage(render.bitmap);
            cache.single = true;
            // keep pageIndex
            cache.pageIndex = render.pageIndex;
            cache.inRecycle = false;
            activePages.add(cache);
        } else {
            cache = findPage(activePages, render.bitmap);
            if (cache == null) {
                cache = new CachedPage(render.bitmap);
                cache.single = false;
                cache.rects.put(render.pageIndex, new Rect(0, 0, viewWidth, scaleHeight(render.pageWidth, render.pageHeight)));
                cache.inRecycle = false;
                activePages.add(cache);
            } else {
                int top = cache.getBounds().bottom;
                Rect cRect = new Rect(0, top, viewWidth, top + scaleHeight(render.pageWidth,render.pageHeight));
                cache.rects.put(render.pageIndex, cRect);
            }
        }
        Preconditions.checkNotNull(cache);
        cache.rendering = true;
    }

    /**
     * Returns null when nothing fits, so the caller must supply a fresh bitmap. Whole pages come
     * only from the recycle list; a partial page first takes an active stacked entry that is not
     * rendering and has room, e.g. viewHeight 2200, bounds bottom 700 and 1397 needed leaves 1500,
     * so it fits.
     */
    public synchronized CachedPage obtainPage(RenderTask render) {
        if (!render.isPartial) {
            if (!recyclePages.isEmpty()) {
                return recyclePages.removeFirst();
            }
        } else { // isPartial
            ListIterator<CachedPage> it = activePages.listIterator();
            // find a cache with enough room left for this page
            int requireHeight = (int)(viewWidth*render.pageHeight/render.pageWidth);
            while(it.hasNext()) {
                CachedPage cache = it.next();
                if (cache.rendering || cache.single) continue;
                if (viewHeight - cache.getBounds().bottom >= requireHeight) {
                    return cache;
                }
            }
            // no cache to hold next render, reuse a recycled one
            if (!recyclePages.isEmpty()) {
                return recyclePages.removeFirst();
            }
        }
        return null;
    }

    /**
     * release page from rendering state.
     * @param render
     */
    public synchronized void releasePage(RenderTask render) {
        // Clears the flag on the first active entry that uses the task's bitmap; otherwise does
        // nothing.
        ListIterator<CachedPage> it = activePages.listIterator();
        while(it.hasNext()) {
            CachedPage cache = it.next();
            if (cache.bitmap == render.bitmap) {
                cache.rendering = false;
                break;
            }
        }
    }

    /**
     * remove from active or recycle list
     * @param page
     */
    public synchronized boolean removePage(CachedPage page) {
        // CachedPage does not override equals, so entries are compared by reference.
        if (activePages.contains(page)) {
            activePages.remove(page);
            return true;
        } else if (recyclePages.contains(page)) {
            recyclePages.remove(page);
            return true;
        } else {
            return false;
        }
    }

    /**
     * find page from active and move to recycle list
     * @param render
     */
    public synchronized boolean moveToRecycle(RenderTask render) {
        CachedPage toRc = null;
        boolean found = false;
        ListIterator<CachedPage> it = activePages.listIterator();
        while(it.hasNext()) {
            CachedPage rc = it.next();
            // Stops at the first entry holding the page. A stacked entry loses only this band and
            // is recycled once empty, yet still counts as found; freed space is not reused because
            // addRender always appends below the bounds.
            if (rc.single) {
                if (rc.pageIndex == render.pageIndex) {
                    toRc = rc;
                    found = true;
                    break;
                }
            } else {
                if (rc.rects.get(render.pageIndex) != null) {
                    rc.rects.remove(render.pageIndex);
                    // make sure active page is empty
                    if (rc.rects.size() == 0) toRc = rc;
                    found = true;
                    break;
                }
            }
        }
        if (toRc != null) {
            toRc.inRecycle = true;
            recyclePages.add(toRc);
            activePages.remove(toRc);
        }
        trimCache();
        return found;
    }

    private void trimCache() {

    }

    public void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }
}
