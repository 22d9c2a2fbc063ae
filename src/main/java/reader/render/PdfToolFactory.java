/*
 * Builds the mode-specific components of a PDFRenderView, each bound to the view given at
 * construction. The factory methods that take a mode switch on the codes 1, 2 and 4 and return one
 * of three matching implementation families. For any other code, createGestureHandler returns the
 * shared no-op scroll controller and the remaining creators return null. createPageRenderer
 * ignores the mode and always returns a new GestureDispatcher. Callers of every method except
 * those two must therefore handle a null result.
 */
package reader.render;

import app.canvas.rect.BaseRectListener;
import app.layout.PdfPageScroller;
import app.pdf.page2.PageLogic;
import app.pdf.render.PdfPageRenderView;
import app.reader.touch.GestureDispatcher;
import app.reader.touch.TouchTarget;
import app.reflow.ReflowView;
import app.render.DecorPageLayer;
import app.render3.ReflowPageRenderer;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import app.edit.EditRender;
import gesture.FitWidthGestureDispatch;
import gesture.GestureHandler;
import gesture.PageGestureDispatch;
import gesture.TapZoneGestureDispatch;
import dl.PageScrollController;
import pdf.navigation.PageNavigator;
import pdf.render.reflow.ReflowRenderer;
import pdf.scroll.ScrollController;
import pdf.scroll.ScaleParams;
import pdf.singlepage.SglPagesLogic;
import pdf.viewer.scroll.PdfScrollController;
import reflowscroll.ReflowScrollController;

public class PdfToolFactory implements ReaderToolFactory {
    /**
     * Shared stateless controller for unsupported modes. Its void methods do nothing, every query
     * and action returns false, and getScale returns 0, so callers see a view that never scrolls,
     * flings or zooms. One static instance serves every factory because it holds no fields.
     */
    public static final ScrollController EMPTY_HANDLER = new ScrollController() {
        @Override
        public void startFling(float initialVelocityX, float initialVelocityY) {
        }

        @Override
        public void computeScroll() {
        }

        @Override
        public void stopScroll() {
        }

        @Override
        public boolean scrollByWithOverscroll(float dx, float dy, boolean allowOverscroll) {
            return false;
        }

        @Override
        public boolean scrollBy(float dx, float dy) {
            return false;
        }

        @Override
        public boolean canScrollBy(float dx, float dy) {
            return false;
        }

        @Override
        public boolean isScrolling() {
            return false;
        }

        @Override
        public boolean scrollAndScale(float dx, float dy, float dz) {
            return false;
        }

        @Override
        public boolean flingWithDuration(float dx, float dy, int duration) {
            return false;
        }

        @Override
        public boolean zoomTo(ScaleParams request) {
            return false;
        }

        @Override
        public boolean flingWithDefaultDuration(float vx, float vy) {
            return false;
        }

        @Override
        public boolean fling(float vx, float vy, int duration, boolean loop) {
            return false;
        }

        @Override
        public boolean isAnimating() {
            return false;
        }

        @Override
        public boolean zoomWithDuration(ScaleParams request, int duration) {
            return false;
        }

        @Override
        public float getScale() {
            return 0;
        }

        @Override
        public boolean isOverscrollAllowed(boolean force) {
            return false;
        }

        @Override
        public boolean canOverScroll() {
            return false;
        }

        @Override
        public void onSizeChanged() {
        }

        @Override
        public void dispose() {
        }

    };
    private PDFRenderView renderView;

    public PdfToolFactory(PDFRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public ScrollController createGestureHandler(int mode) {
        switch (mode) {
            case 1:
                return new PdfScrollController(renderView);
            case 2:
                return new ReflowScrollController(renderView);
            case 4:
                return new PageScrollController(renderView);
            default:
                return EMPTY_HANDLER;
        }
    }

    @Override
    public GestureDispatcher createPageRenderer(int mode) {
        // The mode is not consulted, and each call returns a new dispatcher.
        return new GestureDispatcher(renderView);
    }

    @Override
    public BaseRectListener createDrawTool(int mode) {
        // Unlike createGestureHandler, this method returns null for unsupported modes.
        switch (mode) {
            case 1:
                return new PdfPageScroller(renderView.getContext());
            case 2:
                return new ReflowView(renderView.getContext());
            case 4:
                return new PageLogic();
            default:
                return null;
        }
    }

    @Override
    public DecorPageLayer createAnnotationTool(int mode, int index) {
        // The index is passed straight to the created layer; modes other than 1, 2 and 4 give
        // null.
        switch (mode) {
            case 1:
                return new PdfPageRenderView(renderView, index);
            case 2:
                return new ReflowPageRenderer(renderView, index);
            case 4:
                return new EditRender(renderView, index);
            default:
                return null;
        }
    }

    @Override
    public TouchTarget createTextSelector(int mode) {
        // Text selectors are built from the view's base logic rather than from the view itself.
        switch (mode) {
            case 1:
                return new PageNavigator(renderView.getBaseLogic());
            case 2:
                return new ReflowRenderer(renderView.getBaseLogic());
            case 4:
                return new SglPagesLogic(renderView.getBaseLogic());
            default:
                return null;
        }
    }

    @Override
    public GestureHandler createShapeTool(int mode) {
        // Gesture handlers take the render view directly; unsupported modes give null.
        switch (mode) {
            case 1:
                return new PageGestureDispatch(renderView);
            case 2:
                return new TapZoneGestureDispatch(renderView);
            case 4:
                return new FitWidthGestureDispatch(renderView);
            default:
                return null;
        }
    }
}
