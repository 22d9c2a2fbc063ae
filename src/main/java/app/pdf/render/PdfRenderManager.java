/*
 * Pairs a TileManager for per-page tiles with an HdRenderView for the high-detail buffer, both
 * built on the same PDFRenderView, and forwards start, refresh, read-mode and release calls to one
 * or both. startRender enables the HD renderer before its first redraw, and release destroys both.
 */
package app.pdf.render;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import pdf.render.HdRenderView;

import app.readmode.ReadMode;

import app.render2.RenderTask;
import app.render2.TileManager;

public class PdfRenderManager {
    private final TileManager tileManager;
    private final HdRenderView bitmapRenderer;

    public PdfRenderManager(PDFRenderView renderView) {
        tileManager = new TileManager(renderView);
        bitmapRenderer = new HdRenderView(renderView);
    }

    public void startRender() {
        bitmapRenderer.setEnabled(true);

        bitmapRenderer.redraw();
    }

    public void setCurrentPage(int index) {
        // Forwards the index to the tile manager's onPageDeleted.
        tileManager.onPageDeleted(index);
    }

    public void release() {
        tileManager.destroy();
        bitmapRenderer.destroy();
    }

    /**
     * Redraws the HD buffer and passes the flag to the tile refresh.
     */
    public void setNightMode(boolean nightMode) {
        bitmapRenderer.redraw();
        tileManager.refresh(nightMode);
    }

    public void refresh() {
        bitmapRenderer.redraw();
    }

    public void loadPageRect(int page, RectF rect, boolean force) {
        bitmapRenderer.renderDirtyPage(page, rect, force);
    }

    public HdRenderView getBitmapRenderer() {
        return bitmapRenderer;
    }

    public RenderTask getPageController(int pageIndex) {
        return tileManager.getTile(pageIndex);
    }

    public TileManager getPageLogic() {
        return tileManager;
    }

    public void applySettings(ReadMode settings) {
        tileManager.setReadMode(settings);
        bitmapRenderer.setReadMode(settings);
    }
}
