/*
 * Wraps one native PDF page handle and exposes its loading, rendering, hit testing, annotation and
 * image editing to Java. Instances are pooled: obtain takes one from CanvasPools.pagePool and init
 * binds the document, handle and index and starts native loading, while release frees native
 * resources and returns the object to the pool, and reset clears its fields. Page-space and
 * device-space coordinates are linked by a display matrix from native code and its inverse. Both
 * are built lazily from the page bounds, and device points are mapped to page space before native
 * hit tests, image edits and path insertion. Busy state combines the parsing flag, the
 * BasePageRender objects registered per RenderRequest, a flag bitmask and a hold count, and
 * waiters block on the page monitor until clearFlag or releaseHold notifies them.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.pdf.action.LinkAction;
import cache.NativeHandleFactory;
import check.Preconditions;
import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.formfill.PDFFillSign;
import cn.norvavio.moffice.pdf.core.formfill.PDFFormFill;
import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.search.PDFPageSearch;
import cn.norvavio.moffice.pdf.core.select.PDFTextPage;
import app.log.Logger;
import pool.CanvasPools;
import rename.RenameTarget;
import executor.TaskExecutor;
import annotation.Annotation;
import temporary.PageAnnotations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public class PDFPage implements RenameTarget {

    /**
     * Native page pointer; 0 means the object is unbound (after reset or release), which isValid
     * reports as invalid.
     */
    private long handle;
    private PDFDocument document;
    /**
     * Zero-based page index; -1 means not yet known, and getPageIndex then resolves it from native
     * code.
     */
    private int pageIndex;
    /**
     * Bitmask changed through setFlag and clearFlag; any set bit makes the page busy and keeps
     * awaitFlagsCleared blocked, and drawPage holds bit 8 while it draws.
     */
    private int loadFlags;
    /**
     * Counter raised by acquireHold and lowered by releaseHold; a positive value counts as busy
     * and makes stopLoadingAll wait when no renders are registered.
     */
    private int holdCount;

    private PDFFormFill formFill;
    private PDFFillSign fillSign;
    private PDFTextPage textPage;

    /**
     * Page-to-device matrix, with inverseMatrix as its inverse; both stay null until first
     * requested and are always rebuilt together by updateMatrices.
     */
    private Matrix displayMatrix;
    private Matrix inverseMatrix;
    /**
     * Scratch point for hitTest, also used as its lock so concurrent hit tests cannot overwrite
     * each other's mapped coordinates.
     */
    private float[] tmpPoint;

    /**
     * Cached page size; an empty rectangle means it has not been fetched yet, and ensurePageSize
     * fills it under boundsLock.
     */
    private RectF pageBounds = new RectF();
    /**
     * Popup markup annotations, null until loadPopupAnnotations builds the list and null again
     * after releaseResources or reset.
     */
    private List<MarkupAnnotation> markupAnnotations;

    /**
     * True while parseTask is running; volatile so other threads see the change, and startParse
     * checks it to avoid starting a second parse.
     */
    private volatile boolean parsing = false;
    /**
     * Set by stopLoading and stopLoadingAll; parseTask checks it between loading steps and clears
     * it when it stops early.
     */
    private volatile boolean loadCancelled = false;
    /**
     * Render registered for each request; the map is synchronized, but iterating its key set still
     * needs a lock on the map, as stopLoadingAll takes.
     */
    private Map<RenderRequest, BasePageRender> loadCallbacks;

    private Object linkLock = new Object();
    private final Object boundsLock = new Object();

    private boolean hasSearch;

    private static final String logTag = null;

    /**
     * Read side of the lock that PageStateManager shares across pages; addCallback and hasCallback
     * hold it, so the cancel check and the map insertion happen as one step with respect to
     * writers.
     */
    private Lock readLock = null;

    /**
     * Drives loading to completion: ensureLoaded starts it if needed, and while the state is 1 it
     * calls continueLoading with 200 as the pause argument, stopping early and clearing
     * loadCancelled if a cancel arrives. At the end it clears parsing and calls notifyAll under
     * the page monitor, which wakes the wait loop in loadPopupAnnotations.
     */
    private Runnable parseTask = new Runnable() {
        @Override
        public void run() {
            int state = ensureLoaded();
            while (state == 1) {
                if (loadCancelled) {
                    loadCancelled = false;
                    break;
                }
                state = continueLoading(200);
            }
            synchronized (PDFPage.this) {
                parsing = false;
                PDFPage.this.notifyAll();
            }
        }
    };

    /**
     * Sets up the per-instance structures that survive reset; binding to a document happens later
     * in init.
     */
    public PDFPage() {
        loadCallbacks = Collections.synchronizedMap(new HashMap<RenderRequest, BasePageRender>());
        tmpPoint = new float[2];
        readLock = PageStateManager.getInstance().getLock().readLock();
    }

    /**
     * startLoading asserts isUsable, so the document and handle passed here must already be valid.
     */
    private void init(PDFDocument document, long pageHandle, int pageIndex) {
        this.document = document;
        handle = pageHandle;
        this.pageIndex = pageIndex;
        startLoading();
    }

    /**
     * The native hit call returns a link kind and records the hit link in native state, which the
     * follow-up getLastLinkDest or getLastLinkURI call reads; linkLock keeps each pair of calls
     * together. Kind 1 gives a go-to action with a destination, kind 2 gives a URI action, and any
     * other kind gives null.
     */
    private LinkAction findLinkAt(float pageX, float pageY) {
        synchronized (linkLock) {
            LinkAction result = null;
            switch (native_getLinkAtPoint(handle, pageX, pageY)) {
                case 1:
                    result = LinkAction.ofGoTo(new PDFDestination(
                            native_getLastLinkDest(handle),
                            getDocument()));
                    break;
                case 2:
                    result = LinkAction.ofUri(native_getLastLinkURI(handle));
                    break;
            }
            return result;
        }
    }

    /**
     * Caches the index once native code resolves it; if native code also returns -1, this returns
     * -2, so getPageNumber yields -1 for an unknown page. For example, index 0 gives page number
     * 1.
     */
    private final int getPageIndex() {
        if (pageIndex == -1) {
            pageIndex = native_getPageIndex(handle);
        }
        return pageIndex == -1 ? -2 : pageIndex;
    }

    /**
     * Fetches the size once; if the native size stays empty, the lookup repeats on every later
     * call.
     */
    private void ensurePageSize() {
        synchronized (boundsLock) {
            if (pageBounds.isEmpty()) {
                native_getPageSize(handle, pageBounds);
            }
        }
    }

    private boolean hasActiveHolds() {
        return holdCount > 0;
    }

    /**
     * Returns a pooled page that is already bound and loading; callers give it back with release.
     */
    public static PDFPage obtain(
            PDFDocument document, long pageHandle, int pageIndex) {
        PDFPage page = CanvasPools.pagePool.obtain();
        page.init(document, pageHandle, pageIndex);
        return page;
    }

    /**
     * Returns false without registering anything when the global state is cancelled; otherwise it
     * stores the render under the request and returns true.
     */
    private boolean addCallback(RenderRequest request, BasePageRender callback) {
        try {
            readLock.lock();
            if (PageStateManager.getInstance().getState().isCancelled()) {
                return false;
            }

            loadCallbacks.put(request, callback);
        } finally {
            readLock.unlock();
        }
        return true;
    }

    /**
     * Does nothing for an invalid page. Otherwise it disposes a search object when hasSearch says
     * one was created, drops the form, fill-sign and text page objects, unloads the native page
     * and clears the popup list. release calls it while holding the page monitor.
     */
    private void releaseResources() {
        if (!isValid()) {
            return;
        }

        if (hasSearch) {
            PDFPageSearch search = getPageSearch();
            if (null != search) {
                search.dispose();
            }
            hasSearch = false;
        }
        clearFormAndFillSign();
        textPage = null;

        native_unloadPage2(handle);
        markupAnnotations = null;
    }

    /**
     * Blocks on the page monitor until every flag bit is cleared; clearFlag sends the
     * notification. An interruption is logged and the wait continues.
     */
    private synchronized void awaitFlagsCleared() {
        while (loadFlags != 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                Logger.error(logTag, "InterruptedException", e);
            }
        }
    }

    /**
     * Builds the display matrix for the current bounds with rotation argument 0 and inverts it; if
     * native code fails, computeDisplayMatrix returns identity, so both matrices are identity.
     */
    private void updateMatrices() {
        ensurePageSize();
        inverseMatrix = new Matrix();
        displayMatrix = computeDisplayMatrix(pageBounds, 0);
        displayMatrix.invert(inverseMatrix);
    }

    /**
     * Calls wait(), so the caller must hold the page monitor, as getPopupAnnotationCount does. An
     * invalid page gets an empty list. Otherwise it starts loading, waits for any background parse
     * to finish, and runs a parse inline, which does nothing if the page is already fully loaded.
     * It then keeps only the popup roots that turn out to be markup annotations.
     */
    private void loadPopupAnnotations() {
        if (markupAnnotations != null) {
            return;
        }

        if (!isValid()) {
            markupAnnotations = new ArrayList<>(0);
            return;
        }

        loadSynchronously();
        while (parsing) {
            try {
                wait();
            } catch (InterruptedException e) {
                Logger.error(logTag, "InterruptedException", e);
            }
        }
        startParse(true);

        long[] handles = native_getPopupRoot(handle);
        markupAnnotations = new ArrayList<>(handles.length);
        for (long h : handles) {
            PDFAnnotation annot = createAnnotation(h);
            if (annot instanceof MarkupAnnotation) {
                markupAnnotations.add((MarkupAnnotation) annot);
            }
        }
    }

    /**
     * A native handle of 0 means no annotation lies under the page-space point.
     */
    private PDFAnnotation getAnnotAt(float pageX, float pageY) {
        long annotHandle = native_getAnnotAtPoint(handle, pageX, pageY);
        if (0 == annotHandle) {
            return null;
        }
        return createAnnotation(annotHandle);
    }

    /**
     * Native bindings; every one takes the page handle first, and the coordinates and rectangles
     * passed to them are in page space.
     */
    private native long native_addAnnot(long pageHandle, String annotType);

    private native long native_addFreeTextAnnot(long pageHandle);

    private native int native_addImage(long pageHandle, Bitmap bitmap, float l,
                                       float t, float r, float b);

    private native int native_addJpegImage(long pageHandle, String file, float l,
                                           float t, float r, float b);

    private native int native_continueLoading(long pageHandle, long pause);

    private native boolean native_floatImageToTopLayer(long pageHandle, long imageHandle);

    private native long native_getAnnotAtPoint(long pageHandle, float pageX, float pageY);

    private native long[] native_getRootAnnotations(long pageHandle);

    private native long native_getImageObjectInfo(long pageHandle, long imageHandle, NativeHandle infoHandle);

    private native int native_getLoadState(long pageHandle);

    private native int native_getPageIndex(long pageHandle);

    private native void native_getPageSize(long pageHandle, RectF size);

    private native boolean native_isValid(long pageHandle);

    private native int native_startLoading(long pageHandle);

    private native int native_unloadPage2(long pageHandle);

    private native void native_onAfterLoadPage(long pageHandle);

    private native long[] native_getPopupRoot(long pageHandle);

    private native long native_replaceImage(long pageHandle, Bitmap bitmap, float l, float t, float r, float b, long objectHandle);

    private native boolean native_sinkImageLayer(long pageHandle, long objectHandle);

    private native int native_getLinkAtPoint(long pageHandle, float pageX, float pageY);

    private native long native_getLastLinkDest(long pageHandle);

    private native long native_getImageObjectAtPoint(long pageHandle, float pageX, float pageY);

    private native boolean native_getImage(long pageHandle, float pageX, float pageY, RectF bounds);

    private native int native_reverseImageHorizontal(long pageHandle, long objectHandle);

    private native int native_reverseImageVertical(long pageHandle, long objectHandle);

    private native int native_getImageDegree(long pageHandle, long objectHandle);

    private native boolean native_setImageDegree(long pageHandle, long objectHandle, int degree);

    private native float native_getImageOpacity(long pageHandle, long imageHandle);

    private native boolean native_setImageOpacity(long pageHandle, long imageHandle, float opacity);

    private native void native_getImageRect(long pageHandle, long imageHandle, RectF bounds);

    private native int native_resizeImageRect(long pageHandle, long imgObjHandle, RectF rect);

    private native int native_getDisplayMatirx(long pageHandle, float[] mat9, RectF pageBounds, int rotate);

    private native int native_getPageSearch(long pageHandle, NativeHandle searchHandle);

    private native String native_getLastLinkURI(long pageHandle);

    private native int native_displayAnnot(long pageHandle, Bitmap bitmap, float l, float t, float r, float b);

    private native void native_deleteAnnot(long pageHandle, long annotHandle);

    private native void native_reloadTextPage(long pageHandle);

    private native void native_regenerateContent(long pageHandle);

    private native boolean native_removeImageFromPage(long pageHandle, long objectHandle);

    private native boolean native_restoreImageToPage(long pageHandle, long objectHandle, long targetInfoHandle, int objectIndex);

    private native static int nAddPath(long pageHandle, PDFPath path, float l, float t, float r, float b);

    /**
     * Creates a new native search on each call and asserts that it succeeded; hasSearch records
     * that one was made so releaseResources disposes a search. Returns null if native code failed
     * and the assertion did not throw.
     */
    public PDFPageSearch getPageSearch() {
        NativeHandle handle = NativeHandleFactory.createHandle();
        int result = native_getPageSearch(this.handle, handle);
        Preconditions.assertTrue("native_getPageSearch() failed.", result == 0);
        if (!hasSearch) {
            hasSearch = result == 0;
        }

        return result == 0 ? new PDFPageSearch(handle.value(), this.getPageNumber()) : null;
    }

    public final long getHandle() {
        return handle;
    }

    /**
     * The native call reports success as 1; reverseImageVertical uses the same convention.
     */
    protected boolean reverseImageHorizontal(long objectHandle) {
        return native_reverseImageHorizontal(handle, objectHandle) == 1;
    }

    public float getBottom() {
        ensurePageSize();
        return pageBounds.bottom;
    }

    protected boolean reverseImageVertical(long objectHandle) {
        return native_reverseImageVertical(handle, objectHandle) == 1;
    }

    /**
     * Maps the device point to page space, lets native code fill outBounds in page space, then
     * maps outBounds back to device space, even when no image was found.
     */
    public boolean getImageBounds(float x, float y, RectF outBounds) {
        final float[] pageXY = {x, y};
        getDeviceToPageMatrix().mapPoints(pageXY);

        boolean ret = native_getImage(handle, pageXY[0], pageXY[1], outBounds);
        getPageToDeviceMatrix().mapRect(outBounds);
        return ret;
    }

    protected int getImageDegree(long objectHandle) {
        return native_getImageDegree(handle, objectHandle);
    }

    /**
     * Returns the object to its unbound state for reuse from the pool; releaseResources clears the
     * form fill, fill-sign and text page objects instead.
     */
    public void reset() {
        document = null;
        handle = 0;
        pageBounds.setEmpty();
        parsing = false;
        loadCancelled = false;
        loadCallbacks.clear();
        pageIndex = -1;
        loadFlags = 0;
        holdCount = 0;
        inverseMatrix = null;
        displayMatrix = null;
        tmpPoint[0] = 0;
        tmpPoint[1] = 0;
        markupAnnotations = null;
        hasSearch = false;
    }

    /**
     * Maps the device point to page space; returns null when no image object lies there.
     */
    public PageObjectHandle getImageObjectAt(float x, float y) {
        final float[] pageXY = {x, y};
        getDeviceToPageMatrix().mapPoints(pageXY);

        final long objectHandle = native_getImageObjectAtPoint(handle, pageXY[0], pageXY[1]);
        if (0 == objectHandle) {
            return null;
        }

        return new PageObjectHandle(objectHandle, this);
    }

    protected boolean setImageDegree(long objectHandle, int degree) {
        return native_setImageDegree(handle, objectHandle, degree);
    }

    /**
     * Native code fills an extra value into the temporary handle, which becomes the int last
     * argument of PageSpan; returns null when the span handle is 0.
     */
    public PageSpan getImageObject(long objectHandle) {
        final NativeHandle handle = NativeHandleFactory.createHandle();
        final long spanHandle = native_getImageObjectInfo(this.handle, objectHandle, handle);
        if (spanHandle != 0) {
            return new PageSpan(getPageNumber(), objectHandle, spanHandle, (int)handle.value());
        } else {
            return null;
        }
    }

    protected boolean setImageOpacity(long imageHandle, float opacity) {
        return native_setImageOpacity(handle, imageHandle, opacity);
    }

    protected float getImageOpacity(long imageHandle) {
        return native_getImageOpacity(handle, imageHandle);
    }

    protected boolean sinkImageLayer(long objectHandle) {
        return native_sinkImageLayer(handle, objectHandle);
    }

    /**
     * Returns the image rectangle converted to device space.
     */
    public RectF getImageRect(long objectHandle) {
        RectF bounds = new RectF();
        native_getImageRect(handle, objectHandle, bounds);
        getPageToDeviceMatrix().mapRect(bounds);
        return bounds;
    }

    /**
     * Asserts that the page is usable before starting native loading, and returns the native load
     * state.
     */
    public synchronized int startLoading() {
        Preconditions.assertTrue(isUsable());
        return native_startLoading(handle);
    }

    /**
     * Starts loading only when the state is 0; any other state is returned unchanged, and
     * parseTask loops on that result.
     */
    public synchronized int ensureLoaded() {
        Preconditions.assertTrue(isUsable());
        final int loadState = getLoadState();
        if (loadState == 0) {
            return native_startLoading(handle);
        }
        return loadState;
    }

    /**
     * Creates the text page lazily and caches it; reloadTextPage releases the object but keeps
     * this reference.
     */
    public PDFTextPage getTextPage() {
        if (textPage == null) {
            textPage = new PDFTextPage(this);
        }

        return textPage;
    }

    /**
     * If a render is registered for the request, it receives the callback to call when it stops.
     * With no render, the callback fires at once so the caller is not left waiting.
     */
    public void dispatchCallback(RenderRequest request, DoneCallback cancelChecker) {
        final BasePageRender callback = loadCallbacks.get(request);
        if (callback != null) {
            callback.setCancelChecker(cancelChecker);
        } else if (cancelChecker != null) {
            cancelChecker.onDone();
        }
    }

    /**
     * An idle page reports done at once. Otherwise it sets the cancel flag; with no registered
     * renders it blocks until the flags and holds clear, and with renders it hands each one a
     * StopOnLastCallback wrapping the caller's callback.
     */
    public void stopLoadingAll(DoneCallback callback) {
        if (!isBusy()) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        loadCancelled = true;
        final Set<RenderRequest> keys = loadCallbacks.keySet();
        if (keys.isEmpty()) {
            // awaitFlagsCleared waits only for the flags, so this outer loop also re-checks the
            // hold count, which releaseHold signals.
            while (loadFlags != 0 || hasActiveHolds()) {
                awaitFlagsCleared();
            }
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        StopOnLastCallback internalCallback = null;
        if (callback != null) {
            internalCallback = new StopOnLastCallback(callback);
        }

        if (!keys.isEmpty()) {
            final List<RenderRequest> requests;
            // Copies the keys under the map lock, because iterating the synchronized map's key set
            // needs it; dispatching then works on the copy.
            synchronized (loadCallbacks) {
                requests = new ArrayList<>(keys);
            }
            for (RenderRequest request : requests) {
                dispatchCallback(request, internalCallback);
            }
        } else if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * Builds the matrices on first use; this and getDeviceToPageMatrix share the page monitor.
     */
    public synchronized Matrix getPageToDeviceMatrix() {
        if (displayMatrix == null) {
            updateMatrices();
        }
        return displayMatrix;
    }

    /**
     * Cancels parsing and passes the callback to the render registered for this one request.
     */
    public void stopLoading(RenderRequest request, DoneCallback callback) {
        loadCancelled = true;
        dispatchCallback(request, callback);
    }

    /**
     * One-based page number derived from getPageIndex.
     */
    public final int getPageNumber() {
        return getPageIndex() + 1;
    }

    /**
     * Unloads the native page content if the document and the page are still valid.
     */
    public synchronized void unloadPage() {
        if (document != null && document.isValid() && isValid()) {
            native_unloadPage2(handle);
        }
    }

    /**
     * Adds the bitmap as a new image (addImage maps bounds to page space in place), then finds
     * that image at the centre of the mapped bounds. The rotation is rounded and normalised into
     * (-180, 180] and applied with its sign flipped; for example, 270.3 becomes 270, then -90, and
     * 90 is set. The bitmap is always recycled, and the result is false only when there is no
     * bitmap.
     */
    public boolean rotateImageObject(Annotation annotation) {
        final float degree = annotation.getRotation();
        RectF bounds = new RectF(annotation.getBounds());
        Bitmap b = annotation.getBitmap();
        if (b == null) {
            return false;
        }
        try {
            if (addImage(b, bounds)) {
                long objectHandle = native_getImageObjectAtPoint(handle, bounds.centerX(), bounds.centerY());
                int rotation = (int) (degree + 0.5);
                if (rotation < 0) {
                    rotation = 360 + rotation;
                }
                if (rotation > 180) {
                    rotation = rotation - 360;
                }
                setImageDegree(objectHandle, -rotation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            b.recycle();
        }
        return true;
    }

    /**
     * Looks up the cache with the stored index field directly, without the native lookup that
     * getPageIndex performs.
     */
    public PageAnnotations getTemporaryCache() {
        return document.getPDFTemporaryManager().getTemporaryCache(pageIndex);
    }

    /**
     * Copies the page bounds into the caller's rectangle after making sure they have been fetched.
     */
    public void getPageBounds(RectF outBounds) {
        ensurePageSize();
        outBounds.left = pageBounds.left;
        outBounds.top = pageBounds.top;
        outBounds.right = pageBounds.right;
        outBounds.bottom = pageBounds.bottom;
    }

    public final PDFDocument getDocument() {
        return document;
    }

    /**
     * Queries native code on every call; the state is not cached.
     */
    public int getLoadState() {
        return native_getLoadState(handle);
    }

    /** Load state 3 is a fully loaded page, the only state that is rendered. */
    public boolean isLoaded() {
        return getLoadState() == 3;
    }

    public float getWidth() {
        ensurePageSize();
        return pageBounds.width();
    }

    public float getHeight() {
        ensurePageSize();
        return pageBounds.height();
    }

    /**
     * Must be synchronized because loadPopupAnnotations waits on the page monitor.
     */
    public synchronized int getPopupAnnotationCount() {
        loadPopupAnnotations();
        return markupAnnotations.size();
    }

    public float getRight() {
        ensurePageSize();
        return pageBounds.right;
    }

    /**
     * Maps the device point to page space in tmpPoint, then checks in order: a signature in the
     * render cache, a link, and a native annotation. The first match wins, and null means nothing
     * was hit.
     */
    public HitResult hitTest(float pageX, float pageY, int flags) {
        synchronized (tmpPoint) {
            tmpPoint[0] = pageX;
            tmpPoint[1] = pageY;
            getDeviceToPageMatrix().mapPoints(tmpPoint);

            // The temporary cache is searched with the unmapped coordinates
            final PageAnnotations pageAnnotations = getRenderCache();
            if (pageAnnotations != null) {
                Annotation annotation = pageAnnotations.findAt(pageX, pageY);
                if (annotation != null) {
                    return HitResult.ofSignature(annotation);
                }
            }

            LinkAction linkAction = findLinkAt(tmpPoint[0], tmpPoint[1]);
            if (linkAction != null) {
                return HitResult.ofLink(linkAction);
            }

            PDFAnnotation annotation = getAnnotAt(tmpPoint[0], tmpPoint[1]);
            if (annotation != null) {
                return HitResult.ofAnnotation(annotation);
            }
            return null;
        }
    }

    /**
     * A zero handle is invalid without asking native code.
     */
    public boolean isValid() {
        return handle != 0 && native_isValid(handle);
    }

    public boolean hasCallbacks() {
        return !loadCallbacks.isEmpty();
    }

    /**
     * True only when a render is registered for the request and reports that it is ready.
     */
    public boolean hasCallback(RenderRequest request) {
        try {
            readLock.lock();
            final BasePageRender callback = loadCallbacks.get(request);
            return callback != null ? callback.isRenderReady() : false;
        } finally {
            readLock.unlock();
        }
    }

    public synchronized boolean isUsable() {
        return document != null && document.isValid() && isValid();
    }

    /**
     * Any one of parsing, registered renders, set flags or active holds makes the page busy.
     */
    public boolean isBusy() {
        return parsing
                || hasCallbacks()
                || loadFlags != 0
                || hasActiveHolds();
    }

    /**
     * Narrower than isBusy: only parsing or a ready render for this request counts, while flags
     * and holds are ignored.
     */
    public boolean isBusyFor(RenderRequest request) {
        return parsing || hasCallback(request);
    }

    /**
     * Only starts loading when the state is 0; running it to completion is left to startParse.
     */
    public synchronized void loadSynchronously() {
        ensureLoaded();
    }

    public void notifyContentChanged(RectF bounds, boolean redrawNeeded) {
        getDocument().notifyContentChanged(getPageNumber(), bounds, redrawNeeded);
    }

    /**
     * Equality depends only on the native handle, so two reset pages, both with handle 0, compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PDFPage)) {
            return false;
        }
        final PDFPage temp = (PDFPage) o;
        return this.handle == temp.handle;
    }

    /**
     * The listed types go through the generic native call with the enum name as the type string,
     * TypeWriter uses the free-text call, and every other type throws. Returns the new native
     * annotation handle.
     */
    public long addAnnot(PDFAnnotation.AnnotationType type) {
        long ret = 0;
        switch (type) {
            case Circle:
            case Line:
            case Highlight:
            case Squiggly:
            case Square:
            case Underline:
            case StrikeOut:
            case Text:
            case Stamp:
            case Caret:
            case Link:
            case Polygon:
            case PolyLine:
            case Ink:
                ret = native_addAnnot(handle, type.name());
                break;
            case TypeWriter:
                ret = native_addFreeTextAnnot(handle);
                break;
            default:
                throw new UnsupportedOperationException("can not addAnnotation " + type.name() + " annotation");
        }
        return ret;
    }

    /**
     * Maps the caller's rectangle into page space in place, so the caller sees page coordinates
     * afterwards; a native result of 0 or more counts as success.
     */
    public boolean addImage(Bitmap bitmap, RectF bounds) {
        getDeviceToPageMatrix().mapRect(bounds);
        return native_addImage(handle, bitmap, bounds.left, bounds.top, bounds.right, bounds.bottom) >= 0;
    }

    public PDFAnnotation createAnnotation(long annotHandle) {
        return PDFAnnotation.fromHandle(this, annotHandle);
    }

    /**
     * Like addImage, this changes the caller's rectangle into page space.
     */
    public boolean addJpegImage(String file, RectF bounds) {
        getDeviceToPageMatrix().mapRect(bounds);
        return native_addJpegImage(handle, file, bounds.left, bounds.top, bounds.right, bounds.bottom) >= 0;
    }

    /**
     * Returns null when the page has no document; otherwise it creates the object once and caches
     * it.
     */
    public PDFFillSign getFillSign() {
        if (fillSign == null) {
            if (document == null) {
                return null;
            }
            fillSign = new PDFFillSign(this, document.getFillSign());
        }
        return fillSign;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into 32 bits, consistent with equals.
        return (int) (handle ^ (handle >> 32));
    }

    /**
     * Maps a copy of the bounds, so unlike addImage the caller's rectangle stays in device space.
     */
    public boolean addPath(PDFPath path, RectF bounds) {
        RectF pageRect = new RectF(bounds);
        getDeviceToPageMatrix().mapRect(pageRect);

        return nAddPath(handle, path,
                pageRect.left,
                pageRect.top,
                pageRect.right,
                pageRect.bottom) >= 0;
    }

    /**
     * Needs a bound document; the object is created once and cached.
     */
    public PDFFormFill getFormFill() {
        if (formFill == null) {
            formFill = new PDFFormFill(this, document.getFormfill());
        }
        return formFill;
    }


    public void onAfterLoad() {
        native_onAfterLoadPage(handle);
    }

    /**
     * Does nothing on an unbound page.
     */
    public void markModified(boolean modified) {
        if (document != null) {
            document.addModifyPage(getPageNumber(), modified);
        }
    }

    public void clearFormAndFillSign() {
        if (formFill != null) {
            formFill = null;
        }

        if (fillSign != null) {
            fillSign = null;
        }
    }

    /**
     * The pause value is passed through to native code; parseTask passes 200.
     */
    public synchronized int continueLoading(int pause) {
        Preconditions.assertTrue(isUsable());
        return native_continueLoading(handle, pause);
    }

    /**
     * Returns at once if a parse is running or the page is fully loaded. With synced, the task
     * runs on the calling thread while it holds the page monitor; otherwise a new thread runs it
     * and takes the monitor only once this method has returned.
     */
    public synchronized void startParse(boolean synced) {
        if (parsing || getLoadState() == 3) {
            return;
        }
        parsing = true;
        if (synced) {
            parseTask.run();
        } else {
            Thread parseThread = new Thread(parseTask, "ParseThread");
            parseThread.start();
        }
    }

    /**
     * Deletes the annotation natively and marks the whole document modified.
     */
    public void deleteAnnot(PDFAnnotation annotation) {
        long handle = annotation.getHandle();
        native_deleteAnnot(this.handle, handle);
        getDocument().setModified(true);
    }

    public PageAnnotations getRenderCache() {
        return document.getPDFTemporaryManager().getRenderCache(pageIndex);
    }

    /**
     * Matches by native handle and removes only the first match, stopping at once so the iteration
     * does not continue over a changed list.
     */
    public synchronized void removePopup(MarkupAnnotation annotation) {
        if (markupAnnotations == null || annotation == null) {
            return;
        }
        for (MarkupAnnotation item : markupAnnotations) {
            if (item.getHandle() == annotation.getHandle()) {
                markupAnnotations.remove(item);
                break;
            }
        }
    }

    /**
     * Sets flag 8 for the whole draw and fits the page inside the clip (or the whole canvas if the
     * clip is empty) while keeping its aspect ratio. Width and height come from the page's right
     * and bottom edges, truncated to int. For example, a 1000x1000 clip and a 500x1000 page take
     * the last branch: scale 1.0 and an x shift of 500 - 250 = 250, which centres the page
     * horizontally.
     */
    public void drawPage(Canvas canvas, int flags) {
        setFlag(8);
        Rect clip = canvas.getClipBounds();
        if (clip.isEmpty()) {
            clip.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        float viewWidth = clip.width();
        float viewHeight = clip.height();
        float orientRatio = viewWidth / viewHeight;

        int viewPageWidth = (int) getRight();
        int viewPageHeight = (int) getBottom();

        float pageRadio = viewPageWidth / (float) viewPageHeight;
        canvas.translate(clip.left, clip.top);
        // Equal ratios scale by height, a wider page is scaled to the width and centred
        // vertically, and a taller page is scaled to the height and centred horizontally.
        if (Float.compare(pageRadio, orientRatio) == 0) {
            float scale = viewHeight / viewPageHeight;
            canvas.scale(scale, scale);
        } else if (pageRadio > orientRatio) {
            float scale = viewWidth / viewPageWidth;
            canvas.translate(0, viewHeight / 2.0f - (viewPageHeight * scale) / 2.0f);
            canvas.scale(scale, scale);
        } else {
            float scale = viewHeight / viewPageHeight;
            canvas.translate(viewWidth / 2.0f - (viewPageWidth * scale) / 2.0f, 0);
            canvas.scale(scale, scale);
        }

        canvas.drawColor(Color.WHITE);

        new CanvasPageRender(this, canvas).renderPage();
        clearFlag(8);
    }

    public void displayAnnot(Bitmap bitmap, RectF bound) {
        native_displayAnnot(handle, bitmap, bound.left, bound.top, bound.right, bound.bottom);
    }

    /**
     * Clears the bits and wakes threads waiting in awaitFlagsCleared.
     */
    public synchronized void clearFlag(int flag) {
        loadFlags &= ~flag;
        notifyAll();
    }

    /**
     * Frees native resources only for a usable page, but always returns the object to the pool, so
     * it must not be used afterwards.
     */
    public synchronized void release() {
        if (isUsable()) {
            releaseResources();
            handle = 0;
            document = null;
        }
        CanvasPools.pagePool.release(this);
    }

    /**
     * Does not notify, because waiters only wait for bits to be cleared.
     */
    public synchronized void setFlag(int flag) {
        loadFlags |= flag;
    }

    /**
     * Wakes waiters so stopLoadingAll can re-check the hold count.
     */
    public synchronized void releaseHold() {
        --holdCount;
        notifyAll();
    }

    public synchronized void acquireHold() {
        ++holdCount;
    }

    protected boolean floatImageToTopLayer(long objectHandle) {
        return native_floatImageToTopLayer(handle, objectHandle);
    }

    public void regenerateContent() {
        native_regenerateContent(handle);
    }

    /**
     * Requires a bound handle; it reloads the native text page and then releases the cached Java
     * object.
     */
    public void reloadTextPage() {
        Preconditions.assertTrue(handle != 0);
        native_reloadTextPage(handle);
        if (textPage != null) {
            textPage.release();
        }
    }

    @Override
    public String toString() {
        return "Index : " + getPageIndex() + ", handle : " + Long.toHexString(handle);
    }

    protected boolean removeImageFromPage(long imageHandle) {
        return native_removeImageFromPage(handle, imageHandle);
    }

    /**
     * Unregisters the render for the request, so the page no longer counts it as busy.
     */
    public BasePageRender removeCallback(RenderRequest request) {
        return loadCallbacks.remove(request);
    }

    /**
     * Returns null for an invalid page, unlike the empty list that an invalid page gets in
     * loadPopupAnnotations.
     */
    public List<PDFAnnotation> getRootAnnotations() {
        if (!isValid()) {
            return null;
        }

        final long[] rootHandles = native_getRootAnnotations(handle);
        final List<PDFAnnotation> result = new ArrayList<>();
        for (long rootHandle : rootHandles) {
            result.add(createAnnotation(rootHandle));
        }
        return result;
    }

    /**
     * Checks the global cancel state before and after creating the render object. A direct-draw
     * request runs on the calling thread; any other request is rasterised by TaskExecutor. Either
     * one runs only if its registration succeeds.
     */
    public void render(RenderRequest request) {
        if (PageStateManager.getInstance().getState().isCancelled()) {
            return;
        }
        if (!isValid()) {
            return;
        }
        if (request.isDirectDraw()) {

            PDFPageRender pdfPageRender = PDFPageRender.obtain(this, request);
            if (PageStateManager.getInstance().getState().isCancelled()) {
                return;
            }

            if (addCallback(request, pdfPageRender)) {
                pdfPageRender.run();
            }
        } else {
            PDFPageRaster pageRaster = PDFPageRaster.obtain(this, request);
            if (PageStateManager.getInstance().getState().isCancelled()) {
                return;
            }

            if (addCallback(request, pageRaster)) {
                TaskExecutor.execute(pageRaster);
            }
        }
    }

    /**
     * Copies the cached bounds without fetching them, so the copy is empty if the size has not
     * been loaded yet.
     */
    public RectF copyBounds() {
        return new RectF(pageBounds);
    }

    /**
     * Maps the caller's rectangle into page space in place before replacing the old image object.
     */
    protected long replaceImage(Bitmap bitmap, RectF bounds, long oldObjectHandle) {

        getDeviceToPageMatrix().mapRect(bounds);
        return native_replaceImage(handle, bitmap, bounds.left, bounds.top, bounds.right, bounds.bottom, oldObjectHandle);
    }

    public synchronized Matrix getDeviceToPageMatrix() {
        if (inverseMatrix == null) {
            updateMatrices();
        }
        return inverseMatrix;
    }

    /**
     * Also changes the caller's rectangle into page space; the native call reports success as 1.
     */
    protected boolean resizeImageRect(long imageObjHandle, RectF bounds) {
        getDeviceToPageMatrix().mapRect(bounds);
        return native_resizeImageRect(handle, imageObjHandle, bounds) == 1;
    }

    /**
     * Passes the span's end and flags, as recorded by getImageObject, back to native code.
     */
    public boolean restoreImageToPage(PageSpan span, long objectHandle){
        return native_restoreImageToPage(handle, objectHandle, span.getEnd(), span.getFlags());
    }

    /**
     * Returns identity if the native call reports anything other than 0.
     */
    public Matrix computeDisplayMatrix(RectF bounds, int flag) {
        float[] matrix = new float[9];
        Matrix m = new Matrix();
        if (native_getDisplayMatirx(handle, matrix, bounds, flag) == 0) {
            m.setValues(matrix);
        }
        return m;
    }

    /**
     * Each render calls onDone when it stops. Only a call that finds exactly one registration left
     * in loadCallbacks waits for the flags to clear and then fires the wrapped callback.
     */
    private class StopOnLastCallback implements DoneCallback {
        private DoneCallback callback;

        StopOnLastCallback(DoneCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDone() {
            if (loadCallbacks.size() == 1) {
                awaitFlagsCleared();

                Logger.debug("PDFPageServiceLoad", "real stop");
                callback.onDone();
            }
        }
    }

    /**
     * Hit-test outcome: the payload is a PDFAnnotation, a LinkAction or a cached Annotation,
     * depending on the factory used, and type is set to match.
     */
    public static class HitResult {
        public PDFAnnotation.AnnotationType type;
        public Object payload;

        public HitResult(PDFAnnotation.AnnotationType type, Object payload) {
            this.type = type;
            this.payload = payload;
        }

        public static final HitResult ofAnnotation(PDFAnnotation annotation) {
            return new HitResult(annotation.getType(), annotation);
        }

        private static final HitResult ofLink(LinkAction linkAction) {
            return new HitResult(PDFAnnotation.AnnotationType.Link, linkAction);
        }

        private static final HitResult ofSignature(Annotation annotation) {
            return new HitResult(PDFAnnotation.AnnotationType.Signature, annotation);
        }
    }

}
