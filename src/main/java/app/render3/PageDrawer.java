/*
 * Base for the reflow page drawers. It binds to the render view's ReflowView and that view's
 * ReflowPageLoader, and it holds the shared matrix, clip rectangle and loading painter. It
 * supplies drawPage, which chooses between a page bitmap and a loading placeholder. Subclasses lay
 * out the page slots in draw, calling the base draw first for its debug thread check, and
 * isVertical selects which loading fill is used.
 */
package app.render3;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import pdf.render.reflow.RenderSupport;

import app.log.Logger;
import app.reflow.ReflowPageLoader;
import app.reflow.ReflowView;
import app.reflow2.RenderTile;
import check.Preconditions;

public abstract class PageDrawer {
    protected ReflowPageLoader viewLogic;
    protected ReflowView reflowLogic;
    protected LoadingPainter loadingPainter;
    protected ReflowPageRenderer renderer;
    protected PDFRenderView view;

    protected abstract boolean isVertical();

    protected Matrix matrix = new Matrix();
    protected Rect clipBounds = new Rect();
    protected static final boolean debug = RenderSupport.debugEnabled;

    public PageDrawer(ReflowPageRenderer renderer, PDFRenderView view) {
       this(renderer, view, null);
    }

    public PageDrawer(ReflowPageRenderer renderer, PDFRenderView view,
                      LoadingPainter loadingPainter) {
        this.renderer = renderer;
        this.view = view;
        // The view's base logic must be a ReflowView, or this cast fails.
        this.reflowLogic = (ReflowView) view.getBaseLogic();
        this.viewLogic = reflowLogic.getRenderer();
        this.loadingPainter = loadingPainter;
        if (loadingPainter == null) {
            // Without a painter passed in, each drawer builds its own, colored by the loader
            // handler.
            this.loadingPainter = new LoadingPainter(view.getContext(), viewLogic.getLoaderHandler());
        }
    }

    /**
     * Vertical drawers fill with drawTileLoading, horizontal ones with drawFullLoading.
     */
    private void drawLoading(Canvas canvas, boolean showText) {
        if (!isVertical()) {
            loadingPainter.drawFullLoading(canvas, showText);
        } else {
            loadingPainter.drawTileLoading(canvas, showText);
        }
    }

    /**
     * Repeats the decision made in drawPage only to log it, and only when debugging is on.
     */
    private void logBitmapState(RenderTile rt, int page) {
        if (!debug) {
            return;
        }
        boolean render = !(rt == null ||
                        rt.isIncomplete() ||
                        viewLogic.isUnmarked(page));

        if (render) {
            boolean loading = viewLogic.isLoaded(page);
            if (loading) {
                Logger.d("ReflowRenderDrawer", "drawBitmap loading page , reason : failure, pageIndex : " + page);
            } else {
                Logger.info("ReflowRenderDrawer", "drawBitmap bitmap, pageIndex : " + page);
            }

        } else {
            Logger.d("ReflowRenderDrawer", "drawBitmap loading page , reason : invalid, pageIndex : " + page);
        }

    }

    /**
     * Releases the painter whether it was created here or passed in, then drops the logic
     * references, so no draw may follow.
     */
    public void release() {
        loadingPainter.release();
        reflowLogic = null;
        viewLogic = null;
        loadingPainter = null;
    }

    public void draw(Canvas canvas, final Rect clip) {
        if (debug) {
            // Debug builds assert that drawing happens on the main thread.
            Preconditions.checkState(Thread.currentThread() == Looper.getMainLooper().getThread());
        }
    }

    protected void drawPage(Canvas canvas, Rect clip, RenderTile rt, int page) {
        logBitmapState(rt, page);

        // A bitmap is drawn only for a complete tile on a page that isUnmarked does not report.
        boolean render = !(rt == null ||
                rt.isIncomplete() ||
                viewLogic.isUnmarked(page));

        if (render) {
            boolean loading = viewLogic.isLoaded(page);

            if (!loading) {
                canvas.drawBitmap(rt.getBitmap(), matrix, null);
                renderer.drawDecorPages(rt.getReflowData(), canvas, clip);
            } else {
                drawLoading(canvas, false);
            }

        } else {

            // need loading
            drawLoading(canvas, page != 1);
        }
    }
}
