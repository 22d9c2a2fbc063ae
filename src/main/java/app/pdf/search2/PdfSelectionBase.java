/*
 * Shared state and flow for text selections drawn over PDF pages. Callers set a start and end
 * position through setStartPosition, setEndPosition or setRange. Each setter first asks the
 * subclass's isSelectable. Only an actual change triggers updateRects, which rebuilds the rects
 * list, followed by refreshSelection, which notifies listeners. clear and dispose release the
 * subclass's selector and reset the controller layers; dispose also drops the listeners and the
 * render logic.
 */
package app.pdf.search2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.insert.BaseGestureController;
import app.log.ColorUtil;
import app.util.ThrottledRunnable;
import app.view.layer.Layer;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.decor.OverlayCallback;

import app.lifecycle.Disposable;

import selection.PageSelector;
import selection.SearchResult;

import java.util.ArrayList;
import java.util.List;

import app.render.DecorPageLayer;

public abstract class PdfSelectionBase implements OverlayCallback, Disposable {

    /**
     * Listeners called synchronously, under a lock on this list, on every selection change.
     */
    private final ArrayList<SelectionListener> listeners = new ArrayList<>();
    /**
     * Listeners run through the ThrottledRunnable in refreshSelection rather than directly.
     */
    private final ArrayList<SelectionListener> runnableListeners = new ArrayList<>();
    protected SearchResult startPosition;
    protected SearchResult endPosition;
    /**
     * Selected page index; 0 doubles as the cleared value, and hasSelection reports false while it
     * is 0.
     */
    protected int page;
    protected PDFRenderView_Logic renderLogic;
    /**
     * Selection rectangles produced by updateRects; each subclass decides their coordinate space.
     */
    protected List<RectF> rects = new ArrayList<>();
    private Paint paint;
    private ThrottledRunnable refresher;

    public PdfSelectionBase(PDFRenderView_Logic renderLogic) {
        this.renderLogic = renderLogic;
    }

    public static boolean isEqualPosition(SearchResult p1, SearchResult p2) {
        if (p1 == p2) {
            return true;
        }
        if (p1 == null || p2 == null) {
            return false;
        }
        // Equal when page index, char index and page type all match; two nulls count as equal
        // through the identity check above.
        return p1.getPageIndex() == p2.getPageIndex() && p1.getCharIndex() == p2.getCharIndex()
                && p1.getPageType() == p2.getPageType();
    }

    public static boolean isEqualPage(SearchResult p1, SearchResult p2) {
        if (p1 == p2) {
            return true;
        }
        if (p1 == null || p2 == null) {
            return false;
        }
        // Same as isEqualPosition without the char index, so two positions on one page compare
        // equal.
        return p1.getPageIndex() == p2.getPageIndex() && p1.getPageType() == p2.getPageType();
    }

    public static boolean bothNotNull(SearchResult p1, SearchResult p2) {
        return !(p1 == null || p2 == null);
    }

    private void refreshSelection() {
        // Created on first use and cancelled in dispose.
        if (refresher == null) {
            refresher = new ThrottledRunnable(new Runnable() {
                @Override
                public void run() {
                    final int size = runnableListeners.size();
                    for (int i = 0; i < size; i++) {
                        runnableListeners.get(i).onSelectionChanged();
                    }
                }
            }, 0, true);
        }
        // Direct listeners are notified before the throttled ones are run.
        synchronized (listeners) {
            for (int i = 0, size = listeners.size(); i < size; i++) {
                listeners.get(i).onSelectionChanged();
            }
        }
        refresher.run();
    }

    /**
     * 清除选择的内容，其实就是把内部的一些东西全部清除
     */
    public void clear() {
        // Resets the gesture controller layers before the selection state is dropped.
        updateControllerViews();
        clearSelector();
        this.page = 0;
        this.startPosition = null;
        this.endPosition = null;
        rects.clear();
        refreshSelection();
    }

    @Override
    public void dispose() {
        updateControllerViews();
        clearSelector();
        startPosition = null;
        endPosition = null;
        rects.clear();
        listeners.clear();
        runnableListeners.clear();
        // After this, clear and attach would fail, since both reach renderLogic through
        // updateControllerViews.
        renderLogic = null;

        if (refresher != null) {
            refresher.cancel();
            refresher = null;
        }
        paint = null;
    }

    public abstract String getText();

    public abstract boolean isBefore(SearchResult position1, SearchResult position2);

    public abstract boolean isAfter(SearchResult position1, SearchResult position2);

    public abstract boolean isSelectable(SearchResult pos1, SearchResult pos2);

    public abstract void clearSelector();

    public abstract RectF getBounds();

    public abstract RectF getStartRect();

    public abstract RectF getEndRect();

    protected abstract void updateRects();

    public void setEndPosition(SearchResult pos) {
        // Both subclasses reject a non-null pos while startPosition is null, so a fresh selection
        // has to be started with setRange.
        if (!isSelectable(startPosition, pos)) {
            return;
        }
        // Example: moving the end to the position it already holds skips updateRects and sends no
        // notification.
        final boolean refresh = !isEqualPosition(endPosition, pos);
        endPosition = pos;
        if (refresh) {
            updateRects();
            refreshSelection();
        }
    }

    public void setRange(SearchResult _startPos, SearchResult _endPos) {
        if (!isSelectable(_startPos, _endPos)) {
            return;
        }
        // A change at either end is enough to rebuild the rects.
        boolean refresh = !isEqualPosition(startPosition, _startPos)
                || !isEqualPosition(endPosition, _endPos);
        startPosition = _startPos;
        endPosition = _endPos;
        if (refresh) {
            updateRects();
            refreshSelection();
        }
    }

    @Override
    public void detach(DecorPageLayer layer) {
    }

    @Override
    public void attach(DecorPageLayer layer) {
        // Attaching to a layer always starts from an empty selection, then redraws.
        clear();
        renderLogic.refresh();
    }

    public void setStartPosition(SearchResult startPos) {
        if (!isSelectable(startPos, this.endPosition)) {
            return;
        }
        final boolean same = isEqualPosition(startPosition, startPos);
        startPosition = startPos;
        if (!same) {
            updateRects();
            refreshSelection();
        }
    }

    private void updateControllerViews() {
        // Children of the controller view container; only BaseGestureController layers are reset.
        List<Layer> layers = renderLogic.getControllerViews().getChildren();
        if (layers == null) {
            return;
        }
        for (Layer layer : layers) {
            if (layer instanceof BaseGestureController) {
                ((BaseGestureController) layer).reset();
            }
        }
    }

    public PageSelector getPageSelector() {
        // Returns null here; PageSelection overrides it to supply a real selector.
        return null;
    }

    protected void drawPath(Canvas canvas, Path path) {
        if (canvas != null && path != null) {
            canvas.drawPath(path, getPaint());
        }
    }

    protected void drawRect(Canvas canvas, RectF r) {
        if (canvas != null && r != null) {
            canvas.drawRect(r, getPaint());
        }
    }

    public List<RectF> getRects() {
        // Returns the live list, not a copy, so callers see later updates.
        return rects;
    }

    public RectF getFirstRect() {
        // Empty rects, or a page of 0, make this null, as they do getLastRect.
        return hasSelection() ? rects.get(0) : null;
    }

    public RectF getLastRect() {
        return hasSelection() ? rects.get(rects.size() - 1) : null;
    }

    public SearchResult getStartPosition() {
        return startPosition;
    }

    public SearchResult getEndPosition() {
        return endPosition;
    }

    public boolean hasSelection() {
        return page != 0 && rects.size() > 0;
    }

    public void addListener(SelectionListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    @Override
    public String toString() {
        return " getRangeStartPosition = " + getFirstRect()
                + " , getRangeEndPosition = " + getLastRect();
    }

    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            int color = ColorUtil.withAlpha(0xFF3F00, 0.3f);
            paint.setColor(color);
        }
        return paint;
    }

    public int getPage() {
        return page;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

}
