/*
 * Base for a render-view layer that paints a page's overlays: drawOverlay calls the subclass's
 * drawContent, then registered decor views, the render view's controller views and last the
 * OverlayDrawers, so later ones draw on top. Decors come from DecorFactory and are kept per
 * control type in two maps, views and page decors, attached to this layer when registered and
 * detached on removal or dispose. Page listeners receive page-start and bitmap notifications, and
 * a page-number highlighter is created on first use.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.decor.ControlType;
import app.decor.DecorFactory;
import app.decor.OverlayCallback;
import app.decor.PageDecor;
import app.lifecycle.Disposable;
import app.overlay2.PageNumberIndicator;
import app.pdf.search2.PdfSelectionBase;
import app.readmode.ReadMode;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import reader.render.OverlayListener;
import reader.render.ViewportTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class DecorPageLayer implements OverlayListener, Disposable {
    protected PDFRenderView renderView;
    protected HashMap<ControlType, OverlayCallback> decorViews = new HashMap<>();
    protected HashMap<ControlType, PageDecor> decorPages = new HashMap<>();
    /**
     * Viewport rect taken once at construction; when it is empty, drawOverlay draws nothing.
     */
    protected Rect clipRect;
    private ArrayList<PageListener> pageListeners = new ArrayList<>();
    private ArrayList<OverlayDrawer> drawers = new ArrayList<>();
    private PageNumberIndicator highlighter;
    protected int mode;
    protected ReadMode background;
    private PdfSelectionBase selectionDecor;

    /**
     * Detaches every decor from this layer before emptying the map; a null or empty map is left
     * alone.
     */
    private void releaseDecors(HashMap<ControlType, ? extends OverlayCallback> decors) {
        if (decors != null) {
            if (!decors.isEmpty()) {
                for (ControlType type : decors.keySet()) {
                    OverlayCallback decor = decors.get(type);
                    if (decor != null) {
                        decor.detach(this);
                    }
                }
                decors.clear();
            }
        }
    }

    public DecorPageLayer(PDFRenderView renderView, int mode) {
        this.renderView = renderView;
        this.clipRect = ViewportTracker.getInstance().getViewRectInt();
        this.mode = mode;
        background = ReadMode.getBGFromMode(mode);
    }

    /**
     * Created lazily by refreshRender; its hidden callback posts a background refresh and rechecks
     * renderView inside the task, since dispose may null it before the task runs.
     */
    private PageNumberIndicator getHighlighter() {
        if (highlighter == null) {
            highlighter = new PageNumberIndicator(renderView,
                    new PageNumberIndicator.IndicatorListener() {
                @Override
                public void onHidden() {
                    if (renderView != null) {
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if(renderView != null){
                                    renderView.refreshReadBg();
                                }
                            }
                        });

                    }
                }
            });
        }
        return highlighter;
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect dirty) {
        if (clipRect.isEmpty()) {
            return;
        }
        drawContent(canvas, dirty);
        drawDecorViews(canvas, dirty);
        renderView.getControllerViews().draw(canvas,dirty);
        drawOverlays(canvas);

    }

    @Override
    public void dispose() {
        // Decors are detached before their maps are nulled.
        releaseDecors(decorPages);
        releaseDecors(decorViews);
        pageListeners.clear();
        drawers.clear();
        if(this.selectionDecor!=null){
            this.selectionDecor.dispose();
            this.selectionDecor = null;
        }
        pageListeners = null;
        drawers = null;
        decorPages = null;
        decorViews = null;
        renderView = null;
        highlighter = null;
    }

    public OverlayCallback getDecorView(ControlType type) {
        return getDecorOfType(type, OverlayCallback.DecorType.decor_view);
    }

    /**
     * Null when the factory has no decor for the type. Each type is registered and attached at
     * most once; for decor_page only a PageDecor is registered, while any other kind is still
     * returned without being attached.
     */
    public OverlayCallback getDecorOfType(ControlType type, OverlayCallback.DecorType decorType) {
        OverlayCallback decor = DecorFactory.getInstance().getDecor(type);
        if (decor == null) {
            return null;
        }
        switch (decorType) {
            case decor_view:
                if (!decorViews.containsKey(type)) {
                    decorViews.put(type, decor);
                    decor.attach(this);
                }
                break;
            case decor_page:
                if (!decorPages.containsKey(type) && decor instanceof PageDecor) {
                    decorPages.put(type, (PageDecor) decor);
                    decor.attach(this);
                }
                break;
        }
        return decor;
    }

    public abstract void drawContent(Canvas canvas, Rect dirty);

    public void addPageListener(PageListener listener) {
        pageListeners.add(listener);
    }

    public void addDrawer(OverlayDrawer drawer) {
        drawers.add(drawer);
    }

    /**
     * Registers the selection decor of the given kind, hands it to the render view, and keeps
     * controller targets 4 and 2 enabled only while a selection exists.
     */
    protected void initSelection(OverlayCallback.DecorType type){
        this.selectionDecor = (PdfSelectionBase)getDecorOfType(ControlType.SELECTION,type);
        this.renderView.setSelection(this.selectionDecor);
        this.selectionDecor.addListener(new PdfSelectionBase.SelectionListener() {
            @Override
            public void onSelectionChanged() {
               boolean hasSelection = selectionDecor.hasSelection();
               renderView.getControllerViews().getTargetForPage(4).setEnabled(hasSelection);
               renderView.getControllerViews().getTargetForPage(2).setEnabled(hasSelection);
            }
        });
    }

    /**
     * Shows the highlighter, creating it if needed, and refreshes the background only when forced
     * and the view is still set.
     */
    public void refreshRender(boolean forceUpdate) {
        getHighlighter().show();
        if (forceUpdate && renderView != null) {
            renderView.refreshReadBg();
        }
    }

    /**
     * Draws nothing until refreshRender has created the highlighter.
     */
    public void drawHighlight(Canvas canvas, int screenWidth, int screenHeight, int offsetY) {
        if (highlighter != null) {
            highlighter.draw(canvas, screenWidth, screenHeight, offsetY);
        }
    }

    protected void drawDecorViews(Canvas canvas, Rect dirty) {
        for (Map.Entry<ControlType, OverlayCallback> entry : decorViews.entrySet()) {
            entry.getValue().drawOverlay(canvas, dirty);
        }
    }

    /**
     * Looks in the view map first, so a type present in both maps yields the view decor.
     */
    public OverlayCallback findDecor(ControlType type) {
        OverlayCallback decor = decorViews.get(type);
        if (decor == null) {
            decor = decorPages.get(type);
        }
        return decor;
    }

    /**
     * Page decors are not drawn by drawOverlay; each receives the render view object passed here,
     * not the field.
     */
    public void drawDecorPages(Object renderView, Canvas canvas, Rect dirty) {
        for (Map.Entry<ControlType, PageDecor> entry : decorPages.entrySet()) {
            entry.getValue().drawOnPage(renderView, canvas, dirty);
        }
    }

    public void drawOverlays(Canvas canvas) {
        for (OverlayDrawer decor : drawers) {
            decor.drawOverlay(canvas);
        }
    }

    public void notifyPageBitmap(int pageIndex, Bitmap bitmap, Rect dirty) {
        for (PageListener pageListener : pageListeners) {
            pageListener.onPageBitmap(pageIndex, bitmap, dirty);
        }
    }

    /**
     * Marks the render view for page refresh before the listeners hear the page start.
     */
    public void notifyPageRefresh(int pageNo) {
        renderView.setPageRefresh(true);
        for (PageListener pageListener : pageListeners) {
            pageListener.onPageStart(pageNo);
        }
    }

    public void removeDecor(ControlType type) {
        removeDecorOfType(type, OverlayCallback.DecorType.decor_view);
    }

    /**
     * Removing a view decor also makes the factory forget the type; removing a page decor leaves
     * the factory untouched. Any removed decor is detached.
     */
    public void removeDecorOfType(ControlType type, OverlayCallback.DecorType decorType) {
        OverlayCallback decor = null;
        switch (decorType) {
            case decor_view:
                decor = decorViews.remove(type);
                DecorFactory.getInstance().forget(type);
                break;
            case decor_page:
                decor = decorPages.remove(type);
                break;
        }
        if (decor != null) {
            decor.detach(this);
        }
    }

    public void removeDrawer(OverlayDrawer drawer) {
        drawers.remove(drawer);
    }

    /**
     * Modes below 1 are clamped to 1, e.g. 0 becomes 1, and the background follows the clamped
     * value.
     */
    public void setBackgroundMode(int mode) {
        if (mode < 1) {
            mode = 1;
        }
        this.mode = mode;
        background = ReadMode.getBGFromMode(this.mode);
    }
}
