/*
 * Paints the pages onto the view canvas in layers: tile bitmaps from the TileManager, then the
 * HdRenderView front buffer over its dirty area, then per-page highlights, and finally a multiply
 * tint in the reading-mode colour outside modes 1 and 16. It listens to the tile manager, the HD
 * renderer, the page scroller and the page state manager, and answers their events mostly by
 * refreshing the render view. Each successful tile is also written to BitmapDiskCache on a
 * background task. drawRect is a scratch rectangle shared by the drawing helpers.
 */
package app.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.layout.PageListener;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;

import app.log.Logger;

import app.pdfview.RectMath;

import cache.BitmapUtils;

import app.render.DecorPageLayer;

import app.render2.BitmapDiskCache;
import app.render2.RenderTask;
import app.render2.TileRenderer;

import annotationsupport.AnnotationTaskQueue;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.readmode.ReadMode;

import app.decor.ControlType;
import app.decor.OverlayCallback;

import java.util.List;
import java.util.concurrent.Future;

import pdf.render.HdRenderView;
import pdf.render.RenderThread;

import executor.TaskExecutor;

import reader.render.ThemeColors;

import pdf.render.state.PageStateManager;

public class PdfPageRenderView extends DecorPageLayer implements TileRenderer.RenderListener, RenderThread.RenderCallback, PageListener {
    public static final float MARGIN = BitmapUtils.dpToPx(15);

    public static final float HALF_MARGIN = MARGIN * 0.5f;
    private static final String LOG_TAG = null;
    private Paint backgroundPaint = new Paint();
    private RectF drawRect = new RectF();
    private Matrix drawMatrix = new Matrix();
    /**
     * Hides the HD buffer after a mode change until onRenderDone clears it.
     */
    private boolean suppressDraw = false;
    /**
     * Lets the first onTileRendered call start the HD renderer exactly once.
     */
    private boolean firstDraw = true;
    private PdfPageScroller pageLogic;
    private RectF viewRect;
    private Paint multiplyPaint;
    private PdfRenderManager renderManager;
    /**
     * Holds the latest background disk write, which a newer tile cancels before submitting its
     * own.
     */
    private Future pendingTask;

    /**
     * getBaseLogic must return a PdfPageScroller, or the cast throws. The constructor registers
     * this view with four event sources, which dispose undoes, and applies the current background
     * before any draw.
     */
    public PdfPageRenderView(PDFRenderView callback, int zorder) {
        super(callback, zorder);

        pageLogic = (PdfPageScroller) callback.getBaseLogic();
        renderManager = new PdfRenderManager(callback);

        renderManager.getPageLogic().addListener(this);
        renderManager.getBitmapRenderer().addListener(this);
        renderManager.applySettings(background);

        pageLogic.addListener(this);
        initSelection(OverlayCallback.DecorType.decor_view);
        getDecorOfType(ControlType.ANNOTATIONFRAME,
                OverlayCallback.DecorType.decor_view);

        viewRect = new RectF();

        // Setup the paints
        multiplyPaint = new Paint();
        // Multiply darkens each pixel by the tint colour, so white page areas take the mode colour
        // while dark text stays dark.
        multiplyPaint
                .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        cn.norvavio.moffice.pdf.core.std.PageStateManager.getInstance().setListener(this);
    }

    private void drawOverlay(Canvas canvas) {
    }

    /**
     * In the reflow state, paints black the part of the repaint clip that lies outside the
     * scroller's view rect, and returns that view rect as the new clip.
     */
    private RectF drawBackgroundAndGetClip(Canvas canvas) {
        RectF clip = RectMath.toRectF(clipRect, viewRect);

        if (PageStateManager.getInstance().isReflowState()) {
            canvas.save();
            canvas.clipRect(clip);
            clip = pageLogic.getViewRect();
            RectMath.clipOutside(canvas, clip);
            canvas.drawColor(Color.BLACK);
            canvas.restore();
        }
        return clip;
    }

    /**
     * Calls drawHighlight for each slot that overlaps the clip vertically, passing the slot's left
     * and bottom edges truncated to int and pageIndex - 1.
     */
    private void drawPageBorders(Canvas canvas, RectF clip) {
        List<PageSlot> pages = pageLogic.getPageList();
        for (PageSlot pageSlot : pages) {
            RectF drawnRect = pageSlot.bounds;

            if (drawnRect.bottom <= clip.top
                    || drawnRect.top >= clip.bottom){
                continue;
            }

            drawHighlight(canvas, (int) drawnRect.left, (int) drawnRect.bottom,
                    pageSlot.pageIndex - 1);

        }
    }

    private void drawPageBitmaps(Canvas canvas, RectF clip) {
        boolean canClip = RectMath.isCanvasClipSupported(canvas);
        canvas.save();

        // A canvas without clip support gets a full fill in the theme background first.
        if (!canClip) {
            // Fill the background when the canvas cannot clip
            int background = ThemeColors.backgroundColorFor(mode);
            canvas.drawColor(background);
        }

        // Keep the area covered by the HD buffer out of the page drawing
        if (renderManager.getBitmapRenderer().canDisplayHd()) {
            HdRenderView.RenderBuffer buffer = renderManager
                    .getBitmapRenderer().getFrontBuffer();
            // The dirty rect is mapped to screen space and clipped out, so tiles are not painted
            // beneath the HD image.
            buffer.matrix.mapRect(drawRect, buffer.dirtyRect);
            RectMath.clipOutsideInset(canvas, drawRect, 1, 1);
        }
        // Empty, so the first slot has no previously drawn rect to clip out.
        drawRect.setEmpty();

        List<PageSlot> pages = pageLogic.getPageList();
        for (PageSlot pageSlot : pages) {

            RenderTask task = renderManager.getPageController(pageSlot.pageIndex);
            // A slot without a tile is filled in the night colour, or the default mode's colour
            // otherwise. This fill happens before the visibility check below.
            if (task == null) {
                if (background != null) {
                    ReadMode mode = background.isNightMode() ?
                            background : ReadMode.DEFAULT;
                    backgroundPaint.setColor(mode.getBackColor());
                    canvas.drawRect(pageSlot.bounds, backgroundPaint);
                }
                continue;
            }
            RectF drawnRect = pageSlot.bounds;

            if (drawnRect.bottom <= clip.top || drawnRect.top >= clip.bottom ){
                continue;
            }

            // Clip out the previously drawn page
            if (!drawRect.isEmpty()) {
                // Clips out the slot drawn just before, so where slots overlap the earlier page
                // stays on top.
                RectMath.clipOutside(canvas, drawRect);
            }
            drawRect.set(pageSlot.bounds);

            // Until the tile bitmap is ready, the slot shows the current background colour.
            if (!task.isBitmapReady()) {
                if (background != null) {
                    backgroundPaint.setColor(background.getBackColor());
                    canvas.drawRect(pageSlot.bounds, backgroundPaint);
                }
                continue;
            }

            // Maps the tile's clipRect onto the slot bounds. For example, clip 0,0,500,700 into
            // bounds 100,50,1100,1450 scales by 2 and moves the corner to 100,50.
            float scaleX = drawnRect.width()
                    / (float) task.clipRect.width();
            float scaleY = drawnRect.height()
                    / (float) task.clipRect.height();


            drawMatrix.reset();
            drawMatrix.postTranslate(-task.clipRect.left, -task.clipRect.top);
            drawMatrix.postScale(scaleX, scaleY);
            drawMatrix.postTranslate(pageSlot.bounds.left,
                    pageSlot.bounds.top);

            // The slot clip keeps any part of the bitmap outside clipRect off the neighbouring
            // pages.
            canvas.save();
            canvas.clipRect(pageSlot.bounds.left,pageSlot.bounds.top,pageSlot.bounds.right,pageSlot.bounds.bottom);
            canvas.drawBitmap(task.bitmap, drawMatrix, null);
            canvas.restore();
        }
        if (canClip) {
            if (!drawRect.isEmpty()) {
                RectMath.clipOutside(canvas, drawRect);
            }
        }
        // Restoring drops every clip added in this method.
        canvas.restore();
    }

    /**
     * Draws the HD front buffer through its own matrix, clipped to its mapped dirty rect, unless
     * suppressDraw is set; it overwrites drawRect.
     */
    private void drawSelectedPageBitmap(Canvas canvas, RectF clip) {
        if (renderManager.getBitmapRenderer().canDisplayHd()
                && !suppressDraw) {
            HdRenderView.RenderBuffer buffer = renderManager
                    .getBitmapRenderer().getFrontBuffer();
            drawRect.set(buffer.dirtyRect);
            buffer.matrix.mapRect(drawRect);

            canvas.save();
            canvas.clipRect(drawRect);
            Bitmap bitmap = buffer.bitmap;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, buffer.matrix, null);
            }
            canvas.restore();
        }
    }

    /**
     * Redraws the HD buffer and refreshes the tiles with the flag set to true.
     */
    public void pauseRender() {
        if (renderManager != null) {
            renderManager.setNightMode(true);
        }
    }

    public void refreshRender() {
        if (renderManager != null) {
            renderManager.refresh();
        }
    }

    /**
     * Always forces the render of the given page area.
     */
    public void renderPage(int pageIndex, RectF patchRect) {
        renderPageRect(pageIndex, patchRect, true);
    }

    public void renderPageRect(int pageIndex, RectF patchRect, boolean force) {
        if (renderManager != null) {
            renderManager.loadPageRect(pageIndex, patchRect, force);
        }
    }

    @Override
    public void addItem(PageSlot item) {
    }

    @Override
    public void onStateChanged() {
        if (renderManager != null) {
            renderManager.getBitmapRenderer().onStateChanged();
            renderManager.getPageLogic().onStateChanged();
        }
    }

    @Override
    public void onBoundsChanged(RenderTask controller, RectF rect) {
        notifyPageRefresh(controller.pageIndex);
        renderView.refresh();
    }

    @Override
    public void removeItem(PageSlot item) {
    }

    @Override
    public void translate(float x, float y) {
        renderView.refresh();
    }

    @Override
    public void setRect(float left, float top, float right, float bottom) {
        renderView.refresh();
    }

    /**
     * Cancels any pending disk write, unregisters every listener the constructor added, and
     * releases the manager. After this, drawContent only logs.
     */
    @Override
    public void dispose() {
        super.dispose();

        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }

        renderManager.getPageLogic().removeListener(this);
        renderManager.getBitmapRenderer().removeListener(this);
        renderManager.release();
        renderManager = null;
        pageLogic.removeListener(this);
        pageLogic = null;
        cn.norvavio.moffice.pdf.core.std.PageStateManager.getInstance().clearListener();
    }

    @Override
    public void drawContent(Canvas canvas, Rect repaint) {

        if (renderManager == null) {
            Logger.e(LOG_TAG, "BitmapLoader has been diposed");
            return;
        }

        RectF clip = drawBackgroundAndGetClip(canvas);

        // Later layers draw over earlier ones, all inside this clip.
        canvas.save();
        canvas.clipRect(clip);
        // Now we need to iterate through the items drawing them
        drawPageBitmaps(canvas, clip);

        drawSelectedPageBitmap(canvas, clip);

        // Draw the overlay contents of each page.
        drawPageBorders(canvas, clip);

        drawOverlay(canvas);
        // Tint the content with the background colour of the reading mode
        if (mode != 1
                && mode != 16) {
            multiplyPaint.setColor(ReadMode.getBGFromMode(mode)
                    .getBackColor());
            canvas.drawRect(clip, multiplyPaint);
        }

        canvas.restore();
    }

    @Override
    public void onTileRendered(RenderTask task, boolean success, boolean update) {
        notifyPageRefresh(task.pageIndex);
        if (success) {
            notifyPageBitmap(task.pageIndex, task.bitmap, task.clipRect);
            if (update) {
                renderView.refresh();
            }
        }

        // The first tile callback, whether it succeeded or not, enables and redraws the HD
        // renderer.
        if (firstDraw) {
            firstDraw = false;
            renderManager.startRender();
        }

        if (success) {
            // Hand the rendered tile over to a background task
            if (pendingTask != null) {
                pendingTask.cancel(true);
                pendingTask = null;
            }
            pendingTask = TaskExecutor.submit(new BitmapLoadTask(task));
        }
    }

    @Override
    public void setBackgroundMode(int newValue) {

        if (mode == newValue) {
            return;
        }

        int oldValue = mode;
        super.setBackgroundMode(newValue);
        renderManager.applySettings(background);

        // Suppress the drawing of the HD buffer until it is rendered again
        // when changing to night mode or leaving mode 16.
        if (oldValue == -1) {
            return;
        } else {
            if (!background.isNightMode()
                    && oldValue != 16) {
                renderView.refresh();
            } else {
                suppressDraw = true;
                renderManager.setNightMode(true);
            }
        }
    }

    @Override
    public void onRenderDone(pdf.render.RenderTask task) {
        if (suppressDraw) {
            suppressDraw = false;
        }
        renderView.refresh();

        if (!AnnotationTaskQueue.getInstance().isDirty()) {
            AnnotationTaskQueue.getInstance().setDirty(true);
        }
    }

    public void setPageIndex(int pageIndex) {
        if (renderManager != null) {
            renderManager.setCurrentPage(pageIndex);
        }
    }

    /**
     * Writes one rendered tile to BitmapDiskCache off the drawing thread. It keeps the RenderTask
     * reference, so the write uses the tile's state at run time.
     */
    private static class BitmapLoadTask implements Runnable {

        private RenderTask page;

        public BitmapLoadTask(RenderTask controller) {
            page = controller;
        }

        @Override
        public void run() {
            BitmapDiskCache.writePage(page);
        }
    }
}
