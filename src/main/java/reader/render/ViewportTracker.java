/*
 * Process-wide hub for three viewport rectangles: the float view rectangle, an integer scroll
 * area, and the visible area fed by ViewportManager. Each setter ignores values equal to the
 * current ones, copies the old value into a reused buffer, stores the new value and notifies the
 * matching listener list. Listeners receive the tracker's own mutable rect objects, which later
 * calls overwrite, so a listener that keeps a rect must copy it. onDetach unregisters from
 * ViewportManager, clears the lists and drops the singleton, so the next getInstance builds a
 * fresh tracker.
 */
package reader.render;

import android.graphics.Rect;
import android.graphics.RectF;

import app.base2.ReaderComponent;
import app.viewport.ViewportListener;
import app.viewport.ViewportManager;
import cn.norvavio.pdf.share.DisplayConfig;

import java.util.Vector;

public class ViewportTracker extends ReaderComponent implements PageRectListener, ScrollAreaListener, VisibleAreaListener {
    private static ViewportTracker instance;
    private RectF pageRectBuffer = new RectF();
    private RectF viewRect = new RectF();
    private Rect viewRectInt = new Rect();
    private RectF visibleRect = new RectF();
    private Rect visibleRectInt = new Rect();
    /**
     * setViewRect and setVisibleArea both use this buffer for the previous value, so the old rect
     * one listener receives is overwritten by the next call to either setter.
     */
    private RectF oldRectBuffer = new RectF();

    /**
     * Vector synchronizes each add, remove and clear on its own. A listener added or removed while
     * a notify loop iterates makes the iterator throw ConcurrentModificationException.
     */
    private Vector<Object> listeners = new Vector<>();
    private Vector<PageRectListener> pageRectListeners = new Vector<>();
    private Vector<ScrollAreaListener> scrollAreaListeners = new Vector<>();
    private Vector<VisibleAreaListener> visibleAreaListeners = new Vector<>();

    private ViewportTracker() {
        // Starts at full screen size so getViewRect returns a usable value before any setViewRect
        // call.
        viewRect.set(0, 0, DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight());
        ViewportManager.getInstance().addListener(viewObserver);
    }

    /**
     * Lazy creation is synchronized, so concurrent first calls still build a single tracker.
     */
    public static synchronized ViewportTracker getInstance() {
        if (instance == null)
            instance = new ViewportTracker();
        return instance;
    }

    public static boolean isRectEqual(Rect rect, int left, int top, int right, int bottom) {
        return rect.left == left && rect.top == top && rect.right == right && rect.bottom == bottom;
    }

    public static boolean isRectFEqual(RectF rect, float left, float top, float right, float bottom) {
        // The tolerance absorbs tiny float differences. For example, 0.5 and 0.5000005 count as
        // equal and send no notification. For coordinates of 16 or more the tolerance is smaller
        // than one float step, so the comparison is effectively exact.
        float offset = 0.000001f;
        return Math.abs(rect.left - left) <= offset
                && Math.abs(rect.top - top) <= offset
                && Math.abs(rect.right - right) <= offset
                && Math.abs(rect.bottom - bottom) <= offset;
    }

    public void setViewRect(float left, float top, float right, float bottom) {
        if (isRectFEqual(viewRect, left, top, right, bottom))
            return;
        oldRectBuffer.set(viewRect);
        viewRect.set(left, top, right, bottom);
        onPageRectChanged(oldRectBuffer, viewRect);
    }

    public void setViewRectInt(int left, int top, int right, int bottom) {
        if (isRectEqual(viewRectInt, left, top, right, bottom))
            return;
        // The previous integer rect is copied into visibleRectInt and passed as the old value, so
        // after a change visibleRectInt holds the prior scroll area.
        visibleRectInt.set(viewRectInt);
        viewRectInt.set(left, top, right, bottom);
        onScrollAreaChanged(visibleRectInt, viewRectInt);
    }

    @Override
    public void onPageRectChanged(RectF oldRect, RectF newRect) {
        for (PageRectListener listener : pageRectListeners)
            listener.onPageRectChanged(oldRect, newRect);
    }

    @Override
    public void onVisibleAreaChanged(RectF oldRect, RectF newRect) {
        for (VisibleAreaListener listener : visibleAreaListeners)
            listener.onVisibleAreaChanged(oldRect, newRect);
    }

    @Override
    public void onScrollAreaChanged(Rect oldRect, Rect newRect) {
        for (ScrollAreaListener listener : scrollAreaListeners)
            listener.onScrollAreaChanged(oldRect, newRect);
    }

    @Override
    protected void onDetach() {
        // Clearing the static field lets getInstance build a new tracker, which registers with
        // ViewportManager again in its constructor.
        instance = null;
        ViewportManager.getInstance().removeListener(viewObserver);
        listeners.clear();
        pageRectListeners.clear();
        scrollAreaListeners.clear();
        visibleAreaListeners.clear();
    }

    public void addPageRectListener(PageRectListener listener) {
        pageRectListeners.add(listener);
    }

    public void addScrollAreaListener(ScrollAreaListener listener) {
        scrollAreaListeners.add(listener);
    }

    public void updateViewSize(int width, int height) {
        // Keeps left and top, sets right and bottom to width and height directly, and notifies no
        // listener.
        viewRect.set(viewRect.left, viewRect.top, width, height);
    }

    /**
     * Returns the live internal object, so changing it bypasses both the equality check and the
     * notification.
     */
    public RectF getVisibleRect() {
        return visibleRect;
    }

    private ViewportListener viewObserver = new ViewportListener() {
        @Override
        public void onViewportChanged(int viewportId, RectF oldSize, RectF newSize) {
            setVisibleArea(oldSize.left, oldSize.top, oldSize.right, oldSize.bottom);
        }
    };

    public RectF getViewRect() {
        return viewRect;
    }

    public Rect getViewRectInt() {
        return viewRectInt;
    }

    public void removePageRectListener(PageRectListener listener) {
        pageRectListeners.remove(listener);
    }

    public void removeScrollAreaListener(ScrollAreaListener listener) {
        scrollAreaListeners.remove(listener);
    }

    public void setVisibleArea(float left, float top, float right, float bottom) {
        if (isRectFEqual(visibleRect, left, top, right, bottom))
            return;
        oldRectBuffer.set(visibleRect);
        visibleRect.set(left, top, right, bottom);
        onVisibleAreaChanged(oldRectBuffer, visibleRect);
    }

}
